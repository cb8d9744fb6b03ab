/*
 * Routes each drawer selection to an Intent or to an activity method, relying on MainActivity2 for
 * shareText, rateApp and drawerLayout. Item ids that match no case only close the drawer.
 */
package app.maps.adapter;

import android.content.Intent;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.google.android.material.navigation.NavigationView;
import com.ralsarex.topclasher.clashbaselayoutlink.News.Activity_news;
import com.ralsarex.topclasher.clashbaselayoutlink.R;
import com.ralsarex.topclasher.clashbaselayoutlink.startup.MainActivity2;
import com.ralsarex.topclasher.clashbaselayoutlink.units.UnitsActivity;

/**
 * The drawer items of MainActivity2: the units screens of the home village and the builder base,
 * news, share and rate. Every item closes the drawer.
 */
public class NavigationItemListener implements NavigationView.OnNavigationItemSelectedListener {
    public final MainActivity2 activity;

    public NavigationItemListener(MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_village_units:
                // Both units entries open UnitsActivity; the boolean extra builder_base picks the
                // village units (false) or the builder base units (true).
                activity.startActivity(new Intent(activity, UnitsActivity.class).putExtra("builder_base", false));
                break;
            case R.id.nav_builder_units:
                activity.startActivity(new Intent(activity, UnitsActivity.class).putExtra("builder_base", true));
                break;
            case R.id.nav_news:
                activity.startActivity(new Intent(activity, Activity_news.class));
                break;
            case R.id.nav_share:
                // The share text ends in the store page of this package, built from getPackageName
                // so it follows the installed application id.
                activity.shareText("Share with",
                        "Hi , get the best bases for clash of clans :\nhttps://play.google.com/store/apps/details?id=" + activity.getPackageName());
                break;
            case R.id.nav_rate:
                activity.rateApp();
                break;
        }
        // Runs after the switch for every id, including ids that matched no case.
        activity.drawerLayout.closeDrawers();
        // Returning true marks the item as handled, so the NavigationView shows it as selected.
        return true;
    }
}
