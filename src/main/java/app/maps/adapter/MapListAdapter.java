package app.maps.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.CoreApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.ralsarex.topclasher.clashbaselayoutlink.R;
import com.ralsarex.topclasher.clashbaselayoutlink.maps.Maps;
import com.ralsarex.topclasher.clashbaselayoutlink.startup.GridAutoFitLayoutManager;

import java.util.List;

/**
 * The map rows of MapsAdapter without ads and without a click of their own: its users open the
 * details by touch position, which indexes maps directly.
 */
public class MapListAdapter extends RecyclerView.Adapter<MapListAdapter.MapViewHolder> {
    private static final int maps = 1;
    private static final int maps_big = 2;

    public List<Maps> items;
    public Context context;
    public GridAutoFitLayoutManager layoutManager;

    public MapListAdapter(Context context, List<Maps> items, GridAutoFitLayoutManager layoutManager) {
        this.context = context;
        this.items = items;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (layoutManager.getLayoutMode() == 1) {
            return maps_big;
        } else {
            return maps;
        }
    }

    @Override
    public MapViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == maps_big ? R.layout.layout_maps_big : R.layout.layout_maps;
        return new MapViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(MapViewHolder mapHolder, int position) {
        Maps item = items.get(position);

        mapHolder.votesText.setText(count(item.getMap_votes()));
        mapHolder.viewersText.setText(count(item.getMap_viewers()));
        mapHolder.downloadsText.setText(count(item.getMap_downloads()));

        RequestBuilder<Drawable> request = Glide.with(context).load(item.getMap_link());
        request.thumbnail(0.1F);
        request.transition(DrawableTransitionOptions.withCrossFade());
        request.apply(new RequestOptions().placeholder(R.drawable.placeholder).format(DecodeFormat.PREFER_RGB_565).skipMemoryCache(true)).override(800, 370).into(mapHolder.thumbnail);

        mapHolder.newBadge.setVisibility(item.getIs_new() != 0 ? View.VISIBLE : View.INVISIBLE);
        mapHolder.favoriteBadge.setVisibility(item.getFavorite() == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Counts of 1000 and above go through CoreApplication.coolFormat, as in MapsAdapter.
     */
    public static String count(int n) {
        return n >= 1000 ? CoreApplication.coolFormat(n, 0) : n + "";
    }

    public static class MapViewHolder extends RecyclerView.ViewHolder {

        public TextView votesText, downloadsText, viewersText;
        public ImageView newBadge, thumbnail, favoriteBadge;

        public MapViewHolder(View item) {
            super(item);
            this.votesText = (TextView) item.findViewById(R.id.td_download);
            this.downloadsText = (TextView) item.findViewById(R.id.td_view);
            this.viewersText = (TextView) item.findViewById(R.id.td_votes);
            this.thumbnail = (ImageView) item.findViewById(R.id.td_thumbnail);
            this.newBadge = (ImageView) item.findViewById(R.id.td_new_map_clash);
            this.favoriteBadge = (ImageView) item.findViewById(R.id.td_favorite_map_image_view);
        }
    }
}
