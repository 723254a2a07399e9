/*
 * Runs MainActivity under Robolectric as a user would, with AppDriver launching it and tapping the
 * consent dialogs. One test agrees to both dialogs and checks the web view's URL, the registered
 * bridge and the keep-screen-on flag. It then checks that a relaunch shows no dialog. The other
 * test declines at each of the two steps and checks that the activity finishes with no web view
 * and with that consent reading "0".
 */
package com.jallara.cmnative;

import static com.jallara.cmnative.AppDriver.launch;
import static com.jallara.cmnative.AppDriver.shownDialog;
import static com.jallara.cmnative.AppDriver.tap;
import static com.jallara.cmnative.AppDriver.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.jallara.cmnative.utils.DataUtils;
import com.jallara.cmnative.utils.SDKUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static String shownTitle() {
        return ((TextView) shownDialog().findViewById(R.id.dlg_title)).getText().toString();
    }

    @Test
    public void agreeingBothLoadsTheGameAndARelaunchAsksNoMore() {
        MainActivity activity = launch();
        // The user agreement comes first and the privacy policy second; agreeing to the first is
        // what shows the second.
        assertEquals("<<用户协议>>", shownTitle());
        tap(R.id.dlg_agree);
        assertEquals("<<隐私政策>>", shownTitle());
        tap(R.id.dlg_agree);

        WebView web = webView(activity);
        // Only the prefix is checked, so any value after v= passes.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://127.0.0.1:8080/index.html?v="));
        assertSame(CMNativeApi.ins, shadowOf(web).getJavascriptInterface("CMNativeApi"));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // A relaunch that asked again would make a new dialog the latest one. assertSame therefore
        // shows that no dialog appeared, and the game still loaded.
        Dialog lastShown = shownDialog();
        MainActivity again = launch();
        assertSame(lastShown, shownDialog());
        assertNotNull(webView(again));
    }

    @Test
    public void decliningEitherConsentFinishesWithoutTheGame() {
        MainActivity activity = launch();
        // Back leaves the dialog open, because it was made not cancelable.
        shownDialog().onBackPressed();
        assertTrue(shownDialog().isShowing());
        tap(R.id.dlg_cancel);
        assertTrue(activity.isFinishing());
        assertNull(webView(activity));
        // Read with default "0", so this holds whether the decline stored "0" or stored nothing.
        assertEquals("0", DataUtils.get(activity, SDKUtils.KEY_OPEN_USER_AGREEMENT, "0"));

        activity = launch();
        tap(R.id.dlg_agree);
        tap(R.id.dlg_cancel);
        assertTrue(activity.isFinishing());
        assertNull(webView(activity));
        assertEquals("0", DataUtils.get(activity, SDKUtils.KEY_OPEN_PRIVACY_POLICY, "0"));
    }
}
