/*
 * Supplies the six tabs of the builder base pager, pairing a title with a fragment for each
 * position from 0 to 5. getCount, getPageTitle and getItem must cover the same positions.
 */
package app.ui.units;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class BuilderBasePagerAdapter extends FragmentStatePagerAdapter {

    @Override
    public int getCount() {
        // Positions 0 to 5 must each have a title and a fragment below.
        return 6;
    }

    // POSITION_NONE, so pages are recreated when the data set changes
    @Override
    public int getItemPosition(Object obj) {
        return POSITION_NONE;
    }

    public BuilderBasePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "Troops";
        }
        if (position == 1) {
            return "Defenses";
        }
        if (position == 2) {
            return "Hero";
        }
        if (position == 3) {
            return "Army Buildings";
        }
        if (position == 4) {
            return "Resource";
        }
        if (position == 5) {
            return "Traps";
        }
        // Positions outside 0 to 5 get no title.
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new BuilderBaseTroopsFragment();
        } else if (position == 1) {
            // Position 1 uses DefensiveBuildingsFragment, which reads the Defensive_Buildings
            // subset.
            return new DefensiveBuildingsFragment();
        } else if (position == 2) {
            return new BuilderBaseHerosFragment();
        } else if (position == 3) {
            return new BuilderBaseArmyBuildingsFragment();
        } else if (position == 4) {
            return new BuilderBaseResourceBuildingsFragment();
        } else if (position != 5) {
            return null;
        } else {
            return new BuilderBaseTrapsFragment();
        }
    }
}
