/*
 * Backs a ViewPager with a single page that is always a new BuilderBaseMapsFragment.
 */
package app.core.maps.base.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.builderbase.ui.BuilderBaseMapsFragment;

/**
 * The builder maps pager: one BuilderBaseMapsFragment page, made anew on notifyDataSetChanged.
 */
public class BuilderhallPagerAdapter extends FragmentStatePagerAdapter {

    public BuilderhallPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        // Each call makes a new fragment; the pager keeps it and its saved state until the page is
        // removed.
        return new BuilderBaseMapsFragment();
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that the page is gone on every notifyDataSetChanged, so
        // the old fragment is removed and getItem is called for a new one.
        return POSITION_NONE;
    }
}
