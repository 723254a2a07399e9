/*
 * Tests the cache interceptor through the WebViewClient that MainActivity installs on the game's
 * web view. A local HttpServer on a free port serves one script, which the client fetches once.
 * After the server is stopped, the same URL must still return the script from the disk cache. An
 * unknown path and index.html must give null, leaving the web view to load them itself.
 */
package com.jallara.cmnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class WebCacheTest {

    private static String body(WebResourceResponse response) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = response.getData()) {
            // Reads one byte at a time until -1; try-with-resources closes the file stream behind
            // the response.
            for (int b; (b = in.read()) != -1; ) {
                out.write(b);
            }
        }
        return out.toString("UTF-8");
    }

    @Test
    public void scriptsComeFromTheCacheAfterTheServerIsGoneAndPagesPassThrough() throws IOException {
        // Port 0 lets the system pick a free port, which is read back below through getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.js", exchange -> {
            byte[] script = "var level = 1;".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, script.length);
            exchange.getResponseBody().write(script);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        WebView web = AppDriver.webView(AppDriver.launchAgreed());
        WebViewClient client = shadowOf(web).getWebViewClient();

        // The first request downloads the script into the cache file while the server is still
        // running.
        WebResourceResponse fetched = client.shouldInterceptRequest(web, base + "/game.js");
        // No context matches /missing.js, so the server answers 404. The interceptor turns that
        // failure into null and stores nothing.
        assertNull(client.shouldInterceptRequest(web, base + "/missing.js"));
        // stop(0) closes the server at once, so every later answer for game.js has to come from
        // the cache.
        server.stop(0);

        assertEquals("application/javascript", fetched.getMimeType());
        assertEquals("var level = 1;", body(fetched));
        // Same URL, same cache file: a hit reads the stored copy without any network access.
        assertEquals("var level = 1;", body(client.shouldInterceptRequest(web, base + "/game.js")));
        // index.html must give null even though game.js from the same server was served from the
        // cache.
        assertNull(client.shouldInterceptRequest(web, base + "/index.html"));
    }
}
