package com.norretia.juhesdk.app.channel;

import com.norretia.juhesdk.interfaces.IAppApi;

/**
 * App hooks for every channel id without its own class; none are needed yet.
 */
public class DefaultApp implements IAppApi {
    public DefaultApp() {
    }
}
