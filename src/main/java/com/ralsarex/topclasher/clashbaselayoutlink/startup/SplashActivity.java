/*
 * First-run setup: the user picks a town hall and a builder hall level from two icon spinners and
 * taps Start. The click resets badge counts and done flags in shared preferences, stores the
 * levels, copies them into Constants, and starts the home and builder base loads. Each load's
 * callback bumps Constants.loadedMapSetCount and calls checkLoadingDone, which acts once both have
 * reported. If both maps-done flags are set, it marks "IS_GET_STARTED" and opens MainActivity2;
 * otherwise it shows Start again for a retry.
 */
package com.ralsarex.topclasher.clashbaselayoutlink.startup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralsarex.topclasher.clashbaselayoutlink.R;
import com.ralsarex.topclasher.clashbaselayoutlink.maps.Maps;

import app.core.CoreApplication;
import app.data.constants.Constants;
import app.data.remote.MapsLoader;
import app.data.remote.VillageMapsLoader;
import app.data.repository.MapsRepository;
import app.maps.adapter.IconSpinnerAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class SplashActivity extends AppCompatActivity {

    /**
     * Index i holds the icon for town hall level i + 4, matching townHallNames and the +4 applied
     * on Start; the 10 entries cover levels 4 to 13.
     */
    public int[] townHallIcons = new int[]{
            R.drawable.townhall_4,
            R.drawable.townhall_5,
            R.drawable.townhall_6,
            R.drawable.townhall_7,
            R.drawable.townhall_8,
            R.drawable.townhall_9,
            R.drawable.townhall_10,
            R.drawable.townhall_11,
            R.drawable.townhall_12,
            R.drawable.townhall_13
    };
    /**
     * Six icons for builder hall levels 4 to 9. Spinner position plus 4 gives the stored level, so
     * position 4 is level 8.
     */
    public int[] builderHallIcons = new int[]{
            R.drawable.builder_hall_4,
            R.drawable.builder_hall_5,
            R.drawable.builder_hall_6,
            R.drawable.builder_hall_7,
            R.drawable.builder_hall_8,
            R.drawable.builder_hall_9
    };
    public TextView statusText;
    public String[] townHallNames, builderHallNames;
    public ProgressBar progressBar;
    public List<Maps> homeMaps;
    public LinearLayout startLayout;
    public List<Maps> builderMaps;
    public MapsRepository mapsRepository;
    /**
     * Each snapshot is the list returned by the local getMaps call. It is the same object, not a
     * copy, and stays unchanged when the loader replaces homeMaps or builderMaps.
     */
    public List<Maps> homeMapsSnapshot;
    public List<Maps> builderMapsSnapshot;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_zoom);

        statusText = (TextView) findViewById(R.id.loadingTV);
        progressBar = (ProgressBar) findViewById(R.id.progress_circular);
        // Starting at zero keeps counts left from an earlier run from reaching the check for 2.
        Constants.loadedMapSetCount = 0;
        townHallNames = new String[]{"Town Hall 4", "Town Hall 5", "Town Hall 6", "Town Hall 7", "Town Hall 8",
                "Town Hall 9", "Town Hall 10", "Town Hall 11", "Town Hall 12", "Town Hall 13"};
        builderHallNames = getResources().getStringArray(R.array.spinnerArrays);
        final Spinner townHallSpinner = (Spinner) findViewById(R.id.th_spinner);
        townHallSpinner.setAdapter(new IconSpinnerAdapter(getApplicationContext(), townHallIcons, townHallNames));
        // Position 7 maps to Town Hall 11, the same value used as the read-back default for
        // townHallKey.
        townHallSpinner.setSelection(7);
        builderHallNames = getResources().getStringArray(R.array.spinnerArrays);
        final Spinner builderHallSpinner = (Spinner) findViewById(R.id.bh_spinner);
        builderHallSpinner.setAdapter(new IconSpinnerAdapter(getApplicationContext(), builderHallIcons, builderHallNames));
        // Position 4 is builder hall 8 under the +4 rule. The read-back default for builderHallKey
        // is 9, but it applies only when the key is missing, and Start always writes that key.
        builderHallSpinner.setSelection(4);

        final ImageView logoImage = (ImageView) findViewById(R.id.logoImage);
        final LinearLayout progresslayout = (LinearLayout) findViewById(R.id.progresslayout);
        final RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.adLayout);
        final RelativeLayout adLayout2 = (RelativeLayout) findViewById(R.id.adLayout2);
        startLayout = (LinearLayout) findViewById(R.id.start_button);


        new Handler();

        startLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the same GMT-text-read-as-local conversion as the favorites tab: at 12:00
                // on a GMT+2 device, the stored Date reads 10:00 local.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-dd HH:mm:ss");
                SimpleDateFormat dateFormatGmt = new SimpleDateFormat("yyyy-M-dd HH:mm:ss");
                dateFormatGmt.setTimeZone(TimeZone.getTimeZone("GMT"));
                try {
                    Constants.townHallChangedDate = dateFormat.parse(dateFormatGmt.format(new Date()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Reset on every click, so a retry after a failed run counts its two callbacks
                // from zero.
                Constants.loadedMapSetCount = 0;
                progressBar.setVisibility(View.VISIBLE);
                startLayout.setVisibility(View.GONE);
                statusText.setVisibility(View.GONE);
                CoreApplication.prefsEditor.putInt("KEY_OPEN_MAP_COUNT", 0);
                // Spinner position plus 4 is the hall level: position 7 stores 11.
                CoreApplication.prefsEditor.putInt(Constants.townHallKey, townHallSpinner.getSelectedItemPosition() + 4);
                CoreApplication.prefsEditor.putInt(Constants.builderHallKey, builderHallSpinner.getSelectedItemPosition() + 4);
                CoreApplication.prefsEditor.putInt(Constants.villageBudgeCountKey, 0);
                CoreApplication.prefsEditor.putInt(Constants.builderBudgeCountKey, 0);
                CoreApplication.prefsEditor.putInt(Constants.newsBudgeCountKey, 0);
                // Done flags are cleared before loading, so checkLoadingDone sees only flags set
                // by this run's callbacks.
                CoreApplication.prefsEditor.putBoolean(Constants.villageDbAddedKey, false);
                CoreApplication.prefsEditor.putBoolean(Constants.builderDbAddedKey, false);
                CoreApplication.prefsEditor.putBoolean(Constants.newsDoneKey, false);
                CoreApplication.prefsEditor.putBoolean(Constants.villageMapsDoneKey, false);
                CoreApplication.prefsEditor.putBoolean(Constants.builderMapsDoneKey, false);
                CoreApplication.prefsEditor.putBoolean(Constants.warDoneKey, false);
                CoreApplication.prefsEditor.putBoolean(Constants.trophyDoneKey, false);
                CoreApplication.prefsEditor.putBoolean(Constants.farmingDoneKey, false);
                CoreApplication.prefsEditor.putBoolean(Constants.hybridDoneKey, false);
                CoreApplication.prefsEditor.putBoolean(Constants.homeFirstRunKey, true);
                // GMT text of a fresh current time, stored as a string.
                CoreApplication.prefsEditor.putString(Constants.townLevelChangedKey, dateFormatGmt.format(new Date()));
                // commit() applies the writes before it returns, so the getInt reads below see the
                // new levels.
                CoreApplication.prefsEditor.commit();
                Constants.savedTownHall =
                        CoreApplication.prefs.getInt(Constants.townHallKey, 11);
                Constants.currentTownHall = Constants.savedTownHall;
                Constants.savedBuilderHall =
                        CoreApplication.prefs.getInt(Constants.builderHallKey, 9);
                Constants.currentBuilderHall = Constants.savedBuilderHall;
                // The two loads report through separate callbacks, and the shared counter lets
                // checkLoadingDone act on whichever report comes second.
                loadHomeMaps();
                loadBuilderBaseMaps();
            }
        });

    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void checkLoadingDone() {

        // Both home and builder base loads have finished
        if (Constants.loadedMapSetCount == 2) {

            // Both loads are counted even when they fail, so these flags are what tells success
            // apart. Only full success sets the four category flags and IS_GET_STARTED.
            if (CoreApplication.prefs.getBoolean(Constants.villageMapsDoneKey, false)
                    && CoreApplication.prefs.getBoolean(Constants.builderMapsDoneKey, false)) {
                CoreApplication.prefsEditor.putBoolean(Constants.warDoneKey, true);
                CoreApplication.prefsEditor.putBoolean(Constants.trophyDoneKey, true);
                CoreApplication.prefsEditor.putBoolean(Constants.farmingDoneKey, true);
                CoreApplication.prefsEditor.putBoolean(Constants.hybridDoneKey, true);
                progressBar.setVisibility(View.GONE);
                CoreApplication.prefsEditor.putBoolean("IS_GET_STARTED", true);
                CoreApplication.prefsEditor.commit();
                // finish() takes the splash off the task, so back from MainActivity2 does not
                // return here.
                startActivity(new Intent(this, MainActivity2.class));
                finish();
            } else {
                // On any failure the spinner is hidden, Start and the status text come back, and
                // the counter is zeroed for the next attempt.
                progressBar.setVisibility(View.GONE);
                startLayout.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                Constants.loadedMapSetCount = 0;
            }
        }

    }


    public void loadBuilderBaseMaps() {
        // Both load methods assign this shared field. A callback reads the field when it runs, not
        // necessarily the instance its own method created.
        mapsRepository = new MapsRepository(this);
        builderMaps = mapsRepository.getMaps(Constants.savedBuilderHall, "builderbase", Constants.orderByMapDate, false);
        builderMapsSnapshot = builderMaps;
        new VillageMapsLoader(new VillageMapsLoader.VillageMapsListener() {
            public void onMapsLoaded(List<Maps> list) {
                // The count goes up before the null check, so a failed load still counts. Only a
                // non-null list sets builderMapsDoneKey and replaces builderMaps.
                Constants.loadedMapSetCount++;
                if (list != null) {
                    CoreApplication.prefsEditor.putBoolean(Constants.builderMapsDoneKey, true);
                    CoreApplication.prefsEditor.commit();
                    builderMaps = list;
                }

                checkLoadingDone();
                // Runs after checkLoadingDone, even when that call has already started
                // MainActivity2 and called finish(). On failure builderMaps is still the snapshot,
                // so both list arguments are the same object.
                mapsRepository.showMaps(null, builderMaps, builderMapsSnapshot, true);
            }
        }, this, null, Constants.savedBuilderHall, "builderbase", Constants.orderByMapDate);
    }

    public void loadHomeMaps() {
        mapsRepository = new MapsRepository(this);
        // Uses currentTownHall for the local load but savedTownHall for the request. The
        // Start click sets both to the same value.
        homeMaps = mapsRepository.getMaps(Constants.currentTownHall, null, Constants.orderByMapDate, false);
        homeMapsSnapshot = homeMaps;
        new MapsLoader(new MapsLoader.MapsResultListener() {
            public void onMapsLoaded(List<Maps> list) {
                // Same steps as the builder callback, but with villageMapsDoneKey and homeMaps,
                // and with false as the last showMaps argument instead of true.
                Constants.loadedMapSetCount++;
                if (list != null) {
                    CoreApplication.prefsEditor.putBoolean(Constants.villageMapsDoneKey, true);
                    CoreApplication.prefsEditor.commit();
                    homeMaps = list;
                }
                checkLoadingDone();
                mapsRepository.showMaps(null, homeMaps, homeMapsSnapshot, false);
            }
        }, null, Constants.savedTownHall, null, Constants.orderByMapDate);
    }


}
