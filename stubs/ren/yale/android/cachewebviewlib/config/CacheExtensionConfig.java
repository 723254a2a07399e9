/*
 * Replacement for the CacheWebView library's extension settings, written for this project (no
 * registry here serves it): the file extensions of static resources to cache, with their MIME types.
 */
package ren.yale.android.cachewebviewlib.config;

import java.util.HashMap;
import java.util.Map;

public class CacheExtensionConfig {
    private final Map<String, String> mimeTypes = new HashMap<String, String>();

    public CacheExtensionConfig() {
        String[] pairs = {
                "html", "text/html", "htm", "text/html", "js", "application/javascript", "css", "text/css",
                "png", "image/png", "jpg", "image/jpeg", "jpeg", "image/jpeg", "gif", "image/gif",
                "webp", "image/webp", "svg", "image/svg+xml", "ico", "image/x-icon",
                "ttf", "font/ttf", "otf", "font/otf", "woff", "font/woff", "woff2", "font/woff2",
                "mp3", "audio/mpeg", "ogg", "audio/ogg", "wav", "audio/wav", "mp4", "video/mp4"};
        for (int i = 0; i < pairs.length; i += 2) {
            mimeTypes.put(pairs[i], pairs[i + 1]);
        }
    }

    public void removeExtension(String extension) {
        mimeTypes.remove(extension.toLowerCase());
    }

    /** The MIME type of a cached extension, or null when the extension is not cached. */
    public String getMimeType(String extension) {
        return mimeTypes.get(extension.toLowerCase());
    }
}
