/*
 * For each http or https request a WebView makes, decides whether to answer it locally. A bundled
 * asset is tried first. Otherwise, in FORCE mode and for a configured extension, a file in the
 * cache folder is used, downloaded synchronously on the calling thread when absent. A null answer
 * leaves the request to the WebView. Assets are known only through the index that initAssetsData
 * builds, and after each download the folder is trimmed to cacheSize, oldest files first.
 */
package com.brinefen.sdk.cachewebviewlib;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import com.brinefen.sdk.cachewebviewlib.config.CacheExtensionConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Answers WebView requests from the app's assets or from a cache folder that it fills with OkHttp.
 * A cached file is named after its URL's path: the leading "/" dropped and every "/" turned into
 * "_" (https://host/res/a.json is stored as "res_a.json"). A name given to deleteFile is such a
 * path ("res/a.json", decoded like the URL's path) or the stored name itself.
 */
public class WebViewCacheInterceptor {
    private static final String TAG = "WebViewCache";

    private final Context context;
    private final File cachePath;
    private final long cacheSize;
    private final CacheType cacheType;
    private final String assetsDir;
    private final boolean assetsSuffixMod;
    private final boolean debug;
    private final CacheExtensionConfig extensionConfig;
    private final OkHttpClient client;
    /** Asset paths relative to assetsDir. */
    private final Set<String> assets = Collections.synchronizedSet(new HashSet<String>());

    WebViewCacheInterceptor(Builder builder) {
        context = builder.context;
        cachePath = builder.cachePath;
        cacheSize = builder.cacheSize;
        cacheType = builder.cacheType;
        assetsDir = builder.assetsDir;
        assetsSuffixMod = builder.assetsSuffixMod;
        debug = builder.debug;
        extensionConfig = builder.extensionConfig;
        // Timeouts are fixed when the interceptor is built; changing the Builder afterwards does
        // not affect this client.
        client = new OkHttpClient.Builder()
                .connectTimeout(builder.connectTimeoutSecond, TimeUnit.SECONDS)
                .readTimeout(builder.readTimeoutSecond, TimeUnit.SECONDS)
                .build();
    }

    public File getCachePath() {
        return cachePath;
    }

    public void initAssetsData() {
        // Clearing first makes a second call rebuild the index rather than add to it.
        assets.clear();
        indexAssets(assetsDir, "");
    }

    private void indexAssets(String dir, String relative) {
        try {
            String[] names = context.getAssets().list(dir);
            if (names == null) {
                return;
            }
            for (String name : names) {
                String path = dir.isEmpty() ? name : dir + "/" + name;
                String rel = relative.isEmpty() ? name : relative + "/" + name;
                String[] children = context.getAssets().list(path);
                // AssetManager.list gives a folder's entries and an empty array for a file, so an
                // empty folder is indexed as if it were a file. Example: with assetsDir "web" and
                // a file web/js/app.js, the entry "js" is listed at path "web/js", the scan
                // recurses with rel "js", and "js/app.js" is added.
                if (children != null && children.length > 0) {
                    indexAssets(path, rel);
                } else {
                    assets.add(rel);
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "assets: " + e);
        }
    }

    public WebResourceResponse interceptRequest(String url) {
        // Anything other than http or https, such as a file: or data: URL, gets null and is loaded
        // by the WebView itself.
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return null;
        }
        String path = Uri.parse(url).getPath();
        if (path == null) {
            return null;
        }
        path = path.startsWith("/") ? path.substring(1) : path;
        String name = path.substring(path.lastIndexOf('/') + 1);
        // Example: path "res/A.JSON" gives name "A.JSON" and extension "json". A name with no dot
        // gives "", and a dot in a folder name is ignored because only the last segment is read.
        String extension = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
        String asset = findAsset(path);
        // Assets are checked before the cache type, so they are served in NORMAL mode too; if
        // opening the asset fails, the request falls through to the cache step.
        if (asset != null) {
            try {
                log("asset " + url);
                return response(extension, context.getAssets().open(assetsDir.isEmpty() ? asset : assetsDir + "/" + asset));
            } catch (IOException e) {
                Log.w(TAG, "asset " + asset + ": " + e);
            }
        }
        if (cacheType != CacheType.FORCE || !extensionConfig.canCache(extension)) {
            return null;
        }
        File file = new File(cachePath, fileName(path));
        // An existing file is served as it is, with no request to the server; only a missing file
        // is downloaded.
        if (!file.exists() && !download(url, file)) {
            return null;
        }
        try {
            log("cache " + url);
            return response(extension, new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }

    private String findAsset(String path) {
        if (path.isEmpty()) {
            return null;
        }
        if (!assetsSuffixMod) {
            return assets.contains(path) ? path : null;
        }
        // Iterating a synchronized set requires holding its lock, so clear and add in
        // initAssetsData wait until the scan ends.
        synchronized (assets) {
            for (String asset : assets) {
                if (path.endsWith(asset)) {
                    return asset;
                }
            }
        }
        return null;
    }

    private boolean download(String url, File file) {
        File tmp = null;
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                log("fetch " + url + ": HTTP " + response.code());
                return false;
            }
            // Creates the folder on the first download, since the temp file must be made inside
            // it.
            cachePath.mkdirs();
            // The body goes to a temp file in the same folder and is renamed only when complete,
            // so a cached name never points at a partial file that a later request would serve.
            tmp = File.createTempFile("fetch", ".tmp", cachePath);
            try (BufferedSink sink = Okio.buffer(Okio.sink(tmp))) {
                sink.writeAll(response.body().source());
            }
            if (!tmp.renameTo(file)) {
                tmp.delete();
                return false;
            }
        } catch (IOException e) {
            Log.w(TAG, "fetch " + url + ": " + e);
            if (tmp != null) {
                tmp.delete();
            }
            return false;
        }
        log("stored " + url + " as " + file.getName());
        trim();
        return true;
    }

    /** Deletes the oldest files while the folder is larger than cacheSize (no limit when ≤ 0). */
    private void trim() {
        File[] files = cachePath.listFiles();
        if (cacheSize <= 0 || files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // Example: with cacheSize 100 and files of 60, 30 and 40 bytes, oldest first, the total is
        // 130; deleting the 60-byte file leaves 70, and the loop stops.
        for (int i = 0; i < files.length && total > cacheSize; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    private WebResourceResponse response(String extension, InputStream in) {
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Map<String, String> headers = new HashMap<>();
        // Lets pages from any origin read the local answer, for example when a script fetches it
        // across origins.
        headers.put("Access-Control-Allow-Origin", "*");
        // Status 200, with the MIME type looked up from the extension, or application/octet-stream
        // when the extension is empty or unknown.
        return new WebResourceResponse(mime != null ? mime : "application/octet-stream", "UTF-8", 200, "OK", headers, in);
    }

    private static String fileName(String path) {
        return (path.startsWith("/") ? path.substring(1) : path).replace('/', '_');
    }

    public void deleteFile(String name) {
        // Uri.decode matches the decoded form that Uri.getPath gives in interceptRequest, so
        // "res%20x/a.json" deletes "res x_a.json".
        new File(cachePath, fileName(Uri.decode(name))).delete();
    }

    public void clearCache() {
        File[] files = cachePath.listFiles();
        if (files != null) {
            // Only entries directly in the folder are deleted; the folder itself stays for later
            // downloads.
            for (File f : files) {
                f.delete();
            }
        }
    }

    private void log(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    public static class Builder {
        private final Context context;
        private File cachePath;
        private long cacheSize = 0;
        private long connectTimeoutSecond = 20;
        private long readTimeoutSecond = 20;
        private CacheType cacheType = CacheType.FORCE;
        private String assetsDir = "";
        private boolean assetsSuffixMod = false;
        private boolean debug = false;
        /**
         * An empty config makes canCache accept nothing, so FORCE mode caches no file until
         * extensions are added.
         */
        private CacheExtensionConfig extensionConfig = new CacheExtensionConfig();

        public Builder(Context context) {
            // Keeps the application context when there is one, so the interceptor held by the
            // static WebViewCacheInterceptorInst holds no Activity.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            this.cachePath = new File(context.getCacheDir(), "web_cache");
        }

        /** true: a URL whose path ends with an asset's path is served from it; false: the paths must be equal. */
        public Builder isAssetsSuffixMod(boolean suffixMod) {
            this.assetsSuffixMod = suffixMod;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setCachePath(File cachePath) {
            this.cachePath = cachePath;
            return this;
        }

        /** Bytes; a size ≤ 0 sets no limit. */
        public Builder setCacheSize(long cacheSize) {
            this.cacheSize = cacheSize;
            return this;
        }

        public Builder setConnectTimeoutSecond(long seconds) {
            this.connectTimeoutSecond = seconds;
            return this;
        }

        public Builder setReadTimeoutSecond(long seconds) {
            this.readTimeoutSecond = seconds;
            return this;
        }

        public Builder setCacheType(CacheType cacheType) {
            this.cacheType = cacheType;
            return this;
        }

        /** Folder inside the assets ("" for the root). */
        public Builder setAssetsDir(String assetsDir) {
            // One trailing "/" is dropped because paths are later joined with "/"; "web/" becomes
            // "web".
            this.assetsDir = assetsDir.endsWith("/") ? assetsDir.substring(0, assetsDir.length() - 1) : assetsDir;
            return this;
        }

        public Builder setCacheExtensionConfig(CacheExtensionConfig config) {
            this.extensionConfig = config;
            return this;
        }

        public WebViewCacheInterceptor build() {
            return new WebViewCacheInterceptor(this);
        }
    }
}
