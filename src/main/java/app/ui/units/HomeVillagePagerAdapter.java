/*
 * Supplies the eight tabs of the home village pager, returning a title and a new fragment for each
 * position from 0 to 7. getCount, getPageTitle and getItem must all cover the same range, and
 * getItemPosition always returns POSITION_NONE.
 */
package app.ui.units;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class HomeVillagePagerAdapter extends FragmentStatePagerAdapter {

    @Override
    public int getCount() {
        // Positions 0 to 7 each need a title and a fragment below.
        return 8;
    }

    // POSITION_NONE, so pages are recreated when the data set changes
    @Override
    public int getItemPosition(Object obj) {
        return POSITION_NONE;
    }

    public HomeVillagePagerAdapter(FragmentManager fragmentManager) {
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
            return "Spells";
        }
        if (position == 6) {
            return "Siege Machines";
        }
        if (position == 7) {
            return "Traps";
        }
        // Any position outside 0 to 7 has no title.
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        // Every call creates a new fragment instance; FragmentStatePagerAdapter restores saved
        // state for pages it rebuilds.
        if (position == 0) {
            return new TroopsFragment();
        } else if (position == 1) {
            return new DefensesFragment();
        } else if (position == 2) {
            return new HeroesFragment();
        } else if (position == 3) {
            return new ArmyBuildingsFragment();
        } else if (position == 4) {
            return new ResourceBuildingsFragment();
        } else if (position == 5) {
            return new SpellsFragment();
        } else if (position == 6) {
            return new SiegeMachinesFragment();
        } else if (position != 7) {
            return null;
        } else {
            return new TrapsFragment();
        }
    }
}
