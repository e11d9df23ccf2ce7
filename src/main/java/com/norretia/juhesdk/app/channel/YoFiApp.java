package com.norretia.juhesdk.app.channel;

import com.norretia.juhesdk.interfaces.IAppApi;

/**
 * App hooks for channel id 1 (YoFi); none are needed yet.
 */
public class YoFiApp implements IAppApi {
    public YoFiApp() {
    }
}
