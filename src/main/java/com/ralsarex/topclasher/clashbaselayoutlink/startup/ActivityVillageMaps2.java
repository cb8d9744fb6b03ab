/*
 * Hosts the five map tabs for the town hall in Constants.currentTownHall and lets the user change
 * the hall, the sort order and the item layout. Each of these choices writes shared static state
 * (Constants.currentTownHall, Constants.orderByMapDate, layoutMode) and then calls
 * notifyDataSetChanged on the pager. Because the adapter answers POSITION_NONE, every tab fragment
 * is then rebuilt and reads that state again. The pager, tab strip and interstitial are public
 * statics, so setTabBadge can reach the tabs without an instance. Both ads are requested in
 * onCreate before the pager is built.
 */
package com.ralsarex.topclasher.clashbaselayoutlink.startup;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.core.CoreApplication;
import app.core.maps.base.adapter.ChoiceListAdapter;
import app.data.constants.Constants;
import app.maps.fragments.FarmingMapsFragment;
import app.maps.fragments.FunnyMapsFragment;
import app.maps.fragments.HybridMapsFragment;
import app.maps.fragments.MapsFragment;
import app.maps.fragments.TrophyFragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.ralsarex.topclasher.clashbaselayoutlink.R;
import com.ralsarex.topclasher.clashbaselayoutlink.maps.Maps;

/**
 * Displays the town hall maps in five tabs: War, Trophy, Farming, Hybrid and Funny.
 */
public class ActivityVillageMaps2 extends AppCompatActivity {

    /**
     * These statics point at the views from the most recent onCreate; setTabBadge relies on
     * tabLayout being set.
     */
    public static ViewPager viewPager;
    public static TabLayout tabLayout;
    public static FloatingActionButton floatingButton;
    public static InterstitialAd interstitialAd;
    /**
     * The item layout of the map lists, shared with the builder hall screen: 0 grid, 1 list.
     */
    public static int layoutMode;
    public static int selectedTab;

