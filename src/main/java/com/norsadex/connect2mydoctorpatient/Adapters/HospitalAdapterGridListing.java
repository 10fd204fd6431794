/*
 * Fills a RecyclerView grid of specialities from ShopCategory items, showing either a network icon
 * or the speciality name in each cell. Binding decides per item from the extension of the icon
 * URL. Non-SVG icons are loaded through the shared Volley ImageLoader and hide the text title.
 * SVG, missing or malformed icons show the title instead. Cell taps report the view, the item and
 * its position to an optional listener.
 */
package com.norsadex.connect2mydoctorpatient.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.norsadex.connect2mydoctorpatient.CustomVolleyRequest;
import com.norsadex.connect2mydoctorpatient.Models.ShopCategory;
import com.norsadex.connect2mydoctorpatient.R;

import java.util.ArrayList;
import java.util.List;

public class HospitalAdapterGridListing extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced by the constructor's list, so the caller's list is what the adapter reads.
     */
    private List<ShopCategory> items = new ArrayList<>();

    /**
     * Used to reach the shared Volley request helper when loading icons.
     */
    private Context ctx;
    private OnItemClickListener mOnItemClickListener;

    public HospitalAdapterGridListing(Context context, List<ShopCategory> items) {
        this.items = items;
        ctx = context;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ShopCategory obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;
        public View lyt_parent;

        /**
         * Shows the speciality icon fetched over the network; the title is shown whenever this is
         * hidden.
         */
        NetworkImageView profileImage;

        public OriginalViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.image);
            title = (TextView) v.findViewById(R.id.title);
            lyt_parent = (View) v.findViewById(R.id.lyt_parent);
            profileImage = (NetworkImageView) v.findViewById(R.id.profileImage);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hospital_listing, parent, false);
        OriginalViewHolder vh = new OriginalViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only one holder type is created, so this check passes for every holder from
        // onCreateViewHolder.
        if (holder instanceof OriginalViewHolder) {
            OriginalViewHolder view = (OriginalViewHolder) holder;

            final ShopCategory p = items.get(position);
            String speciality_icon = p.speciality_icon;
            view.title.setText(p.speciality_name);
            view.image.setImageDrawable(p.imageDrw);
            // CustomVolleyRequest.cancelEarlierImage is applied to the recycled image view before
            // this item's icon is decided.
            CustomVolleyRequest.cancelEarlierImage(view.profileImage);
            if (speciality_icon != null) {
                try {
                    // Takes the text from the last dot: "heart.png" gives ".png" and is loaded,
                    // while "heart.svg" gives ".svg" and falls back to the title. A name with no
                    // dot makes substring(-1) throw, and the catch turns that into the title
                    // fallback.
                    String imgExt = speciality_icon.substring(speciality_icon.lastIndexOf("."));
                    Log.d("imgExt", imgExt);
                    if (!imgExt.equals(".svg")) {
                        ImageLoader imageLoader = CustomVolleyRequest.getInstance(ctx).getImageLoader();
                        // The tag keeps the ImageContainer returned by get, with the profile icon
                        // as both the default and the error image.
                        view.profileImage.setTag(imageLoader.get(speciality_icon, ImageLoader.getImageListener(view.profileImage, R.drawable.icon_profile, R.drawable.icon_profile)));
                        view.profileImage.setVisibility(View.VISIBLE);
                        view.title.setVisibility(View.GONE);
                        // setImageUrl binds the view to the URL through the same loader.
                        view.profileImage.setImageUrl(speciality_icon, imageLoader);
                    } else {
                        view.profileImage.setVisibility(View.GONE);
                        view.title.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.profileImage.setVisibility(View.GONE);
                    view.title.setVisibility(View.VISIBLE);
                }
            } else {
                view.profileImage.setVisibility(View.GONE);
                view.title.setVisibility(View.VISIBLE);
            }

            view.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // Reads the item from the list at tap time, using the position captured
                        // when the cell was bound.
                        mOnItemClickListener.onItemClick(v, items.get(position), position);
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
