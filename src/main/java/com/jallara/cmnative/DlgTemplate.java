/*
 * Builds the consent dialog in one pass: the Builder collects a title, a URL and two click
 * listeners, and create() inflates dlg_template, sets the title view, loads the URL into its web
 * view and wires both buttons. Each button first dismisses the dialog and then calls its own
 * listener, so that listener always runs with the dialog already closed.
 */
package com.jallara.cmnative;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * Consent dialog: a title, the page at the content URL, and agree and decline buttons. It waits
 * for one of the two; back and taps outside do not close it.
 */
public class DlgTemplate extends Dialog {

    /**
     * Private, so a dialog comes only from Builder.create(), which does all the window and view
     * setup.
     */
    private DlgTemplate(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String contentUrl;
        private View.OnClickListener agreeListener;
        private View.OnClickListener cancelListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder onAgree(View.OnClickListener listener) {
            this.agreeListener = listener;
            return this;
        }

        public Builder onCancel(View.OnClickListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public DlgTemplate create() {
            DlgTemplate dlg = new DlgTemplate(context);
            // Must come before setContentView: Android rejects a window feature requested after
            // the content is set.
            dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dlg.setContentView(R.layout.dlg_template);
            dlg.setCancelable(false);
            ((TextView) dlg.findViewById(R.id.dlg_title)).setText(title);
            ((WebView) dlg.findViewById(R.id.dlg_content)).loadUrl(contentUrl);
            // Both listeners must be set before create(), because closeThenCall calls its listener
            // with no null check and a missing one throws on tap.
            closeThenCall(dlg, R.id.dlg_agree, agreeListener);
            closeThenCall(dlg, R.id.dlg_cancel, cancelListener);
            return dlg;
        }

        /**
         * Dismissing first means a listener that finishes the activity or shows the next dialog
         * does so with this one already gone.
         */
        private static void closeThenCall(final Dialog dlg, int buttonId, final View.OnClickListener listener) {
            dlg.findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlg.dismiss();
                    listener.onClick(v);
                }
            });
        }
    }
}
