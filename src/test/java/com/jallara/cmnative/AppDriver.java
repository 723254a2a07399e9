package com.jallara.cmnative;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.LinearLayout;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Does the launcher's and the user's part: starts MainActivity and taps the consent dialogs. */
final class AppDriver {
    private AppDriver() {
    }

    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static Dialog shownDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void tap(int buttonId) {
        shownDialog().findViewById(buttonId).performClick();
    }

    /** A first launch with both consents given. */
    static MainActivity launchAgreed() {
        MainActivity activity = launch();
        tap(R.id.dlg_agree);
        tap(R.id.dlg_agree);
        return activity;
    }

    /** The game's web view inside agentweb_webview_id, or null when none was started. */
    static WebView webView(Activity activity) {
        LinearLayout parent = activity.findViewById(R.id.agentweb_webview_id);
        return parent.getChildCount() == 0 ? null : (WebView) parent.getChildAt(0);
    }
}
