// Stand-in for the TapTap login SDK's region: not the real SDK.
package com.taptap.sdk;

public enum RegionType {
    CN
}
