/*
 * Draws a view whose height follows the bottom navigation-bar inset, so layouts can reserve the
 * space that edge-to-edge windows lose behind that bar. The constructor reads the isDark flag from
 * XML attributes and then installs the inset listener. applyStyle must be called separately with
 * the hosting window to make the bar transparent and set its icon appearance.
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

public class SafeAreaFooter extends View {

    /**
     * Stays false when no attributes were passed or the attribute is absent; it is read only by
     * applyNavigationBarStyle.
     */
    private boolean isDark = false;

    public SafeAreaFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initView();
    }

    private void initView() {
        AppLog.logDebug("SafeAreaFooter init");
        setId(IdRes.footerId);
        ViewCompat.setOnApplyWindowInsetsListener(this, this::applyBottomInset);
    }

    /**
     * The height is set to the inset alone, so a 48px navigation bar makes this view 48px tall and
     * a hidden bar makes it 0. The insets are returned unconsumed so other views still receive
     * them.
     */
    private WindowInsetsCompat applyBottomInset(View view, WindowInsetsCompat insets) {
        // bottom inset of the navigation bars
        int bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = bottom;
        requestLayout();
        return insets;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // The TypedArray is recycled in finally, so it is released even if the read throws.
        TypedArray array = context.obtainStyledAttributes(attrs, ThemeAttrs.FOOTER_STYLEABLE);
        try {
            isDark = array.getBoolean(ThemeAttrs.FOOTER_IS_DARK, false);
        } finally {
            array.recycle();
        }
    }

    /**
     * A null window returns before anything is logged or changed. When isDark is true, the bar
     * asks for the light-appearance style, which means dark icons on a light background.
     */
    private void applyNavigationBarStyle(Window window) {
        if (window == null) {
            return;
        }
        AppLog.logDebug("applyNavigationBarStyle");
        window.setNavigationBarColor(Color.TRANSPARENT);
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        controller.setAppearanceLightNavigationBars(isDark);
        AppLog.logDebug("SafeAreaFooter.isDark=" + isDark);
    }

    public void applyStyle(Window window) {
        applyNavigationBarStyle(window);
    }
}
