/*
 * Shows the builder hall map pages in a ViewPager and lets the user pick the hall level, the sort
 * order and a grid or list layout. onCreate builds the toolbar, both ads, the pager and the
 * hall-choice dialog, then reads the stored layout mode. Clicks on the sort, choice and toggle
 * rows all go through one shared listener. Choices are passed on by writing shared static state
 * (Constants.currentBuilderHall, Constants.orderByMapDate, ActivityVillageMaps2.layoutMode) and
 * then asking the pager adapter to refresh. The grid toggle acts on the layout manager and adapter
 * that BuilderBaseMapsFragment holds in static fields.
 */
package com.ralsarex.topclasher.clashbaselayoutlink.builderhalls;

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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.builderbase.ui.BuilderBaseMapsFragment;
import app.core.maps.base.adapter.ChoiceListAdapter;
import app.maps.adapter.MapsAdapter;
import app.core.CoreApplication;
import app.data.constants.Constants;
import app.core.maps.base.pager.BuilderhallPagerAdapter;

import com.ralsarex.topclasher.clashbaselayoutlink.R;
import com.ralsarex.topclasher.clashbaselayoutlink.maps.Maps;
import com.ralsarex.topclasher.clashbaselayoutlink.startup.ActivityVillageMaps2;
import com.ralsarex.topclasher.clashbaselayoutlink.startup.GridAutoFitLayoutManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

/**
 * Displays the builderhall maps.
 */
public class ActivityBuilderhallMaps2 extends AppCompatActivity {

    ArrayList<Maps> mapsList = new ArrayList<>();
    /**
     * Static, so it outlives this instance and holds the pager of the most recently created one
     * until onDestroy clears it.
     */
    public static ViewPager viewPager;
    public BuilderhallPagerAdapter pagerAdapter;

    public AlertDialog choiceDialog;

    /**
     * Static like viewPager and cleared with it in onDestroy; loadInterstitialAd replaces it each
     * time an instance is created.
     */
    public static InterstitialAd interstitialAd;

    public ImageView closeButton;
    public View dialogView;
    public ListView builderhallList;
    public TextView titleView;
    /**
     * Labels for the hall-choice list, paired by position with the icons set up in onCreate;
     * position i stands for hall i + 4.
     */
    public String[] builderhallChoices;

    public LinearLayout sortLayout;
    public TextView sortLabel;
    public String[] sortOptions;
    /**
     * Starts at 0, which is the first option preselected by showSortDialog. It is compared before
     * each change so that picking the current option again triggers no refresh.
     */
    public int sortIndex = 0;

    public Toolbar toolbar;

    public LinearLayout layoutToggleLayout;

    public ImageView layoutToggleIcon;
    public SharedPreferences preferences;
    /**
     * Static copies of the fragment's adapter and layout manager, taken again from
     * BuilderBaseMapsFragment each time toggleGridLayout runs.
     */
    public static MapsAdapter mapsAdapter;
    public GridAutoFitLayoutManager gridLayoutManager;

    public LinearLayout choiceLayout;

