/*
 * Shows a list of News items in a RecyclerView, with each row inflated from a layout id chosen by
 * the caller and filled with the item's speciality name, id, description and image. The
 * constructor stores the caller's list by reference, so the row count follows that list. Row taps
 * go back through an optional listener, which gets the tapped view, the item and its position.
 */
package com.norsadex.connect2mydoctorpatient.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;
import com.norsadex.connect2mydoctorpatient.Models.News;
import com.norsadex.connect2mydoctorpatient.R;
import com.norsadex.connect2mydoctorpatient.Utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class SpecialityAdapterList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, News obj, int position);
    }

    /**
     * The empty list is replaced in the constructor by the caller's list.
     */
    private List<News> items = new ArrayList<>();

    private Context ctx;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Layout resource inflated for every row; it must contain the ids that the view holder looks
     * up.
     */
    private int layout_id;

    // Provide a suitable constructor (depends on the kind of dataset)
    public SpecialityAdapterList(Context context, List<News> items, int layout_id) {
        this.items = items;
        this.ctx = context;
        this.layout_id = layout_id;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class OriginalViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView title, speciality, date,subtitle ,dr_qualification, doctor_id;
        NetworkImageView profileImage;
        public View lyt_parent;

        /**
         * Each child view is looked up once per inflated row, so binding needs no further
         * searches.
         */
        public OriginalViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.image);
            profileImage = (NetworkImageView) v.findViewById(R.id.profileImage);
            title = (TextView) v.findViewById(R.id.title);
            subtitle = (TextView) v.findViewById(R.id.subtitle);
            date = (TextView) v.findViewById(R.id.date);
            lyt_parent = (View) v.findViewById(R.id.lyt_parent);
            doctor_id = v.findViewById(R.id.doctor_id);
            dr_qualification = v.findViewById(R.id.dr_qualification);
            speciality = v.findViewById(R.id.speciality);
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(layout_id, parent, false);
        // Every row uses the same holder type, so viewType is not consulted.
        RecyclerView.ViewHolder vh = new OriginalViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // All holders come from onCreateViewHolder as OriginalViewHolder, so this test always
        // passes.
        if (holder instanceof OriginalViewHolder) {
            final OriginalViewHolder view = (OriginalViewHolder) holder;

            final News p = items.get(position);
            String sp = p.speciality_icon;

            // The speciality name, id and description fill the title, id and qualification text
            // views.
            view.title.setText(p.speciality_name);
            view.doctor_id.setText(p.speciality_id);
            view.dr_qualification.setText(p.speciality_description);
            // Image loading is handed to Tools.displayImageOriginal with the row's image view and
            // the item's image value.
            Tools.displayImageOriginal(ctx, view.image, p.image);

            view.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are dropped while no listener is set; otherwise the listener gets the
                    // tapped view, the item at the bound position and that position.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, items.get(position), position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count reads the caller's list directly, so items added to it appear once the adapter
        // is notified.
        return items.size();
    }
}