    public VillagePagerAdapter pagerAdapter;
    public AlertDialog choiceDialog;
    public ListView townhallList;
    public TextView titleView;
    public String[] townhallChoices;
    public TextView sortLabel;
    public String[] sortOptions;
    /**
     * Row of sortOptions that the sort dialog shows as checked; it starts at 0 on each new screen.
     */
    public int sortIndex = 0;
    public ImageView layoutToggleIcon;
    public SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_village_maps);
        Toolbar toolbar = findViewById(R.id.system_toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar ran on the line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView = findViewById(R.id.text_view_title);
        titleView.setText("Townhall " + Constants.currentTownHall);
        // The rows of sortOptions must stay in the same order as the columns and labels arrays in
        // showSortDialog, because the chosen row index picks from all three.
        sortOptions = getResources().getStringArray(R.array.sort_options);
        townhallChoices = getResources().getStringArray(R.array.townhall_choices);
        sortLabel = findViewById(R.id.text_view_sort_choice);
        findViewById(R.id.sort_layout).setOnClickListener(clickListener);
        findViewById(R.id.choice_layout).setOnClickListener(clickListener);
        // All three layouts share clickListener, which tells them apart by view id. As a field
        // initializer it already exists when onCreate runs.
        findViewById(R.id.layout_toggle_layout).setOnClickListener(clickListener);

        loadBannerAd();
        loadInterstitialAd();

        layoutToggleIcon = findViewById(R.id.image_view_layout_toggle);
        preferences = getApplicationContext().getSharedPreferences(Constants.prefsName, MODE_PRIVATE);
        // With nothing saved the mode is 1, the list layout. It must be read before the pager is
        // built, because GridAutoFitLayoutManager copies layoutMode when it is constructed.
        layoutMode = preferences.getInt(Constants.gridListKey, 1);
        layoutToggleIcon.setImageResource(layoutMode == 0 ? R.drawable.ic_grid : R.drawable.ic_list);

        floatingButton = findViewById(R.id.fab);
        viewPager = findViewById(R.id.pager);
        pagerAdapter = new VillagePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout = findViewById(R.id.tab_layout);
        // Makes one tab per page, titled by getPageTitle; setTabBadge can only find tabs after
        // this call.
        tabLayout.setupWithViewPager(viewPager);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_choice_builderhall, null);
        townhallList = dialogView.findViewById(R.id.list_view_builderhall_choices);
        ((TextView) dialogView.findViewById(R.id.text_view_dialog_title)).setText("choice Townhall");
        // Row i is town hall i + 4.
        int[] icons = {R.drawable.townhall_4, R.drawable.townhall_5, R.drawable.townhall_6, R.drawable.townhall_7, R.drawable.townhall_8,
                R.drawable.townhall_9, R.drawable.townhall_10, R.drawable.townhall_11, R.drawable.townhall_12, R.drawable.townhall_13};
        // ChoiceListAdapter pairs townhallChoices with icons by position, so row i shows the icon
        // of town hall i + 4.
        townhallList.setAdapter(new ChoiceListAdapter(this, townhallChoices, icons));
        choiceDialog = new AlertDialog.Builder(this).setView(dialogView).create();
        // getWindow is available once create has run, so the animation is set before the dialog is
        // first shown.
        choiceDialog.getWindow().getAttributes().windowAnimations = R.style.LeftRightAnimation;
        dialogView.findViewById(R.id.image_view_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choiceDialog.dismiss();
            }
        });
        townhallList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // Row 0 gives town hall 4 and row 9 gives town hall 13.
                Constants.currentTownHall = i + 4;
                titleView.setText("Townhall " + Constants.currentTownHall);
                choiceDialog.dismiss();
                // The new-map counts of the previous hall are dropped before the pages reload.
                Constants.newWarMapIds.clear();
                Constants.newTrophyMapIds.clear();
                Constants.newFarmingMapIds.clear();
                Constants.newHybridMapIds.clear();
                Constants.newFunnyMapIds.clear();
                // The shared badge count is reset together with the per-tab id sets.
                Constants.villageBudgeCount = 0;
                // Every page is rebuilt so that each tab loads the maps of the newly chosen hall.
                viewPager.getAdapter().notifyDataSetChanged();
            }
        });
    }

    /**
     * Shows text as the badge of tab index, or removes the badge when text is null.
     */
    public static void setTabBadge(int index, String text) {
        // The index must be 0 to 4, matching VillagePagerAdapter.titles, and onCreate must have
        // run; otherwise tab or tabLayout is null.
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        if (text == null) {
            tab.removeBadge();
        } else {
            // The text must be a whole number, because Integer.parseInt throws on anything else;
            // for example "3" shows a badge of 3.
            tab.getOrCreateBadge().setNumber(Integer.parseInt(text));
        }
    }

    /**
     * The app id and the ad unit id come from CoreApplication.prefs. The new ad replaces the
     * static interstitialAd on every onCreate.
     */
    public void loadInterstitialAd() {
        MobileAds.initialize(this, CoreApplication.prefs.getString("KEY_APP_ID", "YOUR_ADMOB_APP_ID"));
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(CoreApplication.prefs.getString("KEY_INTERSTITIAL_BANNER", "YOUR_INTERSTITIAL_AD_UNIT_ID"));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Builds the banner in code with wrap-content size, adds it to the
     * layout_ad_banner_village_map container and then requests an ad, using the unit id stored
     * under KEY_STANDARD_BANNER_TWO.
     */
    public void loadBannerAd() {
        MobileAds.initialize(this, CoreApplication.prefs.getString("KEY_APP_ID", "YOUR_ADMOB_APP_ID"));
        RelativeLayout layoutBannerAd = findViewById(R.id.layout_ad_banner_village_map);
        AdView adView = new AdView(this);
        adView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(CoreApplication.prefs.getString("KEY_STANDARD_BANNER_TWO", "YOUR_BANNER_AD_UNIT_ID"));
        layoutBannerAd.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.sort_layout:
                    showSortDialog();
                    break;
                case R.id.choice_layout:
                    choiceDialog.show();
                    break;
                case R.id.layout_toggle_layout:
                    // Stored for later visits; the pages reload with the new item layout.
                    layoutMode = layoutMode == 0 ? 1 : 0;
                    // apply saves the choice in the background, so it survives a restart without
                    // blocking the click.
                    preferences.edit().putInt(Constants.gridListKey, layoutMode).apply();
                    layoutToggleIcon.setImageResource(layoutMode == 0 ? R.drawable.ic_grid : R.drawable.ic_list);
                    // Existing layout managers keep the layoutMode they copied when they were
                    // built, so only rebuilt pages show the new layout.
                    viewPager.getAdapter().notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sorts the maps of every tab by the chosen column, highest first; a new choice reloads the
     * pages.
     */
    public void showSortDialog() {
        // columns, labels and sortOptions are parallel arrays. For example, i = 1 builds " ORDER
        // BY " + Maps.KEY_map_votes + " DESC" and shows "Top Rated".
        final String[] columns = {Maps.KEY_map_date, Maps.KEY_map_votes, Maps.KEY_map_viewers, Maps.KEY_map_downloads};
        final String[] labels = {"Most Recent", "Top Rated", "Most Viewed", "Most Downloaded"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Sort maps by");
        builder.setSingleChoiceItems(sortOptions, sortIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Picking the row that is already checked only closes the dialog and does not
                // reload the pages.
                if (sortIndex != i) {
                    sortIndex = i;
                    // The clause is kept in a static field, so it stays in force after this dialog
                    // and this screen are gone.
                    Constants.orderByMapDate = " ORDER BY " + columns[i] + " DESC";
                    sortLabel.setText(labels[i]);
                    viewPager.getAdapter().notifyDataSetChanged();
                }
                dialogInterface.dismiss();
            }
        });
        Dialog dialog = builder.create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.SortDialogAnimation;
        dialog.show();
    }

    /**
     * The five tabs, in the order the fragments' badges use; every page is made anew on
     * notifyDataSetChanged.
     */
    public static class VillagePagerAdapter extends FragmentStatePagerAdapter {
        /**
         * The order of titles fixes the page positions (0 War, 1 Trophy, 2 Farming, 3 Hybrid, 4
         * Funny), and getCount takes the page count from its length.
         */
        public static final String[] titles = {"War", "Trophy", "Farming", "Hybrid", "Funny"};

        public VillagePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new MapsFragment();
                case 1:
                    return new TrophyFragment();
                case 2:
                    return new FarmingMapsFragment();
                case 3:
                    return new HybridMapsFragment();
                // Position 4, and any position outside 0 to 3, gives the Funny page.
                default:
                    return new FunnyMapsFragment();
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager drop and recreate every page on
            // notifyDataSetChanged, which every hall, sort and layout change above relies on.
            return POSITION_NONE;
        }
    }
}
