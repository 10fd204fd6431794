/*
 * Shows each People entry as a row with an icon and a label, and forwards row taps to an optional
 * listener. The adapter keeps the caller's list itself and reads it on every bind and in
 * getItemCount, so the owner must notify it after changing the list. Each bind sets the image and
 * text, then attaches a handler that passes the tapped view, the entry at that position and the
 * position.
 */
package com.norsadex.connect2mydoctorpatient.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsadex.connect2mydoctorpatient.Models.People;
import com.norsadex.connect2mydoctorpatient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the modes of consultation, each with its icon; a tap reports the row.
 */
public class AdapterModeOfConsultation extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor swaps in the caller's list; a null list would fail as soon as getItemCount
     * calls size.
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

    public AdapterModeOfConsultation(Context context, List<People> items) {
        this.items = items;
        ctx = context;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView name;
        public View lyt_parent;

        public OriginalViewHolder(View v) {
            super(v);
            // These lookups run once per inflated row, and the references are reused each time the
            // row is rebound.
            image = (ImageView) v.findViewById(R.id.image);
            name = (TextView) v.findViewById(R.id.name);
            lyt_parent = (View) v.findViewById(R.id.lyt_parent);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OriginalViewHolder) {
            OriginalViewHolder view = (OriginalViewHolder) holder;
            People p = items.get(position);
            // the mode's icon and its label, e.g. "Via Video Call (Recommended)"
            view.image.setImageResource(p.img_url);
            view.name.setText(p.name);

            view.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Looked up when the row is tapped, so a tap arriving while no listener is set
                    // is simply dropped.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, items.get(position), position);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mode_of_consultation, parent, false);
        return new OriginalViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
