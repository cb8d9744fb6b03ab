/*
 * Binds a list of Units to rows inflated from unit_row. onCreateViewHolder looks up the image and
 * two text views once per row, and onBindViewHolder fills them for position i. The list is held by
 * reference, so a caller that changes it must notify the adapter itself.
 */
package com.ralsarex.topclasher.clashbaselayoutlink.units;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralsarex.topclasher.clashbaselayoutlink.R;

import java.util.List;

/**
 * Unit rows: the image at unit_link, the name and the levels.
 */
public class UnitsAdapter extends RecyclerView.Adapter<UnitsAdapter.UnitViewHolder> {
    public Context context;
    public List<Units> unitsList;

    public class UnitViewHolder extends RecyclerView.ViewHolder {
        public ImageView unitImage;
        public TextView unitName;
        public TextView unitLevels;

        /**
         * The views are found once per holder, so binding a recycled row does not search the view
         * tree again.
         */
        public UnitViewHolder(View view) {
            super(view);
            this.unitImage = view.findViewById(R.id.unit_image);
            this.unitName = view.findViewById(R.id.unit_name);
            this.unitLevels = view.findViewById(R.id.unit_levels);
        }
    }

    public UnitsAdapter(Context context, List<Units> unitsList) {
        this.context = context;
        this.unitsList = unitsList;
    }

    @Override
    public int getItemCount() {
        // unitsList must be non-null; its size is the number of rows.
        return unitsList.size();
    }

    @Override
    public UnitViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with the parent but without attaching gives the row the RecyclerView's layout
        // params and leaves attaching to the RecyclerView.
        return new UnitViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.unit_row, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(UnitViewHolder holder, int i) {
        Units units = unitsList.get(i);
        holder.unitName.setText(units.getUnit_name());
        holder.unitLevels.setText(context.getString(R.string.unit_levels, units.getUnit_levels()));
        // The placeholder shows until the image loads. Glide replaces any earlier request on a
        // recycled ImageView, so a row never ends up with a stale image.
        Glide.with(context).load(units.getUnit_link()).apply(new RequestOptions().placeholder(R.drawable.placeholder)).into(holder.unitImage);
    }
}
