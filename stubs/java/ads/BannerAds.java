package ads;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad network's banner: an empty banner view of the requested ad unit (no ad
 * service is reached).
 */
public final class BannerAds {
    private BannerAds() {
    }

    public static ViewGroup createBanner(Activity activity, String adUnitId) {
        FrameLayout banner = new FrameLayout(activity);
        banner.setContentDescription(adUnitId);
        return banner;
    }
}
