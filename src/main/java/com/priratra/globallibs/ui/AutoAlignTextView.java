/*
 * A text view that resets its gravity after each layout: it is centred when the text fits on one
 * line and start-aligned when it wraps.
 */
package com.priratra.globallibs.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class AutoAlignTextView extends AppCompatTextView {

    public AutoAlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // 如果是单行文字，让它居中
        if (getLineCount() <= 1) {
            setGravity(Gravity.CENTER);
        } else {
            // 多行（自动换行）左对齐
            setGravity(Gravity.START);
        }
    }
}
