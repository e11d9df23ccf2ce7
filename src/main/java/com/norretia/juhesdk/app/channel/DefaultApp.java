package com.norretia.juhesdk.app.channel;

import com.norretia.juhesdk.interfaces.IAppApi;

/**
 * App hooks for channel id ids without their own class; none are needed yet.
 */
public class DefaultApp implements IAppApi {
    public DefaultApp() {
    }
}
