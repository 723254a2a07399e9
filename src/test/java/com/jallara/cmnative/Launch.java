package com.jallara.cmnative;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (mvn -B test -Dtest=Launch): MainActivity as the launcher starts it, with the
 * user agreeing to both consent dialogs. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() {
        MainActivity activity = AppDriver.launch();
        for (int i = 0; i < 2; i++) {
            Dialog dlg = AppDriver.shownDialog();
            System.out.println("Dialog " + ((TextView) dlg.findViewById(R.id.dlg_title)).getText()
                    + " shows " + shadowOf((WebView) dlg.findViewById(R.id.dlg_content)).getLastLoadedUrl());
            System.out.println("  tapping " + ((TextView) dlg.findViewById(R.id.dlg_agree)).getText());
            AppDriver.tap(R.id.dlg_agree);
        }
        WebView web = AppDriver.webView(activity);
        System.out.println("Web view loaded " + shadowOf(web).getLastLoadedUrl());
        System.out.println("The page can call CMNativeApi: " + shadowOf(web).getJavascriptInterface("CMNativeApi"));
    }
}
