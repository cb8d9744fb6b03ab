/*
 * Supplies a BaseAdapter for spinners and dialog lists. getCount follows names and getItem returns
 * the name string. getView inflates icon_spinner_row only when there is no recycled view, then
 * fills its icon and name for the position.
 */
package app.maps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsarex.topclasher.clashbaselayoutlink.R;

/**
 * Spinner rows of icon and name; icons and names pair by position.
 */
public class IconSpinnerAdapter extends BaseAdapter {
    public Context context;
    public int[] icons;
    public String[] names;

    public IconSpinnerAdapter(Context context, int[] icons, String[] names) {
        this.context = context;
        this.icons = icons;
        this.names = names;
    }

    @Override
    public int getCount() {
        // names sets the row count, so icons must be at least as long; for example, 5 names with 4
        // icons fail at position 4 with ArrayIndexOutOfBoundsException.
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the arrays keep their
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are and only refilled, so both views are set on every
        // call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.icon_spinner_row, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.spinner_icon)).setImageResource(icons[position]);
        ((TextView) convertView.findViewById(R.id.spinner_name)).setText(names[position]);
        return convertView;
    }
}
