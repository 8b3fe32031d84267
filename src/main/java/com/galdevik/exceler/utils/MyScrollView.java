/*
 * Passes each scroll position change to a single listener after the ScrollView has handled it
 * itself. Setting a listener replaces the previous one, and null turns reporting off.
 */
package com.galdevik.exceler.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import widget.ScrollViewListener;

/** A ScrollView that reports its scrolling to one listener. */
public class MyScrollView extends ScrollView {
    private ScrollViewListener scrollViewListener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        this.scrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // Passes this view with the new and old offsets; for example, y 120 with oldy 80 means it
        // scrolled down 40 px.
        if (scrollViewListener != null) scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
    }
}
