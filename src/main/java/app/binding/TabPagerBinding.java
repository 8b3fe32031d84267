/*
 * Binds a LinearLayout-rooted layout with a frame, title, search field, tab strip, toolbar
 * container and a ViewPager2 page host. inflate creates the layout unattached, optionally adds it
 * to a parent, and bind looks up the children by id, throwing with the name of the first one
 * missing. Unlike the other bindings, one field is the root itself, and two fields are extra names
 * for looked-up views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.IdRes;
import app.res.LayoutIds;

public final class TabPagerBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final FrameLayout frameContainer;
    /**
     * contentContainer is the same object as rootView, not a separate child.
     */
    public final LinearLayout contentContainer;
    public final TextView titleView;
    public final EditText searchInput;
    public final TabLayout tabLayout;
    public final ConstraintLayout toolbarContainer;
    public final ViewPager2 viewPager;
    public final ConstraintLayout topBar;
    public final EditText searchBar;

    private TabPagerBinding(LinearLayout rootView, FrameLayout frameContainer, LinearLayout contentContainer, TextView titleView, EditText searchInput, TabLayout tabLayout, ConstraintLayout toolbarContainer, ViewPager2 viewPager) {
        this.rootView = rootView;
        this.frameContainer = frameContainer;
        this.contentContainer = contentContainer;
        this.titleView = titleView;
        this.searchInput = searchInput;
        this.tabLayout = tabLayout;
        this.toolbarContainer = toolbarContainer;
        this.viewPager = viewPager;
        // topBar aliases toolbarContainer and searchBar aliases searchInput; each pair shares one
        // view.
        this.topBar = toolbarContainer;
        this.searchBar = searchInput;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static TabPagerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TabPagerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.tabPagerLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TabPagerBinding bind(View rootView) {
        // Here leadingView must be a FrameLayout, whereas the row bindings expect an ImageView
        // under the same id.
        int id = IdRes.leadingView;
        FrameLayout frameContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (frameContainer != null) {
            // The root is cast before the remaining lookups, so a root that is not a LinearLayout
            // throws ClassCastException once the frame is found, not the missing-view error.
            LinearLayout contentContainer = (LinearLayout) rootView;
            id = IdRes.tabPagerTitle;
            TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleView != null) {
                id = IdRes.tabPagerSearchInput;
                EditText searchInput = (EditText) ViewBindings.findChildViewById(rootView, id);
                if (searchInput != null) {
                    id = IdRes.tabPagerTabs;
                    // TabLayout comes from the Material Components library; a plain view under
                    // this id fails the cast.
                    TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
                    if (tabLayout != null) {
                        id = IdRes.tabPagerToolbar;
                        ConstraintLayout toolbarContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                        if (toolbarContainer != null) {
                            id = IdRes.tabPagerViewPager;
                            ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
                            if (viewPager != null) {
                                // The root is passed twice, once as the binding root and once as
                                // contentContainer.
                                return new TabPagerBinding(contentContainer, frameContainer, contentContainer, titleView, searchInput, tabLayout, toolbarContainer, viewPager);
                            }
                        }
                    }
                }
            }
        }
        // Example: if tabPagerTabs is missing, the frame, title and search input were found, and
        // id still holds tabPagerTabs for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
