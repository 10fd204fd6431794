/*
 * Shows a list of People in the item_people_chat row layout, each with a round photo, a name and
 * the first letter of the first name, and highlights one row as selected. A tap first reports the
 * row to the OnItemClickListener. It then stores the row's position in index and rebinds all rows,
 * so that only that position gets the selected background.
 */
package com.norsadex.connect2mydoctorpatient.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsadex.connect2mydoctorpatient.Models.People;
import com.norsadex.connect2mydoctorpatient.R;
import com.norsadex.connect2mydoctorpatient.Utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class AdapterLovedOneLists extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<People> items = new ArrayList<>();
    private Context ctx;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Position of the selected row, -1 while none is selected. It holds a position, not a person,
     * so it does not follow an entry when items changes.
     */
    int index = -1;

    public interface OnItemClickListener {
        void onItemClick(View view, People obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public AdapterLovedOneLists(Context context, List<People> items) {
        this.items = items;
        ctx = context;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView name, profile_pic_name;
        public View lyt_parent;
        public View cv_parent;

        public OriginalViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.image);
            name = (TextView) v.findViewById(R.id.name);
            profile_pic_name = (TextView) v.findViewById(R.id.profile_pic_name);

            // The font asset is read for each created holder and applied to the name view.
            Typeface tfHeader = Typeface.createFromAsset(ctx.getAssets(), "fonts/OpenSans-Semibold.ttf");
            TextView textView = (TextView) v.findViewById(R.id.name);
            textView.setTypeface(tfHeader);

            lyt_parent = (View) v.findViewById(R.id.lyt_parent);
            cv_parent = (View) v.findViewById(R.id.cv_parent);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_people_chat, parent, false);
        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (holder instanceof OriginalViewHolder) {
            OriginalViewHolder view = (OriginalViewHolder) holder;
            People p = items.get(position);

            // Rows whose name is exactly "Self" show that word, and all others show first_name
            // rather than name. A null name throws here.
            if (!p.name.equals("Self")){
                view.name.setText(p.first_name);
            }else{
                view.name.setText("Self");
            }

            Tools.displayImageRound(ctx, view.image, p.image);
            String firstLatter = "";
            // An empty first_name leaves the initial empty; otherwise the initial is the first
            // character, so "abc" shows "a". A null first_name throws.
            if (!p.first_name.equals(""))
                firstLatter = "" + p.first_name.charAt(0);
            view.profile_pic_name.setText(firstLatter);

            view.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Selection changes only while a listener is set. The listener runs before
                    // index is updated, so during the callback index still holds the previous
                    // selection.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, items.get(position), position);
                        index = position;  // your clicked position..
                        notifyDataSetChanged();
                    }
                }
            });

            // Both branches set a background because a recycled holder may still show the
            // highlight it had at another position.
            if (index == position) {
                view.cv_parent.setBackground(ctx.getResources().getDrawable(R.drawable.rounded_selected_items));
            } else {
                view.cv_parent.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
