package com.brinefen.sdk.cachewebviewlib;

/**
 * How the interceptor treats URLs with a configured extension: FORCE serves them from the cache
 * folder (fetching once when absent), NORMAL leaves them to the WebView.
 */
public enum CacheType {
    NORMAL,
    FORCE
}
