/*
 * Shows the town hall and builder hall pickers and saves the chosen levels when the change row is
 * tapped. A spinner position maps to a level by adding 4, so both lists start at level 4, and the
 * stored preference is turned back into a selection by subtracting 4. A tap records the change
 * time, syncs the saved and current levels in Constants from preferences and writes any level that
 * differs from the stored one. A new town hall level also clears the five category done flags. All
 * writes go through the shared editor from CoreApplication and are committed synchronously.
 */
package app.home;

import static app.core.CoreApplication.prefs;
import static app.core.CoreApplication.prefsEditor;
import static app.data.constants.Constants.builderHallKey;
import static app.data.constants.Constants.currentBuilderHall;
import static app.data.constants.Constants.currentTownHall;
import static app.data.constants.Constants.farmingDoneKey;
import static app.data.constants.Constants.funnyDoneKey;
import static app.data.constants.Constants.hybridDoneKey;
import static app.data.constants.Constants.savedBuilderHall;
import static app.data.constants.Constants.savedTownHall;
import static app.data.constants.Constants.townHallChangedDate;
import static app.data.constants.Constants.townHallKey;
import static app.data.constants.Constants.townLevelChangedKey;
import static app.data.constants.Constants.trophyDoneKey;
import static app.data.constants.Constants.warDoneKey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ralsarex.topclasher.clashbaselayoutlink.R;

import app.maps.adapter.IconSpinnerAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class HallSettingsFragment extends Fragment {
    public LinearLayout changeLayout;
    public String[] townHallNames;
    public String[] builderHallNames;
    /**
     * Index i holds the icon for level i + 4, so the ten entries cover levels 4 to 13 and line up
     * with townHallNames.
     */
    public int[] townHallIcons = {R.drawable.townhall_icon_4, R.drawable.townhall_icon_5, R.drawable.townhall_icon_6, R.drawable.townhall_icon_7,
            R.drawable.townhall_icon_8, R.drawable.townhall_icon_9,R.drawable.townhall_icon_10, R.drawable.townhall_icon_11,
            R.drawable.townhall_icon_12, R.drawable.townhall_icon_13};
    /**
     * Six icons for builder hall levels 4 to 9, in the same position-plus-four order.
     */
    public int[] builderHallIcons = {R.drawable.builderhall_icon_4, R.drawable.builderhall_icon_5, R.drawable.builderhall_icon_6, R.drawable.builderhall_icon_7,
            R.drawable.builderhall_icon_8, R.drawable.builderhall_icon_9};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        changeLayout = (LinearLayout) rootView.findViewById(R.id.changeLayout);
        LinearLayout townHallLayout = (LinearLayout) rootView.findViewById(R.id.townHallLayout);
        townHallNames = new String[] {"Town Hall 4","Town Hall 5","Town Hall 6","Town Hall 7","Town Hall 8",
                "Town Hall 9","Town Hall 10","Town Hall 11","Town Hall 12","Town Hall 13"};
        builderHallNames = getResources().getStringArray(R.array.builder_hall_array);

        final Spinner townHallSpinner = (Spinner) rootView.findViewById(R.id.townHallSpinner);
        townHallSpinner.setAdapter(new IconSpinnerAdapter(
                getActivity(),
                townHallIcons,
                townHallNames));
        // With the default of 11 the position is 7, the Town Hall 11 entry.
        townHallSpinner.setSelection(prefs.getInt(townHallKey, 11) - 4);

        builderHallNames = getResources().getStringArray(R.array.builder_hall_array);
        final Spinner builderHallSpinner = (Spinner) rootView.findViewById(R.id.builderHallSpinner);
        builderHallSpinner.setAdapter(new IconSpinnerAdapter(
                getActivity(),
                builderHallIcons,
                builderHallNames));
        // With the default of 9 the position is 5.
        builderHallSpinner.setSelection(prefs.getInt(builderHallKey, 9) - 4);


        changeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first formatter uses the device time zone and the second uses GMT.
                // Formatting now in GMT and parsing the result as local time gives a Date whose
                // local fields show the GMT clock time, so 14:00 in GMT+2 becomes a Date reading
                // 12:00 local.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-M-dd HH:mm:ss");
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-M-dd HH:mm:ss");
                simpleDateFormat2.setTimeZone(TimeZone.getTimeZone("GMT"));
                Date nowGMTDate = null;
                try {
                    nowGMTDate = simpleDateFormat.parse(simpleDateFormat2.format(new Date()));
                    townHallChangedDate = nowGMTDate;
                    // The preference stores the GMT string itself, and it is written on every tap,
                    // even when neither level changes.
                    prefsEditor.putString(townLevelChangedKey, simpleDateFormat2.format(new Date()));
                    prefsEditor.commit();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Reloaded from preferences before the comparison, so it uses the committed level
                // and not whatever value Constants held before.
                savedTownHall = prefs.getInt(townHallKey, 11);
                currentTownHall = savedTownHall;
                savedBuilderHall = prefs.getInt(builderHallKey, 9);
                currentBuilderHall = savedBuilderHall;

                // Position 9 means level 13; when the selected level differs from the stored one,
                // the five category flags are cleared and the new level is stored in the same
                // commit.
                if(townHallSpinner.getSelectedItemPosition() + 4 != savedTownHall) {
                    prefsEditor.putBoolean(warDoneKey, false);
                    prefsEditor.putBoolean(trophyDoneKey, false);
                    prefsEditor.putBoolean(farmingDoneKey, false);
                    prefsEditor.putBoolean(hybridDoneKey, false);
                    prefsEditor.putBoolean(funnyDoneKey, false);

                    prefsEditor.putInt(townHallKey, townHallSpinner.getSelectedItemPosition() + 4);
                    prefsEditor.commit();
                    // Read back after the commit so Constants holds exactly what was persisted.
                    savedTownHall = prefs.getInt(townHallKey, 11);
                    currentTownHall= savedTownHall;
                }
                // A builder hall change only stores the level and clears no flags.
                if(builderHallSpinner.getSelectedItemPosition() + 4 != savedBuilderHall) {
                    prefsEditor.putInt(builderHallKey, builderHallSpinner.getSelectedItemPosition() + 4);
                    prefsEditor.commit();
                    savedBuilderHall = prefs.getInt(builderHallKey, 9);
                    currentBuilderHall= savedBuilderHall;
                }

                // Shown on every tap, whether or not any level changed.
                Toast.makeText(getActivity(), "successfully changed", Toast.LENGTH_LONG).show();
            }

        });

        return rootView;
    }


}
