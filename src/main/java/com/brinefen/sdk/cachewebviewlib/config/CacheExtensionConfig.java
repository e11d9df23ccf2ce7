package com.brinefen.sdk.cachewebviewlib.config;

import java.util.HashSet;
import java.util.Set;

/**
 * The file extensions (without the dot, any case) that the interceptor caches.
 */
public class CacheExtensionConfig {
    private final Set<String> extensions = new HashSet<>();

    public CacheExtensionConfig addExtension(String extension) {
        extensions.add(extension.toLowerCase());
        return this;
    }

    public boolean canCache(String extension) {
        return extension != null && extensions.contains(extension.toLowerCase());
    }
}
