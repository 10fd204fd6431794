/*
 * Shows a list of People as grid cells, each labelled with one time slot, and passes taps to an
 * optional listener. The caller's list is held as given rather than copied, and it is read on
 * every bind and count, so the owner changes it and then notifies the adapter. onCreateViewHolder
 * inflates a cell, and onBindViewHolder fills it and attaches a click handler that looks up the
 * listener only when tapped.
 */
package com.norsadex.connect2mydoctorpatient.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsadex.connect2mydoctorpatient.Models.People;
import com.norsadex.connect2mydoctorpatient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of a day's free time slots; a tap reports the slot.
 */
public class AdapterGridBasic extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's list, which must not be null,
     * since getItemCount calls size on it.
     */
    private List<People> items = new ArrayList<>();
    private Context ctx;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, People obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public AdapterGridBasic(Context context, List<People> items) {
        this.items = items;
        ctx = context;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public View lyt_parent;

        public OriginalViewHolder(View v) {
            super(v);
            name = (TextView) v.findViewById(R.id.name);
            lyt_parent = (View) v.findViewById(R.id.lyt_parent);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only ever returns an OriginalViewHolder, so this test holds for every
        // cell.
        if (holder instanceof OriginalViewHolder) {
            OriginalViewHolder view = (OriginalViewHolder) holder;
            People p = items.get(position);
            // one free time slot, e.g. "03:30 PM"
            view.name.setText(p.timeSlot);

            view.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The field is read at tap time, so a listener set after binding still gets
                    // later taps; with none set, a tap does nothing.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, items.get(position), position);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_time_slot, parent, false);
        return new OriginalViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
