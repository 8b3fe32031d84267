package com.priratra.globallibs.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.ids.DrawableIds;

/** The agreement line of the login pages: the terms text after a ticked or unticked mark. */
public class AgreeView extends AppCompatTextView {
    private boolean agree;

    public AgreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts unticked, so the mark is shown before any other call.
        setAgree(false);
    }

    public void setAgree(boolean agree) {
        this.agree = agree;
        // A start drawable: on the left in left-to-right layouts, on the right in right-to-left
        // ones.
        setCompoundDrawablesRelativeWithIntrinsicBounds(agree ? DrawableIds.agreeChecked : DrawableIds.agreeUnchecked, 0, 0, 0);
    }

    public boolean isAgree() {
        return agree;
    }
}
