package com.jallara.cmnative.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Keeps the page above the soft keyboard in a full-screen window: whenever the visible part of
 * the window changes height, the content's child is given that height.
 */
public class KeyBoardStyle {
    private final View child;
    private int usableHeightPrevious;

    private KeyBoardStyle(Activity activity)
    {
        ViewGroup content = activity.findViewById(android.R.id.content);
        child = content.getChildAt(0);
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeChild();
            }
        });
    }

    public static void assistActivity(Activity activity)
    {
        new KeyBoardStyle(activity);
    }

    private void resizeChild()
    {
        Rect visible = new Rect();
        child.getWindowVisibleDisplayFrame(visible);
        // Full screen: the content starts at the top of the screen, so it may reach the bottom
        // of the visible frame.
        int usableHeight = visible.bottom;
        if (usableHeight != usableHeightPrevious) {
            child.getLayoutParams().height = usableHeight;
            child.requestLayout();
            usableHeightPrevious = usableHeight;
        }
    }
}
