/*
 * Checks the list building blocks without a server: GridAutoFitLayoutManager's column count, the
 * row layouts and binding in MapsAdapter, and where FarmingMapsFragment.insertNativeAds places
 * ads. No activity hosts the views, so they are measured and laid out by hand. ad() supplies a
 * UnifiedNativeAd whose getters all return null, which is enough for the adapter to treat an item
 * as an ad row.
 */
package com.ralsarex.topclasher.clashbaselayoutlink.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.maps.adapter.MapListAdapter;
import app.maps.adapter.MapsAdapter;
import app.maps.fragments.FarmingMapsFragment;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.ralsarex.topclasher.clashbaselayoutlink.R;
import com.ralsarex.topclasher.clashbaselayoutlink.maps.Maps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapListRulesTest {

    /**
     * Exact measure specs with a fixed 400 px height hand the layout manager a real width to
     * divide into columns.
     */
    static void layout(RecyclerView list, int width) {
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, width, 400);
    }

    @Test
    public void gridFitsColumnsOfItsWidthAndListModeShowsOne() {
        Context context = RuntimeEnvironment.getApplication();
        // layoutMode is static, and a new manager picks it up (the last check in this test shows
        // that), so it is set before the manager is built.
        ActivityVillageMaps2.layoutMode = 0;
        // 100 dp columns at density 1: 350 px hold three.
        GridAutoFitLayoutManager manager = new GridAutoFitLayoutManager(context, 100);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(manager);
        list.setAdapter(new MapListAdapter(context, new ArrayList<Maps>(), manager));
        layout(list, 350);
        // 350 px at 100 px per column gives three columns, and the 50 px left over does not make a
        // fourth. The static columnCount has to match.
        assertEquals(3, manager.getSpanCount());
        assertEquals(3, GridAutoFitLayoutManager.columnCount);

        // Mode 1 is list mode: one column at any width, once a new layout pass has run.
        manager.setLayoutMode(1);
        list.requestLayout();
        layout(list, 350);
        assertEquals(1, manager.getSpanCount());

        ActivityVillageMaps2.layoutMode = 1;
        // A manager built while the static mode is 1 starts in list mode.
        assertEquals(1, new GridAutoFitLayoutManager(context, 100).getLayoutMode());
    }

    static UnifiedNativeAd ad() {
        // Only the object's type matters to these tests, so every getter returns null.
        return new UnifiedNativeAd() {
            public String getHeadline() { return null; }
            public String getBody() { return null; }
            public String getCallToAction() { return null; }
            public NativeAd.Image getIcon() { return null; }
            public String getPrice() { return null; }
            public String getStore() { return null; }
            public Double getStarRating() { return null; }
            public String getAdvertiser() { return null; }
        };
    }

    @Test
    public void adRowsTakeTheAdLayoutOfTheirMode() {
        Context context = RuntimeEnvironment.getApplication();
        GridAutoFitLayoutManager manager = new GridAutoFitLayoutManager(context, 100);
        // The adapter holds a single item, the ad.
        MapsAdapter adapter = new MapsAdapter(context, new ArrayList<Object>(Arrays.asList(ad())), manager);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(manager);
        int[] mediaHeights = new int[2];
        // The same adapter creates the ad row once in each mode, and the media view's fixed height
        // shows which layout was inflated.
        for (int mode = 0; mode < 2; mode++) {
            manager.setLayoutMode(mode);
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
            mediaHeights[mode] = holder.itemView.findViewById(R.id.ad_media).getLayoutParams().height;
        }
        // list mode (1) has the big rows
        assertTrue(mediaHeights[1] > mediaHeights[0]);
    }

    @Test
    public void aMapRowShowsEachCountInItsOwnFieldAndOnlyItsOwnFavorite() {
        Context context = RuntimeEnvironment.getApplication();
        Maps favorite = new Maps();
        // Votes, downloads and views get the distinct values 1, 2 and 3, so a swapped field shows
        // up. The second map is a plain new Maps that is not a favorite.
        favorite.setMap_votes(1);
        favorite.setMap_downloads(2);
        favorite.setMap_viewers(3);
        favorite.setFavorite(1);
        List<Object> items = new ArrayList<Object>(Arrays.asList(favorite, new Maps()));
        GridAutoFitLayoutManager manager = new GridAutoFitLayoutManager(context, 100);
        MapsAdapter adapter = new MapsAdapter(context, items, manager);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(manager);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        assertEquals("1", ((TextView) holder.itemView.findViewById(R.id.td_votes)).getText().toString());
        assertEquals("2", ((TextView) holder.itemView.findViewById(R.id.td_download)).getText().toString());
        assertEquals("3", ((TextView) holder.itemView.findViewById(R.id.td_view)).getText().toString());
        View favoriteBadge = holder.itemView.findViewById(R.id.td_favorite_map_image_view);
        assertEquals(View.VISIBLE, favoriteBadge.getVisibility());
        // the same row bound again to a map that is no favorite
        adapter.onBindViewHolder(holder, 1);
        // Rebinding sets the badge again instead of keeping the previous map's state. INVISIBLE
        // keeps the badge's space in the row.
        assertEquals(View.INVISIBLE, favoriteBadge.getVisibility());
    }

    @Test
    public void nativeAdsGoAtThreeThenEveryItemsPerAdPlusOne() {
        // insertNativeAds is static and takes the fragment, so the fragment's lists are filled
        // directly and no transaction is needed.
        FarmingMapsFragment fragment = new FarmingMapsFragment();
        for (int i = 0; i < 30; i++) {
            fragment.items.add(new Maps());
        }
        UnifiedNativeAd[] ads = {ad(), ad(), ad()};
        for (UnifiedNativeAd ad : ads) {
            fragment.nativeAds.add(ad);
        }
        // The static adapter is created over the same items list the fragment holds.
        FarmingMapsFragment.mapsAdapter = new MapsAdapter(RuntimeEnvironment.getApplication(), fragment.items, null);
        FarmingMapsFragment.insertNativeAds(fragment);
        // 30 maps and 3 ads: an offset of 11, so the ads land at 3, 14 and 25.
        assertEquals(33, fragment.items.size());
        // assertSame checks that the very ad objects land there, in the order given: each later ad
        // sits 11 rows after the one before.
        assertSame(ads[0], fragment.items.get(3));
        assertSame(ads[1], fragment.items.get(14));
        assertSame(ads[2], fragment.items.get(25));
    }
}
