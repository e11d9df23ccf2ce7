/*
 * Holds one process-wide interceptor, which init builds or replaces, and forwards calls to it.
 * Until init runs, every call does nothing or returns null, so WebViews load as if there were no
 * interceptor.
 */
package com.brinefen.sdk.cachewebviewlib;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.File;

/**
 * The shared interceptor: holds the one built by init and forwards to it.
 */
public class WebViewCacheInterceptorInst {
    private static final WebViewCacheInterceptorInst instance = new WebViewCacheInterceptorInst();
    /**
     * volatile, so an interceptor set by init on one thread is seen by requests arriving on other
     * threads.
     */
    private volatile WebViewCacheInterceptor interceptor;

    public static WebViewCacheInterceptorInst getInstance() {
        return instance;
    }

    public void init(WebViewCacheInterceptor.Builder builder) {
        // A new interceptor starts with an empty asset index, so initAssetsData must be called
        // after each init.
        interceptor = builder.build();
    }

    public void initAssetsData() {
        if (interceptor != null) {
            interceptor.initAssetsData();
        }
    }

    public void loadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }

    public WebResourceResponse interceptRequest(String url) {
        return interceptor == null ? null : interceptor.interceptRequest(url);
    }

    public File getCachePath() {
        return interceptor == null ? null : interceptor.getCachePath();
    }

    public void clearCache() {
        if (interceptor != null) {
            interceptor.clearCache();
        }
    }

    /** name: a cached URL's path, see WebViewCacheInterceptor. */
    public void deleteFile(String name) {
        if (interceptor != null) {
            interceptor.deleteFile(name);
        }
    }
}
