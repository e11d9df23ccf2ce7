package com.norretia.juhesdk.interfaces;

/**
 * A channel's application-level hooks, loaded by SDKLoader.getApp. Nothing is called on it yet.
 */
public interface IAppApi {
}
