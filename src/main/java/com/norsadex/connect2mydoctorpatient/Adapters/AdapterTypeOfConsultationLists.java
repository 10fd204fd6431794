/*
 * Shows each People entry as a row with two texts, the consultation type taken from visit_reasons
 * and the fee taken from total_Fees, and forwards row taps to an optional listener. The caller's
 * list is kept as given, so the row count follows its size and the owner notifies the adapter
 * after changing it. Each bind sets both texts and a click handler that reports the view, the
 * entry and its position.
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
 * Lists the doctor's types of consultation, each with its total fee; a tap reports the row.
 */
public class AdapterTypeOfConsultationLists extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Swapped for the caller's list in the constructor; it must not be null, as getItemCount calls
     * size on it.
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

    public AdapterTypeOfConsultationLists(Context context, List<People> items) {
        this.items = items;
        ctx = context;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView name, fees;
        public View lyt_parent;

        public OriginalViewHolder(View v) {
            super(v);
            name = (TextView) v.findViewById(R.id.name);
            // Both text views are found once per inflated row and reused on every rebind of that
            // row.
            fees = (TextView) v.findViewById(R.id.fees);
            lyt_parent = (View) v.findViewById(R.id.lyt_parent);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OriginalViewHolder) {
            OriginalViewHolder view = (OriginalViewHolder) holder;
            People p = items.get(position);
            // the type of consultation and its total fee, e.g. "Video Consultation", "INR 500.00"
            view.name.setText(p.visit_reasons);
            // The fee is shown exactly as the entry holds it, so any currency prefix or decimals
            // must already be in total_Fees.
            view.fees.setText(p.total_Fees);

            view.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        // Looked up at tap time; without a listener a tap on the row has no
                        // effect.
                        mOnItemClickListener.onItemClick(view, items.get(position), position);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_type_of_consultation, parent, false);
        return new OriginalViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
