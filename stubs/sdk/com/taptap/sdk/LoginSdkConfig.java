// Stand-in for the TapTap login SDK's configuration: not the real SDK.
package com.taptap.sdk;

public class LoginSdkConfig {
    public RegionType regionType;
}
