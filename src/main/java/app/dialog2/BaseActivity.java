/*
 * Base activity on top of WebBridge that styles the window and the optional safe-area header and
 * footer views. onCreate applies the insets helper to the window and, when isSafeAreaEnabled
 * allows it, stores a pair of flags from ViewUtilsKt. onResume restyles the header and footer each
 * time the activity resumes.
 */
package app.dialog2;

import android.graphics.Color;
import android.os.Bundle;

import app.common.ViewUtilsKt;
import app.file.FileTypeResolver;
import app.res.IdRes;
import app.ui2.WebBridge;
import app.view.WindowInsetsControllerHelper;
import galderio.FeatureFlags;
import kotlin.Pair;

import com.welbelio.brivivo.ui.SafeAreaFooter;
import com.welbelio.brivivo.ui.SafeAreaHeader;

public class BaseActivity extends WebBridge {
    private boolean lightStatusBar;
    private boolean lightNavBar;

    /**
     * The pair's first value goes to lightStatusBar and the second to lightNavBar; this runs only
     * from onCreate, and only when isSafeAreaEnabled returns true.
     */
    private void applyStatusBarStyle() {
        Pair<Boolean, Boolean> result = ViewUtilsKt.checkTabletAndFoldable(this);
        lightStatusBar = result.getFirst();
        lightNavBar = result.getSecond();
    }

    /**
     * Each view is looked up by id and styled against this activity's window; a layout lacking
     * either id skips that view.
     */
    private void applySafeArea() {
        SafeAreaHeader header = findViewById(IdRes.safeAreaHeader);
        if (header != null) {
            header.applyStyle(getWindow());
        }

        SafeAreaFooter footer = findViewById(IdRes.safeAreaFooter);
        if (footer != null) {
            footer.applyStyle(getWindow());
        }
    }

    protected boolean isSafeAreaEnabled() {
        return true;
    }

    public void setHeaderColor(int color) {
        SafeAreaHeader header = findViewById(IdRes.safeAreaHeader);
        header.setBackgroundColor(color);
    }

    /**
     * Resolves a file type from the URL, maps it to a colour string through FeatureFlags, then
     * parses it; Color.parseColor throws IllegalArgumentException on a string it cannot read.
     */
    protected void setHeaderColorHex(String url) {
        int type = FileTypeResolver.getFileTypeFromUrl(url);
        String hex = FeatureFlags.getTypeColor(type);
        setHeaderColor(Color.parseColor(hex));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowInsetsControllerHelper.apply(getWindow());

        if (isSafeAreaEnabled()) applyStatusBarStyle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        applySafeArea();
    }

    /** Screens without the title bar return false. */
    protected boolean hasToolbar() {
        return true;
    }

    protected void setTitleText(String title) {
        setTitle(title);
    }

    /**
     * Ads for users without a bound account: the ad service is not part of this build, so none
     * are shown.
     */
    protected void initAds() {
    }
}
