/*
 * Receives builder-base map lists from the remote loader and hands them to HomeFragment: a
 * non-null list replaces fragment.builderBaseMaps, then the fragment's repository shows the
 * current and earlier lists against the builder badge.
 */
package app.home;

import com.ralsarex.topclasher.clashbaselayoutlink.maps.Maps;

import app.data.remote.VillageMapsLoader;

import java.util.List;

public class BuilderBaseLoadCallback implements VillageMapsLoader.VillageMapsListener {
    public final HomeFragment fragment;

    public BuilderBaseLoadCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapsLoaded(List<Maps> builderhalls) {
        // A null result keeps the list read locally in onCreateView, which is still shown.
        if (builderhalls != null) {
            fragment.builderBaseMaps = builderhalls;
        }

        fragment.mapRepository.showMaps(
                HomeFragment.badgeViewTwo,
                fragment.builderBaseMaps,
                fragment.previousBuilderBaseMaps, true);
    }
}
