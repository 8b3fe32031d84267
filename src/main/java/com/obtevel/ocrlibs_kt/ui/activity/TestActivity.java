/*
 * Shows the test layout drawn edge to edge and pads its root view by the system bar insets, so
 * content stays clear of the status and navigation bars.
 */
package com.obtevel.ocrlibs_kt.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.ViewCompat;

import app.res.IdRes;
import app.res.LayoutIds;

public final class TestActivity extends androidx.appcompat.app.AppCompatActivity {
    // Pads the view by the system bar insets
    private static final WindowInsetsCompat applySystemBarPadding(View v, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        // The insets are returned rather than consumed, so child views still receive them.
        return insets;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edge-to-edge drawing puts content under the system bars, which is why the root needs the
        // inset padding.
        EdgeToEdge.enable(this);
        setContentView(LayoutIds.activity_test);
        // The listener runs on every inset change, such as a rotation, so the padding is updated
        // each time.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(IdRes.root), (view, insets) -> {
            return applySystemBarPadding(view, insets);
        });
    }
}
