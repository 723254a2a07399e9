/*
 * Replacement for the CacheWebView library's interceptor, written for this project (no registry
 * here serves it). A GET of an http(s) URL whose path ends in a cached extension is answered from
 * a file cache in the app's cache folder, downloading the file on a miss; anything else gives
 * null, so the web view loads it itself.
 */
package ren.yale.android.cachewebviewlib;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;

public class WebViewCacheInterceptor {
    private final File cacheDir;
    private final CacheExtensionConfig config;

    WebViewCacheInterceptor(Builder builder) {
        cacheDir = new File(builder.context.getCacheDir(), "webview_cache");
        config = builder.config;
    }

    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        if (!"GET".equalsIgnoreCase(request.getMethod())) {
            return null;
        }
        return interceptRequest(request.getUrl().toString());
    }

    public WebResourceResponse interceptRequest(String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        if (!("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()))
                || path == null || path.lastIndexOf('.') < path.lastIndexOf('/')) {
            return null;
        }
        String mimeType = config.getMimeType(path.substring(path.lastIndexOf('.') + 1));
        if (mimeType == null) {
            return null;
        }
        // A file, once stored, is served for its URL from then on. This stub never expires,
        // revalidates or size-limits it, whereas the library keeps its cache through OkHttp under
        // a size limit.
        File file = new File(cacheDir, UUID.nameUUIDFromBytes(url.getBytes(StandardCharsets.UTF_8)).toString());
        try {
            if (!file.exists()) {
                download(url, file);
            }
            return new WebResourceResponse(mimeType, null, new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }

    private void download(String url, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            cacheDir.mkdirs();
            File part = new File(file.getPath() + ".part");
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            if (!part.renameTo(file)) {
                throw new IOException("cannot store " + file);
            }
        } finally {
            connection.disconnect();
        }
    }

    public static class Builder {
        private final Context context;
        private CacheExtensionConfig config = new CacheExtensionConfig();

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setCacheExtensionConfig(CacheExtensionConfig config) {
            this.config = config;
            return this;
        }
    }
}
