/*
 * Keeps app-wide state in static fields and fills it in onCreate: the shared preferences file and
 * its editor, four SQLite helpers opened as writable databases, and four data classes built on the
 * application context. Other classes read these fields through static imports, so they are null
 * only to code that runs before onCreate. The static methods hold no state: coolFormat shortens
 * large counts, and timeAgo, elapsedUnits and daysBetween turn the gap between two dates into an
 * age bucket or a count of whole days. The memory callbacks are passed on to Glide's cache.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.transition.TransitionInflater;

import com.ralsarex.topclasher.clashbaselayoutlink.News.NewsDatabase;
import com.ralsarex.topclasher.clashbaselayoutlink.News.NewsList;
import com.ralsarex.topclasher.clashbaselayoutlink.maps.MapsList;
import com.ralsarex.topclasher.clashbaselayoutlink.tokens.tokens_List;
import com.ralsarex.topclasher.clashbaselayoutlink.units.UnitsDatabase;
import com.ralsarex.topclasher.clashbaselayoutlink.units.UnitsList;
import com.ralsarex.topclasher.clashbaselayoutlink.user_comment.CommentsDatabase;
import com.ralsarex.topclasher.clashbaselayoutlink.user_comment.CommentsList;

import app.comments.CommentsDatabaseHelper;
import app.update.UpdateConfig;
import app.data.repository.MapsRepository;
import app.network.MapsOpenHelper;
import app.news.storage.NewsSqliteHelper;
import app.ui.units.UnitsOpenHelper;

import androidx.multidex.MultiDex;

import com.bumptech.glide.Glide;

import retrofit2.Call;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CoreApplication extends Application {
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    public static Context appContext;
    public static MapsOpenHelper mapsHelper;
    public static CommentsDatabaseHelper commentsHelper;
    public static UnitsOpenHelper unitsHelper;
    public static NewsSqliteHelper newsHelper;
    public static SQLiteDatabase mapsDb;
    public static SQLiteDatabase commentsDb;
    public static SQLiteDatabase unitsDb;
    public static SQLiteDatabase newsDb;
    public static MapsRepository mapsRepository;
    public static NewsDatabase newsDatabase;
    public static CommentsDatabase commentsDatabase;
    public static UnitsDatabase unitsDatabase;
    public static Call<MapsList> mapsCall;
    public static Call<UnitsList> unitsCall;
    public static Call<NewsList> newsCall;
    public static Call<UpdateConfig> updateVersionCall;
    public static Call<tokens_List> tokensCall;
    public static Call<CommentsList> commentsCall;
    public static SimpleDateFormat dateFormat;
    /**
     * Indexed by recursion depth in coolFormat: 0 is thousands, 1 millions, 2 billions and 3
     * trillions; a fifth level would index past the end and throw ArrayIndexOutOfBoundsException.
     */
    public static char[] suffixes = new char[]{'k', 'm', 'b', 't'};

    // Shortens a number to at most one decimal followed by a k/m/b/t suffix
    public static String coolFormat(double n, int iteration) {
        // Truncates to whole hundreds, then divides by ten to get thousands with one decimal: 1234
        // becomes 12 hundreds and then 1.2, and values under 1000 give 0.x, so 500 gives 0.5.
        double d = ((long) n / 100) / 10.0d;
        // True when the single decimal is zero, as 15.0 from 15000 is.
        boolean isRound = (d * 10.0d) % 10.0d == 0.0d;
        // Still a thousand or more of this unit, so it divides again under the next suffix:
        // 2,500,000 gives 2500.0 at 'k', then 2.5 with 'm'.
        if (d >= 1000.0d) {
            return coolFormat(d, iteration + 1);
        }
        // Whole values and values of ten or more print only the integer part, so 15000 gives "15k"
        // and 12345 gives "12k"; only values under ten with a nonzero decimal keep it, so 1234
        // gives "1.2k".
        return ((d > 99.9d || isRound || (!isRound && d > 9.99d)) ? (int) d * 10 / 10 : new StringBuilder(d + "").toString()) + "" + suffixes[iteration];
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed right after the base context is attached and before onCreate, so classes in
        // secondary dex files can load during the rest of startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The returned inflater is discarded, and the call runs only on API 19 and higher,
            // where TransitionInflater exists.
            TransitionInflater.from(getApplicationContext());
        }
        // This name must match Constants.prefsName, because the two are separate literals.
        prefs = getSharedPreferences("user_informations", MODE_PRIVATE);
        // A single shared editor: callers put values on it and must commit or apply themselves, as
        // the settings fragment does.
        prefsEditor = prefs.edit();
        // The pattern has an unpadded month and the 12-hour hh field, unlike the HH pattern the
        // settings fragment uses for its saved change date.
        dateFormat = new SimpleDateFormat("yyyy-M-dd hh:mm:ss");
        mapsHelper = new MapsOpenHelper(getApplicationContext());
        // Each database is opened writable at once on the main thread, so any schema creation or
        // upgrade runs during startup and not at the first query.
        mapsDb = mapsHelper.getWritableDatabase();
        commentsHelper = new CommentsDatabaseHelper(getApplicationContext());
        commentsDb = commentsHelper.getWritableDatabase();
        unitsHelper = new UnitsOpenHelper(getApplicationContext());
        unitsDb = unitsHelper.getWritableDatabase();
        newsHelper = new NewsSqliteHelper(getApplicationContext());
        newsDb = newsHelper.getWritableDatabase();
        mapsRepository = new MapsRepository(getApplicationContext());
        commentsDatabase = new CommentsDatabase(getApplicationContext());
        unitsDatabase = new UnitsDatabase(getApplicationContext());
        newsDatabase = new NewsDatabase(getApplicationContext());
    }

    /**
     * Buckets the gap in whole seconds, using 30-day months and 360-day years, and reports the
     * count for the matching unit, truncated. A gap of 5,400,000 ms is 5400 seconds, which falls
     * in the hours bucket and gives "1 hours ago". A negative gap, where endDate comes before
     * startDate, lands in the seconds bucket with a negative count, and a null date throws
     * NullPointerException.
     */
    public static String timeAgo(Date startDate, Date endDate) {
        long totalSeconds = (endDate.getTime() - startDate.getTime()) / 1000;
        long different = endDate.getTime() - startDate.getTime();
        System.out.println("startDate : " + startDate);
        System.out.println("endDate : " + endDate);
        System.out.println("different : " + different);
        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;
        long monthInMilli = daysInMilli * 30;
        long yearInMilli = monthInMilli * 12;
        long elapsedDays = different / daysInMilli;
        long elapsedSeconds = different / secondsInMilli;
        long elapsedMinutes = different / minutesInMilli;
        long elapsedHours = different / hoursInMilli;
        long elapsedMonths = different / monthInMilli;
        long elapsedYears = different / yearInMilli;

        String stringTime;
        if (totalSeconds < 60) { // seconds ago
            stringTime = elapsedSeconds + " seconds ago";
        } else if (totalSeconds < 60 * 60 && totalSeconds >= 60) {// minutes ago
            stringTime = elapsedMinutes + " minutes ago";
        } else if (totalSeconds < 60 * 60 * 24 && totalSeconds >= 60 * 60) { // hours ago
            stringTime = elapsedHours + " hours ago";
        } else if (totalSeconds < 60 * 60 * 24 * 30 && totalSeconds >= 60 * 60 * 24) { // days ago
            stringTime = elapsedDays + " days ago";
        } else if (totalSeconds < 60 * 60 * 24 * 30 * 12 && totalSeconds >= 60 * 60 * 24 * 30) { // month ago
            stringTime = elapsedMonths + " months ago";
        } else if (totalSeconds < 60 * 60 * 24 * 30 * 12) {
            return null;
        } else { // year ago
            stringTime = elapsedYears + " years ago";

            return stringTime;
        }
        return stringTime;
    }

    /**
     * Counts whole days from the millisecond gap, truncated toward zero, so 47 hours gives 1 and
     * minus 47 hours gives -1; the long quotient is then narrowed to int.
     */
    public static int daysBetween(Date startDate, Date endDate) {
        long totalSeconds = (endDate.getTime() - startDate.getTime()) / 1000;
        long different = endDate.getTime() - startDate.getTime();
        System.out.println("startDate : " + startDate);
        System.out.println("endDate : " + endDate);
        System.out.println("different : " + different);
        long daysInMilli = 1000 * 60 * 60 * 24;
        long elapsedDays = different / daysInMilli;

        return (int)elapsedDays;
    }

    /**
     * Uses the same buckets as timeAgo but returns only the number, so the caller supplies the
     * unit text; a gap of three days and five hours returns 3.
     */
    public static long elapsedUnits(Date startDate, Date endDate) {
        long totalSeconds = (endDate.getTime() - startDate.getTime()) / 1000;
        long different = endDate.getTime() - startDate.getTime();
        System.out.println("startDate : " + startDate);
        System.out.println("endDate : " + endDate);
        System.out.println("different : " + different);
        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;
        long monthInMilli = daysInMilli * 30;
        long yearInMilli = monthInMilli * 12;
        long elapsedDays = different / daysInMilli;
        long elapsedSeconds = different / secondsInMilli;
        long elapsedMinutes = different / minutesInMilli;
        long elapsedHours = different / hoursInMilli;
        long elapsedMonths = different / monthInMilli;
        long elapsedYears = different / yearInMilli;

        if (totalSeconds < 60) { // seconds ago
            return elapsedSeconds;
        } else if (totalSeconds < 60 * 60 && totalSeconds >= 60) {// minutes ago
            return elapsedMinutes;
        } else if (totalSeconds < 60 * 60 * 24 && totalSeconds >= 60 * 60) { // hours ago
            return elapsedHours;
        } else if (totalSeconds < 60 * 60 * 24 * 30 && totalSeconds >= 60 * 60 * 24) { // days ago
            return elapsedDays;
        } else if (totalSeconds < 60 * 60 * 24 * 30 * 12 && totalSeconds >= 60 * 60 * 24 * 30) { // month ago
            return elapsedMonths;
        } else if (totalSeconds >= 60 * 60 * 24 * 30 * 12) { // year ago
            return elapsedYears;
        }

        return 0;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Lets Glide shrink its memory caches to suit the trim level the system passes in.
        Glide.get(this).trimMemory(level);
    }
}