    //Instantiate an activity
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_builderhall_maps);
        setupToolbar();
        titleView = findViewById(R.id.text_view_title);
        // The level comes from shared static state, so the title shows whatever level was last
        // stored there.
        titleView.setText("Builderhall " + Constants.currentBuilderHall);
        sortOptions = getResources().getStringArray(R.array.sort_options);
        builderhallChoices = getResources().getStringArray(R.array.builderhall_choices);
        sortLayout = findViewById(R.id.sort_layout);
        choiceLayout = findViewById(R.id.choice_layout);
        layoutToggleLayout = findViewById(R.id.layout_toggle_layout);
        sortLabel = findViewById(R.id.text_view_sort_choice);
        ProgressBar progressBar = findViewById(R.id.progress_bar);
        //Bind
        sortLayout.setOnClickListener(clickListener);
        // Both rows share clickListener, which routes by view id.
        choiceLayout.setOnClickListener(clickListener);

        //Load ads
        loadBannerAd();
        // Both loaders need setContentView to have run, because the banner is added into a layout
        // looked up in this content view.
        loadInterstitialAd();

        // setup pager
        viewPager = findViewById(R.id.pager);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        pagerAdapter = new BuilderhallPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // Inflated once with no parent; the same view and list are reused each time the dialog is
        // shown.
        dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_choice_builderhall, null);
        builderhallList = dialogView.findViewById(R.id.list_view_builderhall_choices);
        // This local shadows the field. It is the dialog's own title, while the field stays the
        // screen title that a pick updates.
        final TextView titleView = dialogView.findViewById(R.id.text_view_dialog_title);
        titleView.setText("choice Builderhall");
        // Six icons, bh4 to bh9, are matched by position with builderhallChoices. List position 0
        // is hall 4 and position 5 is hall 9.
        int[] icons = {R.drawable.bh4, R.drawable.bh5, R.drawable.bh6, R.drawable.bh7, R.drawable.bh8, R.drawable.bh9};
        ChoiceListAdapter customAdapter = new ChoiceListAdapter(this, builderhallChoices, icons);
        builderhallList.setAdapter(customAdapter);

        AlertDialog.Builder choiceDialogBuilder = new AlertDialog.Builder(this);
        choiceDialogBuilder.setView(dialogView);
        choiceDialog = choiceDialogBuilder.create();
        // The animation is set on the window attributes before the dialog is first shown, so it
        // applies when the dialog opens.
        choiceDialog.getWindow().getAttributes().windowAnimations = R.style.LeftRightAnimation;

        closeButton = dialogView.findViewById(R.id.image_view_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choiceDialog.dismiss();
            }
        });

        //List and grid item layout state
        layoutToggleIcon = findViewById(R.id.image_view_layout_toggle);
        preferences = getApplicationContext().getSharedPreferences(Constants.prefsName, MODE_PRIVATE);
        // The stored mode is read into the shared static, with 1 as the default when nothing is
        // stored yet. A value of 0 shows the grid icon; any other value shows the list icon.
        ActivityVillageMaps2.layoutMode = preferences.getInt(Constants.gridListKey, 1);
        if (ActivityVillageMaps2.layoutMode == 0) {
            layoutToggleIcon.setImageResource(R.drawable.ic_grid);
        } else {
            layoutToggleIcon.setImageResource(R.drawable.ic_list);
        }
        layoutToggleLayout.setOnClickListener(clickListener);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The statics let go of this screen, unless a newer instance has put its own in them.
        if (viewPager == findViewById(R.id.pager)) {
            viewPager = null;
            interstitialAd = null;
        }
        super.onDestroy();
    }

    /**
     * Loads interstitial ad state
     */
    public void loadInterstitialAd() {
        // Initialises the ads SDK with the app id from CoreApplication.prefs, falling back to the
        // given default when that key is absent. loadBannerAd makes the same call.
        MobileAds.initialize(this, CoreApplication.prefs.getString("KEY_APP_ID", "YOUR_ADMOB_APP_ID"));
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(CoreApplication.prefs.getString("KEY_INTERSTITIAL_BANNER_NEW", "YOUR_INTERSTITIAL_AD_UNIT_ID"));
        AdRequest request = new AdRequest.Builder().build();
        interstitialAd.loadAd(request);
    }
    /**
     * Loads builder hall maps banner ad
     */
    public void loadBannerAd() {
        MobileAds.initialize(this, CoreApplication.prefs.getString("KEY_APP_ID", "YOUR_ADMOB_APP_ID"));
        AdRequest adRequest = new AdRequest.Builder().build();
        RelativeLayout layoutBannerAd = findViewById(R.id.layout_ad_banner_builderhall_map);
        AdView adView = new AdView(this);
        adView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        adView.setAdSize(AdSize.BANNER);
        // The banner unit id comes from the same prefs, with its own fallback default.
        adView.setAdUnitId(CoreApplication.prefs.getString("KEY_STANDARD_BANNER_ONE", "YOUR_BANNER_AD_UNIT_ID"));
        layoutBannerAd.removeView(adView);
        layoutBannerAd.addView(adView);
        adView.loadAd(adRequest);
    }

    /**
     * Sets up the toolbar
     * with a back
     * navigation button
     */
    public void setupToolbar() {
        toolbar = findViewById(R.id.system_toolbar);
        setSupportActionBar(toolbar);
        // Home-as-up turns on the navigation button. setNavigationIcon sets its icon, and the
        // listener sends the tap to onBackPressed, the same path as the system back button.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);     //hides the title
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    // listen for events
    public View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.sort_layout:
                    showSortDialog();
                    break;
                case R.id.choice_layout:
                    showBuilderhallDialog();
                    break;
                case R.id.layout_toggle_layout:
                    // The fragment's layout is flipped first, and then the stored mode is flipped:
                    // 0 becomes 1 with the list icon, and anything else becomes 0 with the grid
                    // icon.
                    toggleGridLayout();

                    if (ActivityVillageMaps2.layoutMode == 0) {

                        // set the new value to shared preference
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putInt(Constants.gridListKey, 1);
                        // apply writes in the background. The static layoutMode is set right
                        // after, so code reading it sees the new mode at once.
                        editor.apply();
                        layoutToggleIcon.setImageResource(R.drawable.ic_list);
                        ActivityVillageMaps2.layoutMode = 1;
                    } else {

                        // set the new value to shared preference
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putInt(Constants.gridListKey, 0);
                        editor.apply();
                        layoutToggleIcon.setImageResource(R.drawable.ic_grid);
                        ActivityVillageMaps2.layoutMode = 0;
                    }
                default:
                    break;
            }
        }
    };

    /**
     * Displays the Builder hall choice Dialog
     */
    public void showBuilderhallDialog() {
        // The item listener is set again on each show. A new listener replaces the previous one,
        // so only one runs per tap.
        choiceDialog.show();
        builderhallList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // Resets each visible row to the default background so that only the tapped row
                // keeps the highlight.
                for (int j = 0; j < parent.getChildCount(); j++) {
                    parent.getChildAt(j).setBackground(getResources().getDrawable(R.drawable.text_selection_default));
                    view.setBackgroundColor(getResources().getColor(R.color.selection_highlight_color));
                }
                // Maps list position to hall level: position 0 gives 4 and position 2 gives 6.
                Constants.currentBuilderHall = i + 4;
                titleView.setText("Builderhall " + Constants.currentBuilderHall);

                choiceDialog.dismiss();
                // Clears the new-map id list and zeroes builderBudgeCount for the newly chosen
                // level, then signals the pager adapter to refresh its pages.
                Constants.newBuilderBaseMapIds.clear();
                Constants.builderBudgeCount = 0;
                viewPager.getAdapter().notifyDataSetChanged();

            }
        });

    }

    /**
     * Displays the sort choice Dialog
     */
    public void showSortDialog() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(ActivityBuilderhallMaps2.this);
        mBuilder.setTitle("Sort maps by");
        // Preselects sortIndex. Each branch sets Constants.orderByMapDate to a descending ORDER BY
        // clause on one Maps column; for example, choice 1 gives " ORDER BY map_votes DESC".
        // Picking the option already in use skips the update and only dismisses the dialog.
        mBuilder.setSingleChoiceItems(sortOptions, sortIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                if (i == 0) {
                    if (sortIndex != 0) {
                        sortIndex = 0;
                        Constants.orderByMapDate = " ORDER BY " + Maps.KEY_map_date + " DESC";
                        sortLabel.setText("Most Recent");
                        viewPager.getAdapter().notifyDataSetChanged();
                    }
                }
                if (i == 1) {
                    if (sortIndex != 1) {
                        sortIndex = 1;
                        Constants.orderByMapDate = " ORDER BY " + Maps.KEY_map_votes + " DESC";
                        sortLabel.setText("Top Rated");
                        viewPager.getAdapter().notifyDataSetChanged();
                    }
                }
                if (i == 2) {
                    if (sortIndex != 2) {
                        sortIndex = 2;
                        Constants.orderByMapDate = " ORDER BY " + Maps.KEY_map_viewers + " DESC";
                        sortLabel.setText("Most Viewed");
                        viewPager.getAdapter().notifyDataSetChanged();
                    }
                }
                if (i == 3) {
                    if (sortIndex != 3) {
                        sortIndex = 3;
                        Constants.orderByMapDate = " ORDER BY " + Maps.KEY_map_downloads + " DESC";
                        sortLabel.setText("Most Downloaded");
                        viewPager.getAdapter().notifyDataSetChanged();
                    }
                }

                // Dismisses on every tap, whether or not the order changed.
                dialogInterface.dismiss();
            }
        });

        Dialog mDialog = mBuilder.create();
        mDialog.getWindow().getAttributes().windowAnimations = R.style.SortDialogAnimation;
        mDialog.show();
    }

    /**
     * Toggles the grid layout view
     */
    public void toggleGridLayout() {
        // The page's own layout manager and adapter. Skipped while either is null, so a tap before
        // both are set changes only the stored mode and the icon.
        gridLayoutManager = BuilderBaseMapsFragment.layoutManager;
        mapsAdapter = BuilderBaseMapsFragment.mapsAdapter;
        if (gridLayoutManager != null && mapsAdapter != null) {
            // Layout mode 0 is the grid. Switching to 1 sets one span, a single-column list;
            // switching back restores GridAutoFitLayoutManager.columnCount spans.
            if (gridLayoutManager.getLayoutMode() == 0) {
                gridLayoutManager.setLayoutMode(1);
                gridLayoutManager.setSpanCount(1);
            } else {
                gridLayoutManager.setLayoutMode(0);
                gridLayoutManager.setSpanCount(GridAutoFitLayoutManager.columnCount);
            }
            // Rebinds every item so that each row redraws for the new span count.
            mapsAdapter.notifyItemRangeChanged(0, mapsAdapter.getItemCount());
        }
    }


}
