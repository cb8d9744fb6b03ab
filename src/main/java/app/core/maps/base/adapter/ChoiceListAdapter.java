package app.core.maps.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsarex.topclasher.clashbaselayoutlink.R;

/**
 * List rows of icon and name for the hall choice dialogs; names and icons pair by position.
 */
public class ChoiceListAdapter extends BaseAdapter {
    public Context context;
    public String[] names;
    public int[] icons;

    public ChoiceListAdapter(Context context, String[] names, int[] icons) {
        this.context = context;
        this.names = names;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choice_list, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.image_view_choice_icon)).setImageResource(icons[position]);
        ((TextView) convertView.findViewById(R.id.text_view_choice_name)).setText(names[position]);
        return convertView;
    }
}
