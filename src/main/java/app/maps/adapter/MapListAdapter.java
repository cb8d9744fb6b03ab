/*
 * Reuses MapsAdapter's binding for a plain list of Maps and then strips the thumbnail's click, so
 * touches fall through to a listener on the RecyclerView.
 */
package app.maps.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsarex.topclasher.clashbaselayoutlink.maps.Maps;
import com.ralsarex.topclasher.clashbaselayoutlink.startup.GridAutoFitLayoutManager;

import java.util.List;

/**
 * The map rows of MapsAdapter without ads and without a click of their own: its users open the
 * details by touch position, which indexes maps directly.
 */
public class MapListAdapter extends MapsAdapter {

    @SuppressWarnings("unchecked")
    public MapListAdapter(Context context, List<Maps> items, GridAutoFitLayoutManager layoutManager) {
        // The double cast only changes the generic type; the same list object is passed on.
        super(context, (List<Object>) (List<?>) items, layoutManager);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The listener is cleared after super's bind, so any listener that bind sets is removed.
        // setOnClickListener makes a view clickable even when given null, which is why
        // setClickable(false) must follow it; otherwise the thumbnail would consume the tap.
        super.onBindViewHolder(holder, position);
        ((MapViewHolder) holder).thumbnail.setOnClickListener(null);
        ((MapViewHolder) holder).thumbnail.setClickable(false);
    }
}
