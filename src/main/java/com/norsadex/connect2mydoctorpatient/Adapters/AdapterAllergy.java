package com.norsadex.connect2mydoctorpatient.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsadex.connect2mydoctorpatient.Models.Social;
import com.norsadex.connect2mydoctorpatient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists allergy entries, with a tap action and a remove action on each row.
 */
public class AdapterAllergy extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Social> items = new ArrayList<>();
    private Context ctx;
    private OnItemClickListener mOnItemClickListener;

    /**
     * removeItems only reports the tap. Deleting from the list and notifying the adapter is left
     * to the listener.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, Social obj, int position);
        void removeItems(View view, Social obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public AdapterAllergy(Context context, List<Social> items) {
        this.items = items;
        ctx = context;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageButton item_remove;
        public View lyt_parent;

        public OriginalViewHolder(View v) {
            super(v);
            name = (TextView) v.findViewById(R.id.name);
            lyt_parent = (View) v.findViewById(R.id.lyt_parent);
            item_remove = (ImageButton) v.findViewById(R.id.item_remove);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_medicine, parent, false);
        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OriginalViewHolder) {
            OriginalViewHolder view = (OriginalViewHolder) holder;
            Social p = items.get(position);
            // e.g. "Penicillin, Rash, Have this"
            view.name.setText(p.allergyName + ", " + p.reaction + ", " + p.allergyStatus);

            view.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        // Both handlers pass the position captured at bind time. After a removal,
                        // the remaining rows must be rebound before their positions are valid
                        // again.
                        mOnItemClickListener.onItemClick(view, items.get(position), position);
                    }
                }
            });

            view.item_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.removeItems(view, items.get(position), position);

                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
