/*
 * Maps a page's distance from the centre, capped at 1, linearly to a scale from 1 down to 0.85 and
 * an alpha from 1 down to 0.6.
 */
package widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/** Shrinks and fades the banner pages beside the current one. */
public class BannerTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        // Example: position -0.5 gives scale 0.925 and alpha 0.8; position 2 is capped to 0.85 and
        // 0.6.
        float offset = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - 0.4f * offset);
    }
}
