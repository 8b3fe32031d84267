/*
 * Backs a ViewPager2 with a fixed list of fragments: page n shows the n-th fragment given, and the
 * page count is the list's size.
 */
package ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/** One page per fragment given. */
public class TemplatePagerAdapter extends FragmentStateAdapter {
    private final List<Fragment> fragments;

    public TemplatePagerAdapter(FragmentManager fm, Lifecycle lifecycle, List<Fragment> fragments) {
        super(fm, lifecycle);
        // A copy, so later changes to the caller's list do not change the pages.
        this.fragments = new ArrayList<>(fragments);
    }

    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
