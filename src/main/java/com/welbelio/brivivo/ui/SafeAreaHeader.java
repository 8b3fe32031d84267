/*
 * Draws a view whose height follows the top status-bar inset, so content starts below the status
 * bar in edge-to-edge windows. The constructor reads isDark from XML attributes and registers the
 * inset listener. applyStyle must be called with the hosting window to make the status bar
 * transparent and set its icon appearance.
 */
package com.welbelio.brivivo.ui;

import app.res.ThemeAttrs;

import app.sdk.AppLog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import app.res.IdRes;

public class SafeAreaHeader extends View {

    /**
     * Defaults to false when attrs is null or the attribute is not set.
     */
    private boolean isDark = false;

    public SafeAreaHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initView();
    }

    private void initView() {
        AppLog.logDebug("SafeAreaHeader init");
        setId(IdRes.headerId);
        ViewCompat.setOnApplyWindowInsetsListener(this, this::applyTopInset);
    }

    /**
     * The height becomes exactly the status-bar top inset, for example 72px. The insets are passed
     * through unconsumed so later views still get them.
     */
    private WindowInsetsCompat applyTopInset(View view, WindowInsetsCompat insets) {
        // top inset of the status bars
        int top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = top;
        requestLayout();
        return insets;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // Recycled in finally whether or not the boolean read succeeds.
        TypedArray array = context.obtainStyledAttributes(attrs, ThemeAttrs.HEADER_STYLEABLE);
        try {
            isDark = array.getBoolean(ThemeAttrs.HEADER_IS_DARK, false);
        } finally {
            array.recycle();
        }
    }

    /**
     * Unlike the footer, this logs before the null check, so a null window still produces the
     * first log line. A true isDark requests light status-bar appearance, that is, dark icons.
     */
    private void applyStatusBarStyle(Window window) {
        AppLog.logDebug("applyStatusBarStyle");
        if (window == null) {
            return;
        }
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        window.setStatusBarColor(Color.TRANSPARENT);
        controller.setAppearanceLightStatusBars(isDark);
        AppLog.logDebug("SafeAreaHeader.isDark=" + isDark);
    }

    public void applyStyle(Window window) {
        applyStatusBarStyle(window);
    }
}
