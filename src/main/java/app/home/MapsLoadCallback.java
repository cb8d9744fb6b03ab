/*
 * Receives village map lists from MapsLoader and shows them: a non-null list replaces
 * fragment.maps, otherwise the locally read list stays, and the repository displays it against the
 * village badge with the flag false.
 */
package app.home;

import com.ralsarex.topclasher.clashbaselayoutlink.maps.Maps;

import app.data.remote.MapsLoader;

import java.util.List;

public class MapsLoadCallback implements MapsLoader.MapsResultListener {
    public final HomeFragment fragment;

    public MapsLoadCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapsLoaded(List<Maps> maps) {
        if (maps != null) {
            fragment.maps = maps;
        }

        fragment.mapRepository.showMaps(
                HomeFragment.badgeViewOne,
                fragment.maps,
                fragment.previousMaps, false);
    }
}
