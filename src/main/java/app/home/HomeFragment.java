/*
 * Builds the home screen: six menu tiles with icons, two map-count badges, and, once the user has
 * passed the get-started step, an update prompt and a rating prompt whose timing rests on launch
 * counters and postponement dates kept in shared preferences. State is shared through static
 * fields in Constants and CoreApplication's preferences, and the two badges are static so the
 * callback classes can reach them. When isFirstLaunch is set and the home screen has run before,
 * onCreateView reads village and builder-base maps from a local repository, then asks remote
 * loaders for fresh lists if a network is up; the callbacks hand results back through this
 * fragment's public fields. Tile taps refresh stored tokens, reset the new-map markers and open
 * the map screens, or share, open the store listing or open the privacy page.
 */
package app.home;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import app.core.CoreApplication;
import app.data.constants.Constants;
import app.data.remote.MapsLoader;
import app.data.remote.TokensLoader;
import app.data.remote.UpdateVersionLoader;
import app.data.remote.VillageMapsLoader;
import app.data.repository.MapsRepository;

import com.ralsarex.topclasher.clashbaselayoutlink.R;
import com.ralsarex.topclasher.clashbaselayoutlink.builderhalls.ActivityBuilderhallMaps2;
import com.ralsarex.topclasher.clashbaselayoutlink.maps.Maps;
import com.ralsarex.topclasher.clashbaselayoutlink.startup.ActivityVillageMaps2;
import com.ralsarex.topclasher.clashbaselayoutlink.update_version.update_version;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class HomeFragment extends Fragment {

    public ImageView menuIconOne, menuIconTwo, menuIconThree, menuIconFour, menuIconFive, menuIconSix;
    public AlertDialog rateDialog;
    public View rateDialogView;
    public AlertDialog promptDialog;
    public View promptDialogView;
    public LinearLayout rateStoreButton, promptStoreButton, laterButton;
    /**
     * Static so callback classes can reach it through HomeFragment; it points at the view inflated
     * by the most recent onCreateView.
     */
    public static TextView badgeViewOne;
    public static TextView badgeViewTwo;
    /**
     * Filled by UpdateCheckCallback from the installed package; 0 until that runs, and it keeps
     * its prior value if the package lookup fails.
     */
    public int installedVersionCode;
    public List<update_version> updateVersions = null;
    public List<Maps> maps;
    /**
     * Snapshot of the locally stored village list taken before any network refresh; showMaps
     * receives it alongside the refreshed list.
     */
    public List<Maps> previousMaps;
    /**
     * Replaced twice in onCreateView; the load callbacks read this field when results arrive, so
     * they use whichever instance was assigned last.
     */
    public MapsRepository mapRepository;
    public List<Maps> builderBaseMaps;
    public List<Maps> previousBuilderBaseMaps;

    public HomeFragment() {
    }

    /**
     * Builds the view on every inflation; the dialogs, rating check and map loading below only run
     * once the IS_GET_STARTED preference is true.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home, container, false);

        menuIconOne = v.findViewById(R.id.menuIconOne);
        menuIconTwo = v.findViewById(R.id.menuIconTwo);
        menuIconThree = v.findViewById(R.id.menuIconThree);
        menuIconFour = v.findViewById(R.id.menuIconFour);
        menuIconFive = v.findViewById(R.id.menuIconFive);
        menuIconSix = v.findViewById(R.id.menuIconSix);

        // Each icon is a drawable resource loaded through Glide with a cross-fade, tied to this
        // fragment's lifecycle.
        Glide.with(this)
                .load(Integer.valueOf(R.drawable.icon_1))
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(new RequestOptions())
                .into(menuIconOne);

        Glide.with(this).load(Integer.valueOf(R.drawable.icon_2)).transition(DrawableTransitionOptions.withCrossFade()).apply(new RequestOptions()).into(menuIconTwo);
        Glide.with(this).load(Integer.valueOf(R.drawable.icon_3)).transition(DrawableTransitionOptions.withCrossFade()).apply(new RequestOptions()).into(menuIconThree);
        Glide.with(this).load(Integer.valueOf(R.drawable.icon_4)).transition(DrawableTransitionOptions.withCrossFade()).apply(new RequestOptions()).into(menuIconFour);
        Glide.with(this).load(Integer.valueOf(R.drawable.icon_5)).transition(DrawableTransitionOptions.withCrossFade()).apply(new RequestOptions()).into(menuIconFive);
        Glide.with(this).load(Integer.valueOf(R.drawable.icon_6)).transition(DrawableTransitionOptions.withCrossFade()).apply(new RequestOptions()).into(menuIconSix);

        LinearLayout laytChart = (LinearLayout) v.findViewById(R.id.laytChart);
        LinearLayout laytChampion = (LinearLayout) v.findViewById(R.id.laytChampion);
        LinearLayout laytStore = (LinearLayout) v.findViewById(R.id.laytStore);
        LinearLayout laytShare = (LinearLayout) v.findViewById(R.id.laytShare);
        LinearLayout laytPrivacy = (LinearLayout) v.findViewById(R.id.laytPrivacy);
        LinearLayout laytComingSoon = (LinearLayout) v.findViewById(R.id.laytComingSoon);


        // menuClickListener is a field initializer, so it already exists when these calls run; one
        // listener serves all six tiles and tells them apart by view id.
        laytChart.setOnClickListener(menuClickListener);
        laytChampion.setOnClickListener(menuClickListener);
        laytStore.setOnClickListener(menuClickListener);
        laytShare.setOnClickListener(menuClickListener);
        laytPrivacy.setOnClickListener(menuClickListener);
        laytComingSoon.setOnClickListener(menuClickListener);

        // Assigned on every inflation, outside the get-started check, because onResume reads them.
        badgeViewOne = (TextView) v.findViewById(R.id.village_budge);
        badgeViewTwo = (TextView) v.findViewById(R.id.builder_budge);
        TextView budgeViewThree = (TextView) v.findViewById(R.id.clan_war_budge);

        if (CoreApplication.prefs.getBoolean("IS_GET_STARTED", false)) {


            SimpleDateFormat dateFormat2 =
                    new SimpleDateFormat("yyyy-M-dd HH:mm:ss");


            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-M-dd HH:mm:ss");
            formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
            try {
                // Formats now as GMT text and parses it back in the device zone, so the Date's
                // local wall clock shows the GMT time; for example 10:00 GMT on a UTC+3 device
                // gives a Date that prints 10:00 locally. The same GMT text is what gets stored
                // under the postponement keys. On a ParseException currentDate keeps its previous
                // value.
                Constants.currentDate = dateFormat2.parse(formatter.format(new Date()));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Built here but only shown from showPromptIfDue, which therefore needs this block to
            // have run first.
            promptDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.prompt, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setView(promptDialogView);
            promptDialog = builder.create();

            promptStoreButton =
                    promptDialogView.findViewById(R.id.lay_update);
            laterButton =
                    promptDialogView.findViewById(R.id.lay_later);

            // Opens the store listing; the dismiss then goes through the listener showPromptIfDue
            // attached, if it has run.
            promptStoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openStoreListing();
                    promptDialog.dismiss();

                }
            });

            // Postpones the update prompt: stamps endDate and stores the same GMT text under
            // maybeLaterUpdateKey, which showPromptIfDue reads back.
            laterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SimpleDateFormat dateFormat2 =
                            new SimpleDateFormat("yyyy-M-dd HH:mm:ss");
                    try {

                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-M-dd HH:mm:ss");
                        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));

                        Constants.endDate = dateFormat2.parse(formatter.format(new Date()));

                        CoreApplication.prefsEditor.putString(Constants.maybeLaterUpdateKey, formatter.format(new Date()));
                        CoreApplication.prefsEditor.commit();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    promptDialog.dismiss();
                }
            });

            rateDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.rating, null);
            AlertDialog.Builder rateBuilder = new AlertDialog.Builder(getActivity());
            rateBuilder.setView(rateDialogView);
            rateDialog = rateBuilder.create();

            rateStoreButton =
                    rateDialogView.findViewById(R.id.lay_rate);
            // laterButton is reused for the rating dialog; the update prompt's button keeps the
            // listener attached above, so the order of these steps matters.
            laterButton =
                    rateDialogView.findViewById(R.id.lay_later);

            rateStoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openStoreListing();

                    // KEY_rate = 1 marks the app as rated. rateStatus mirrors it, and the rating
                    // prompt only runs while it is 0.
                    CoreApplication.prefsEditor.putInt("KEY_rate", 1);
                    CoreApplication.prefsEditor.commit();
                    Constants.rateStatus = 1;
                    rateDialog.dismiss();
                }
            });

            // Postpones the rating: records startDate and the GMT text under maybeLaterKey, the
            // value the launch check below measures its day gap from.
            laterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SimpleDateFormat dateFormat2 =
                            new SimpleDateFormat("yyyy-M-dd HH:mm:ss");
                    try {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-M-dd HH:mm:ss");
                        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
                        Constants.startDate = dateFormat2.parse(formatter.format(new Date()));
                        CoreApplication.prefsEditor.putString(Constants.maybeLaterKey, formatter.format(new Date()));
                        CoreApplication.prefsEditor.commit();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    rateDialog.dismiss();
                }
            });
            // Missing keys fall back to 0 for the rating flag, 11 for the town hall and 9 for the
            // builder hall; current and saved values start equal.
            Constants.rateStatus = CoreApplication.prefs.getInt("KEY_rate", 0);
            Constants.savedTownHall = CoreApplication.prefs.getInt(Constants.townHallKey, 11);
            Constants.currentTownHall = Constants.savedTownHall;

            Constants.savedBuilderHall = CoreApplication.prefs.getInt(Constants.builderHallKey, 9);
            Constants.currentBuilderHall = Constants.savedBuilderHall;
            // Counts of new maps kept in preferences; 0 when absent.
            Constants.villageBudgeCount = CoreApplication.prefs.getInt(Constants.villageBudgeCountKey, 0);
            Constants.builderBudgeCount = CoreApplication.prefs.getInt(Constants.builderBudgeCountKey, 0);


            // A zero count leaves the badge as the layout has it here; onResume() hides it.
            if (Constants.villageBudgeCount > 0) {
                badgeViewOne.setText("" + Constants.villageBudgeCount);
                badgeViewOne.setVisibility(View.VISIBLE);
            }
            if (Constants.builderBudgeCount > 0) {
                badgeViewTwo.setText("" + Constants.builderBudgeCount);
                badgeViewTwo.setVisibility(View.VISIBLE);
            }

            // isFirstLaunch is a static flag, so the rating check and map loading run once per
            // process, except that a first home run leaves it set.
            if (Constants.isFirstLaunch) {
                if (Constants.rateStatus == 0) {

                    // Reads the last rating postponement; the fallback string also goes through
                    // CoreApplication.dateFormat, and if parsing throws, startDate keeps whatever
                    // it held before.
                    String dbDate2 = CoreApplication.prefs.getString(Constants.maybeLaterKey, "2019");

                    try {
                        Constants.startDate = CoreApplication.dateFormat.parse(dbDate2);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    int totalAppRunTimes2 = CoreApplication.prefs.getInt("KEY_app_run_times", 0);
                    int totalMayLaterTimes = CoreApplication.prefs.getInt("KEY_app_run_times2", 0);
                    // KEY_app_run_times is only written while the new count is below 3: stored 0
                    // and 1 become 1 and 2, then every later launch computes 3 again without
                    // saving it.
                    int updatedAppRunTimes2 = totalAppRunTimes2 + 1;

                    // Ask for a rating on the third launch, or again after a postponement
                    // once more than two days and enough launches have passed
                    if (updatedAppRunTimes2 == 3 && Constants.startDate == null) {
                        // Shown on each such launch as long as no postponement date is known.
                        rateDialog.show();
                    } else if (updatedAppRunTimes2 < 3) {
                        CoreApplication.prefsEditor.putInt("KEY_app_run_times", updatedAppRunTimes2);
                        CoreApplication.prefsEditor.commit();
                    } else if (Constants.startDate != null) {
                        // Counts launches since a postponement; the test below uses the count read
                        // before this increment.
                        CoreApplication.prefsEditor.putInt("KEY_app_run_times2", totalMayLaterTimes + 1);
                        CoreApplication.prefsEditor.commit();

                        long diff = CoreApplication.daysBetween(Constants.startDate, Constants.currentDate);

                        // Example: with the counter read as 4 and daysBetween giving 3, the
                        // counter resets to 0 and the dialog shows; read as 3, it is saved as 4
                        // and the next launch qualifies if the gap still exceeds two.
                        if (diff > 2 && totalMayLaterTimes > 3) {
                            CoreApplication.prefsEditor.putInt("KEY_app_run_times2", 0);
                            CoreApplication.prefsEditor.commit();
                            rateDialog.show();
                        }

                    }

                    // Attached after the show decision, so any dismissal of the rating dialog,
                    // including after the rate button, stores the current time as a new
                    // postponement date.
                    rateDialog.setOnDismissListener(new DateSavingDismissListener(HomeFragment.this));
                }


                // On the first home run only the flag is cleared; no maps load, and isFirstLaunch
                // stays true, so a later onCreateView in this process runs this block again.
                if (CoreApplication.prefs.getBoolean(Constants.homeFirstRunKey, true)) {
                    CoreApplication.prefsEditor.putBoolean(Constants.homeFirstRunKey, false);
                    CoreApplication.prefsEditor.commit();
                } else {
                    /*Load maps*/
                    // maps
                    mapRepository = new MapsRepository(getActivity());
                    // Reads the locally stored village maps at once, ordered by the shared
                    // orderByMapDate clause.
                    maps =
                            mapRepository.getMaps(
                                    Constants.currentTownHall, null, Constants.orderByMapDate, false);
                    // Both names point at the same list until MapsLoadCallback swaps in a non-null
                    // result.
                    previousMaps = maps;
                    if (isNetworkAvailable()) {
                        // currentTownHall equals savedTownHall here, so the local read and the
                        // remote request use the same hall; the result reaches the fragment
                        // through MapsLoadCallback.
                        new MapsLoader(
                                new MapsLoadCallback(this),
                                null,
                                Constants.savedTownHall,
                                null,
                                Constants.orderByMapDate);
                    } else {
                        // Offline, the local list is shown straight away against the village
                        // badge.
                        mapRepository.showMaps(
                                badgeViewOne, maps, previousMaps, false);
                    }

                    // builder base
                    mapRepository = new MapsRepository(getActivity());
                    // A second repository replaces the first; builder-base maps are filtered by
                    // the builderbase type and the saved builder hall.
                    builderBaseMaps =
                            mapRepository.getMaps(
                                    Constants.savedBuilderHall, "builderbase", Constants.orderByMapDate, false);
                    previousBuilderBaseMaps = builderBaseMaps;

                    if (isNetworkAvailable()) {
                        // Results reach builderBaseMaps through BuilderBaseLoadCallback, which
                        // also shows them.
                        new VillageMapsLoader(
                                new BuilderBaseLoadCallback(this),
                                getActivity(),
                                null,
                                Constants.savedBuilderHall,
                                "builderbase",
                                Constants.orderByMapDate);
                    } else {
                        mapRepository.showMaps(
                                badgeViewTwo, builderBaseMaps, previousBuilderBaseMaps, true);
                    }

                    if (isNetworkAvailable()) {
                        // UpdateCheckCallback may call showPromptIfDue, which relies on
                        // promptDialog and currentDate set earlier in this method.
                        new UpdateVersionLoader(new UpdateCheckCallback(this));
                    }

                    // Cleared only here, after loads have been started, so the rating check and
                    // loads do not repeat while the process lives.
                    Constants.isFirstLaunch = false;
                }
            }
        }

        return v;
    }

    /**
     * One listener for all six tiles; each case ends with return, and ids not listed do nothing.
     */
    public View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.laytChampion:
                    // Refreshes stored tokens in the background when online; the builder-base
                    // screen opens either way.
                    if (isNetworkAvailable()) {
                        new TokensLoader(new TokenLoadCallback(HomeFragment.this));
                    }

                    SimpleDateFormat dateFormat2 =
                            new SimpleDateFormat("yyyy-M-dd HH:mm:ss");


                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-M-dd HH:mm:ss");
                    formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
                    try {
                        // Refreshes currentDate with the same GMT reparse used in onCreateView.
                        Constants.currentDate = dateFormat2.parse(formatter.format(new Date()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Clears the new builder-base markers and the in-memory badge count, which
                    // onResume then shows as hidden.
                    Constants.newBuilderBaseMapIds.clear();
                    Constants.builderBudgeCount = 0;
                    // Resets the shared sort clause to newest first, then reloads the builder hall
                    // from preferences, default 9, into both current and saved.
                    Constants.orderByMapDate = " ORDER BY map_date DESC";
                    Constants.currentBuilderHall = CoreApplication.prefs.getInt(Constants.builderHallKey, 9);
                    Constants.savedBuilderHall = Constants.currentBuilderHall;

                    Intent intent = new Intent(getActivity(), ActivityBuilderhallMaps2.class);

                    try {
                        // If no activity matches, the tap does nothing.
                        startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {

                    }

                    return;
                case R.id.laytComingSoon:
                    // not available in this version
                    Toast.makeText(getActivity(), "Not available in this version", Toast.LENGTH_SHORT).show();
                    return;
                // Village counterpart of the case above: same token refresh and time stamp, then
                // the village screen.
                case R.id.laytChart:
                    if (isNetworkAvailable()) {
                        new TokensLoader(new TokenLoadCallback(HomeFragment.this));
                    }

                    SimpleDateFormat dateFormat3 =
                            new SimpleDateFormat("yyyy-M-dd HH:mm:ss");


                    SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-M-dd HH:mm:ss");
                    formatter2.setTimeZone(TimeZone.getTimeZone("GMT"));
                    try {
                        Constants.currentDate = dateFormat3.parse(formatter2.format(new Date()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Clears the five village new-map id sets and zeroes the in-memory count;
                    // onResume re-reads villageBudgeCount from preferences, so the badge there
                    // follows the stored value.
                    Constants.newWarMapIds.clear();
                    Constants.newTrophyMapIds.clear();
                    Constants.newFarmingMapIds.clear();
                    Constants.newHybridMapIds.clear();
                    Constants.newFunnyMapIds.clear();
                    Constants.villageBudgeCount = 0;
                    Constants.orderByMapDate = " ORDER BY map_date DESC";
                    // Town hall comes back from preferences, default 11, into both current and
                    // saved.
                    Constants.currentTownHall = CoreApplication.prefs.getInt(Constants.townHallKey, 11);
                    Constants.savedTownHall = Constants.currentTownHall;

                    Intent intent2 = new Intent(getActivity(), ActivityVillageMaps2.class);

                    try {
                        startActivity(intent2);
                    } catch (ActivityNotFoundException ignored) {

                    }

                    return;
                case R.id.laytShare:
                    // Sends fixed share text through a chooser.
                    shareText("Share with",
                            "Hi , install Top Clasher Pro and get best bases for clash of clans :\nhttps://play.google.com/store/apps/details?id=com.ralsarex.topclasher.clashbaselayoutlink");
                    return;

                case R.id.laytStore:
                    openStoreListing();
                    return;

                // Opens the privacy page in whatever app handles web links; with none installed
                // the tap does nothing.
                case R.id.laytPrivacy:
                    Intent intent4 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://privacy.example/privacy-policy/topclasher_privacy_policy.html"));

                    try {
                        startActivity(intent4);
                    } catch (ActivityNotFoundException ignored) {

                    }
                    return;




            }
        }
    };


    /**
     * True only when an active network reports connected; needs the fragment attached, since it
     * reaches the system service through getActivity().
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Opens this app's store page through the market scheme, falling back to the web page when no
     * app takes that scheme.
     */
    public void openStoreListing() {
        Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store screen off the back stack once left; NEW_DOCUMENT with
        // MULTIPLE_TASK opens it as its own task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + getActivity().getPackageName())));
        }
    }

    /**
     * Shows the update prompt unless a postponement under four days old is on record; called from
     * UpdateCheckCallback and needs promptDialog and currentDate from onCreateView.
     */
    public void showPromptIfDue() {


        try {
            // If the stored text fails to parse, endDate keeps any value set earlier in this
            // process, such as by the later button.
            Constants.endDate = CoreApplication.dateFormat.parse(CoreApplication.prefs.getString(Constants.maybeLaterUpdateKey, "2019"));

        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Show the update prompt unless it was postponed within the last four days
        if (Constants.endDate == null || (Constants.endDate != null && CoreApplication.daysBetween(Constants.endDate, Constants.currentDate) > 4)) {

            // Example: a postponement with daysBetween giving 5 shows the prompt; a gap of exactly
            // 4 does not.
            promptDialog.show();

        }

        // Any dismissal, from either button or back, stamps a new postponement; a dialog holds one
        // dismiss listener, so calling this again replaces it. It is attached even when the prompt
        // was not shown.
        promptDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SimpleDateFormat dateFormat2 =
                        new SimpleDateFormat("yyyy-M-dd HH:mm:ss");
                try {

                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-M-dd HH:mm:ss");
                    formatter.setTimeZone(TimeZone.getTimeZone("GMT"));

                    Constants.endDate = dateFormat2.parse(formatter.format(new Date()));

                    CoreApplication.prefsEditor.putString(Constants.maybeLaterUpdateKey, formatter.format(new Date()));
                    CoreApplication.prefsEditor.commit();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Refreshes both badges on each return to this screen, once get-started is done.
     */
    @Override
    public void onResume() {
        super.onResume();

        Log.e("onResume", "is calling");

        if (CoreApplication.prefs.getBoolean("IS_GET_STARTED", false)) {
            // Village count is re-read from preferences, overriding the in-memory value; the
            // builder count below uses the in-memory value, which the builder tile zeroes.
            Constants.villageBudgeCount = CoreApplication.prefs.getInt(Constants.villageBudgeCountKey, 0);
            if (Constants.villageBudgeCount > 0) {
                badgeViewOne.setVisibility(View.VISIBLE);
                badgeViewOne.setText("" + Constants.villageBudgeCount);
            } else {
                badgeViewOne.setText("" + Constants.villageBudgeCount);
                badgeViewOne.setVisibility(View.GONE);
            }

            if (Constants.builderBudgeCount > 0) {
                badgeViewTwo.setText("" + Constants.builderBudgeCount);
                badgeViewTwo.setVisibility(View.VISIBLE);
            } else {
                badgeViewTwo.setText("" + Constants.builderBudgeCount);
                badgeViewTwo.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Wraps the text in a plain-text send intent and lets the user pick the target app through a
     * chooser titled Share.
     */
    public void shareText(String subject, String body) {
        Intent txtIntent = new Intent(android.content.Intent.ACTION_SEND);
        txtIntent.setType("text/plain");
        txtIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        txtIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
        startActivity(Intent.createChooser(txtIntent, "Share"));
    }


}
