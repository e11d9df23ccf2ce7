// Stand-in for the Kwai ad-monitoring SDK: not the real SDK. It sends nothing.
package com.kwai.monitor.log;

public class TurboAgent {

    public static void init(TurboConfig config) {
    }
}
