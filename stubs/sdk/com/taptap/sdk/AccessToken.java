// Stand-in for the TapTap login SDK's token: not the real SDK.
package com.taptap.sdk;

public class AccessToken {
    public String access_token;
    public String kid;
    public String mac_key;
}
