/*
 * Reorders the names-first arguments of the choice dialogs into the icons-first order of
 * IconSpinnerAdapter; all row building is inherited.
 */
package app.core.maps.base.adapter;

import android.content.Context;

import app.maps.adapter.IconSpinnerAdapter;

/**
 * List rows of icon and name for the hall choice dialogs; names and icons pair by position.
 */
public class ChoiceListAdapter extends IconSpinnerAdapter {

    public ChoiceListAdapter(Context context, String[] names, int[] icons) {
        super(context, icons, names);
    }
}
