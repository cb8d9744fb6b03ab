/*
 * Main screen after setup: a toolbar with a navigation drawer, a bottom tab bar that swaps
 * HomeFragment, VillageMapsFragment or HallSettingsFragment into famContainer, and a banner ad.
 * Setup in onCreate runs only when the "IS_GET_STARTED" preference is true, which SplashActivity
 * sets after a successful first load; otherwise onResume sends the user to SplashActivity. Tab
 * selection and onBackPressed both work from the fragment back stack. loadAds fetches tokens,
 * stores them in shared preferences and reads them back to build the banner.
 */
package com.ralsarex.topclasher.clashbaselayoutlink.startup;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ralsarex.topclasher.clashbaselayoutlink.R;
import com.ralsarex.topclasher.clashbaselayoutlink.tokens.token;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabSelectListener;

import app.core.CoreApplication;
import app.data.constants.Constants;
import app.data.remote.TokensLoader;
import app.home.HallSettingsFragment;
import app.home.HomeFragment;
import app.home.VillageMapsFragment;
import app.maps.adapter.NavigationItemListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class MainActivity2 extends AppCompatActivity {

    public Toolbar toolbar;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public BottomBar bottomBar;
    public TextView titleText;

    /**
     * super.onBackPressed() is never called, so a back press neither pops the fragment back stack
     * nor finishes the activity by itself; only the steps below happen.
     */
    @Override
    public void onBackPressed() {
        // An open drawer consumes the back press: it is closed and nothing else runs, not even
        // AppCleaner.clean().
        if (this.drawerLayout.isDrawerOpen(Gravity.START)) {
            this.drawerLayout.closeDrawers();
            return;
        }
        // Sizes 1 to 3 put the bottom bar back on the home tab, and
        // only size 1 also swaps HomeFragment into the container. Size 0 sets
        // Constants.backPressedOnRoot. Sizes above 3 change nothing here, but every path still
        // reaches AppCleaner.clean().
        int size = getSupportFragmentManager().getBackStackEntryCount();
        if (size == 1) {
            Log.e("in fragment 2 : ", "yes");
            this.bottomBar.setDefaultTab(R.id.home);
            HomeFragment homeFragment = new HomeFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.replace(R.id.famContainer, homeFragment);
            transaction.commit();
            // Add the transaction to the back stack
            transaction.addToBackStack(null);
        } else if (size == 2) {
            Log.e("in fragment 3 : ", "yes");
            this.bottomBar.setDefaultTab(R.id.home);
        } else if (size == 3) {
            Log.e("in fragment 4 : ", "yes");
            this.bottomBar.setDefaultTab(R.id.home);
        } else if (size == 0) {
            // The flag is a static field on Constants, so it outlives this activity instance.
            Constants.backPressedOnRoot = true;
            Log.e("in fragment 1 : ", "yes");
        }
        AppCleaner.clean();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main_v2);
        // onResume checks the same preference. When it is false, none of the fields below are set,
        // so drawerLayout, bottomBar and titleText stay null until the redirect in onResume runs.
        if (CoreApplication.prefs.getBoolean("IS_GET_STARTED", false)) {
            this.toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(this.toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            this.drawerLayout = findViewById(R.id.drawer_layout);
            this.navigationView = findViewById(R.id.nvView);
            this.toolbar.setNavigationIcon(R.drawable.ic_menu_alt);
            this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    MainActivity2.this.drawerLayout.openDrawer(Gravity.LEFT);
                }
            });
            this.navigationView.setNavigationItemSelectedListener(new NavigationItemListener(this));
            // The ad work happens later in the TokensLoader callback, and only if a network is
            // connected at this moment.
            loadAds();

            this.titleText = findViewById(R.id.title_text);
            this.bottomBar = findViewById(R.id.bottomBar);
            this.bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
                public void onTabSelected(int i) {
                    Fragment fragment;
                    // Each tab selection first asks to pop the top back stack entry, then replaces
                    // the container with the new fragment.
                    MainActivity2.this.getSupportFragmentManager().popBackStack();
                    // favorites gives VillageMapsFragment titled "Favorites" and also refreshes
                    // Constants.currentDate; home gives HomeFragment titled "Top Clasher";
                    // user_settings gives HallSettingsFragment titled "User".
                    if (i != R.id.favorites) {
                        if (i != R.id.home) {
                            if (i != R.id.user_settings) {
                                fragment = null;
                            } else {
                                fragment = new HallSettingsFragment();
                                MainActivity2.this.titleText.setText("User");
                            }
                        } else {
                            fragment = new HomeFragment();
                            MainActivity2.this.titleText.setText("Top Clasher");
                        }
                    } else {
                        // The current time is formatted as GMT text and parsed back in the device
                        // zone, so Constants.currentDate holds GMT wall-clock time read as local
                        // time. Example: at 12:00 on a GMT+2 device the GMT text says 10:00, which
                        // parses to 10:00 local, two hours before the real instant.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-M-dd HH:mm:ss");
                        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-M-dd HH:mm:ss");
                        simpleDateFormat2.setTimeZone(TimeZone.getTimeZone("GMT"));
                        try {
                            Constants.currentDate = simpleDateFormat.parse(simpleDateFormat2.format(new Date()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        fragment = new VillageMapsFragment();
                        MainActivity2.this.titleText.setText("Favorites");
                    }
                    FragmentTransaction transaction = MainActivity2.this.getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.famContainer, fragment);
                    transaction.commit();
                    // A HomeFragment transaction skips the block below. Only the other tabs are
                    // added to the back stack.
                    if (fragment instanceof HomeFragment) {
                        Log.e("Item_home_Fragment", "clicked");
                    } else {
                        // Add the transaction to the back stack
                        transaction.addToBackStack(null);
                    }
                }
            });
        }
    }

    /**
     * Shares subject and body as plain text. The user picks the target app from a chooser titled
     * "Share".
     */
    public void shareText(String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        startActivity(Intent.createChooser(intent, "Share"));
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onResume() {
        super.onResume();
        // Checked on every resume, not only on creation. finish() takes this screen off the task,
        // so back from the splash does not return here.
        if (!CoreApplication.prefs.getBoolean("IS_GET_STARTED", false)) {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
    }

    public void loadAds() {
        // Without a connection the method does nothing at all.
        if (isNetworkAvailable()) {
            new TokensLoader(new TokensLoader.TokensResultListener() {
                public void onTokensLoaded(List<token> list) {
                    // A null list skips all ad work. Otherwise the list must hold at least 24
                    // tokens, because indices 16 through 23 are read one by one into eight
                    // preference keys.
                    if (list != null) {
                        CoreApplication.prefsEditor.putString("KEY_APP_ID", list.get(16).getToken());
                        CoreApplication.prefsEditor.putString("KEY_STANDARD_BANNER_ONE", list.get(17).getToken());
                        CoreApplication.prefsEditor.putString("KEY_STANDARD_BANNER_TWO", list.get(18).getToken());
                        CoreApplication.prefsEditor.putString("KEY_STANDARD_BANNER_THREE", list.get(19).getToken());
                        CoreApplication.prefsEditor.putString("KEY_NATIVE_BANNER_ONE", list.get(20).getToken());
                        CoreApplication.prefsEditor.putString("KEY_NATIVE_BANNER_TWO", list.get(21).getToken());
                        CoreApplication.prefsEditor.putString("KEY_INTERSTITIAL_BANNER", list.get(22).getToken());
                        CoreApplication.prefsEditor.putString("KEY_INTERSTITIAL_BANNER_NEW", list.get(23).getToken());
                        // commit() applies the writes before it returns, so the getString calls
                        // below read the values just stored; their second arguments are used only
                        // if a key is missing.
                        CoreApplication.prefsEditor.commit();
                        MobileAds.initialize(MainActivity2.this, CoreApplication.prefs.getString("KEY_APP_ID", "YOUR_ADMOB_APP_ID"));
                        RelativeLayout relativeLayout = MainActivity2.this.findViewById(R.id.mainLayout);
                        AdView adView = new AdView(MainActivity2.this);
                        adView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                        // LARGE_BANNER is a fixed 320x100 dp size. The view gets wrap_content and
                        // no RelativeLayout rules, so it sits at the top-left of mainLayout.
                        adView.setAdSize(AdSize.LARGE_BANNER);
                        // Of the three standard banner ids stored above, only
                        // KEY_STANDARD_BANNER_THREE is used.
                        adView.setAdUnitId(CoreApplication.prefs.getString("KEY_STANDARD_BANNER_THREE", "YOUR_ADMOB_BANNER_ID"));
                        relativeLayout.removeView(adView);
                        relativeLayout.addView(adView);
                        adView.loadAd(new AdRequest.Builder().build());
                    }
                }
            });
        }
    }

    public boolean isNetworkAvailable() {
        // True only when an active network exists and reports itself connected; no active network
        // gives false.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public void rateApp() {
        // The market: scheme opens the store app. If no activity handles it,
        // ActivityNotFoundException switches to the web store page for the same package.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY drops the store activity from history once the user leaves it. NEW_DOCUMENT
        // with MULTIPLE_TASK opens it as its own document task, a new one each time.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException unused) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }
}
