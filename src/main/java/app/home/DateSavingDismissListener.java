/*
 * Records a rating postponement whenever the rating dialog closes: it stamps Constants.startDate
 * with the current time and stores the same time as GMT text under maybeLaterKey, which
 * HomeFragment reads back on a later launch to measure the day gap.
 */
package app.home;

import android.content.DialogInterface;

import app.core.CoreApplication;
import app.data.constants.Constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateSavingDismissListener implements DialogInterface.OnDismissListener {
    public DateSavingDismissListener(HomeFragment homeFragment) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        SimpleDateFormat dateFormat2 =
                new SimpleDateFormat("yyyy-M-dd HH:mm:ss");
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-M-dd HH:mm:ss");
            formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
            // Uses the same GMT wall-clock reparse as HomeFragment, so it compares consistently
            // with currentDate.
            Constants.startDate = dateFormat2.parse(formatter.format(new Date()));
            // On a ParseException the preference write is skipped along with the date.
            CoreApplication.prefsEditor.putString(Constants.maybeLaterKey, formatter.format(new Date()));
            CoreApplication.prefsEditor.commit();
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }
}
