/*
 * Shows a list of News records in a RecyclerView and narrows that list with a comma-separated,
 * five-field query. The constructor stores the caller's list as the displayed list and takes a
 * separate snapshot copy that every filter pass reads from. Binding fills each row's texts, loads
 * a local image and a remote profile photo through Volley, wires a click callback and animates
 * rows the first time they scroll in. The Filter builds a new list on its worker thread, and
 * publishResults swaps it in as the displayed list and refreshes the whole adapter.
 */
package com.norsadex.connect2mydoctorpatient.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.norsadex.connect2mydoctorpatient.CustomVolleyRequest;
import com.norsadex.connect2mydoctorpatient.Models.News;
import com.norsadex.connect2mydoctorpatient.R;
import com.norsadex.connect2mydoctorpatient.Utils.ItemAnimation;
import com.norsadex.connect2mydoctorpatient.Utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Every view type maps to OriginalViewHolder, so the instanceof check in binding always passes for
 * holders made here.
 */
public class AdapterAppointmentHistoryList extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    //Members which are for the adapter of the RecyclerView
    private Context ctx;
    /**
     * May stay null; the row click handler checks for null before calling it.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * The empty list is replaced by the constructor's argument, and later by each filter result.
     */
    private List<News> items = new ArrayList<>();
    /**
     * Passed unchanged to ItemAnimation.animate for every row it animates.
     */
    private int animation_type = 0;
    /**
     * Starts at -1 so that position 0 passes the "position > lastPosition" test on its first bind.
     */
    private int lastPosition = -1;
    /**
     * Nothing shown here sets it to false, so animate always receives the row position rather than
     * -1.
     */
    private boolean on_attach = true;
    /**
     * Layout resource inflated for every row; it must contain the ids looked up in
     * OriginalViewHolder, or the typeface call in the holder constructor fails on a null view.
     */
    private int layout_id;

    //Members which are for the Filter feature of the RecyclerView
    private List<News> contactList;
    private List<News> contactListFiltered;
    /**
     * Snapshot of the constructor's list and the only source the filter reads; later changes to
     * the caller's list do not reach it.
     */
    List<News> filterList;


    public interface OnItemClickListener {
        /**
         * Receives the clicked view, the row's News from the list displayed at click time, and the
         * position captured when the row was bound.
         */
        void onItemClick(View view, News obj, int position);
    }

    /**
     * Can be set or replaced at any time, because each click reads the field when it happens.
     */
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * The items list is kept by reference, so it is displayed as passed until the first filter
     * result replaces it.
     */
    public AdapterAppointmentHistoryList(Context context, List<News> items, int layout_id, int animation_type) {
        this.items = items;
        ctx = context;
        this.layout_id = layout_id;
        this.animation_type = animation_type;

        //Full copy of the items, used as the source for the Filter feature of the RecyclerView
        filterList = new ArrayList<>();
        filterList.addAll(items);
    }

    /**
     * Holds views from layout_id; speciality, ratingBar, doctor_id and date are declared but never
     * assigned here, so they stay null.
     */
    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        NetworkImageView profileImage;
        public TextView title;
        public TextView subtitle;
        public View lyt_parent;
        public TextView app_reason_for_visit;
        public TextView speciality;
        AppCompatRatingBar ratingBar;
        public TextView doctor_id;
        public TextView date;
        public OriginalViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.image);
            // Cast to Volley's NetworkImageView, so the view with this id must be that type or
            // this line throws ClassCastException.
            profileImage = (NetworkImageView) v.findViewById(R.id.profileImage);
            title = (TextView) v.findViewById(R.id.title);
            subtitle = (TextView) v.findViewById(R.id.subtitle);
            lyt_parent = (View) v.findViewById(R.id.lyt_parent);
            app_reason_for_visit = (TextView) v.findViewById(R.id.app_reason_for_visit);

            //Code for setting the font
            Typeface tf = Typeface.createFromAsset(ctx.getAssets(), "fonts/OpenSans-Semibold.ttf");
            TextView textView = (TextView) v.findViewById(R.id.title);
            textView.setTypeface(tf);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent's context and without attaching it, leaving the
        // RecyclerView to add it.
        View v = LayoutInflater.from(parent.getContext()).inflate(layout_id, parent, false);
        RecyclerView.ViewHolder vh;
        vh = new OriginalViewHolder(v);
        return vh;
    }

    /**
     * Index into items, which is whatever list the last filter published, so positions always
     * refer to the filtered list.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OriginalViewHolder) {
            final OriginalViewHolder view = (OriginalViewHolder) holder;
            final News p = items.get(position);
            String profileImage = p.profileImage;

            view.title.setText(p.title);
            view.subtitle.setText(p.subtitle);
            view.app_reason_for_visit.setText(p.app_reason_for_visit);

            // The local image comes from p.image through Tools, independent of the remote profile
            // photo handled below.
            Tools.displayImageOriginal(ctx, view.image, p.image);

            //Code for the NetworkImageView
            CustomVolleyRequest.cancelEarlierImage(view.profileImage);
            // Both null and an empty string mean there is no photo URL, and the row gets the male
            // doctor icon as its background instead.
            if (profileImage == null || profileImage.equals("")) {
                view.profileImage.setBackgroundResource(R.drawable.icon_doctor_male_2);
                // With a null URL, Volley's NetworkImageView drops any pending request and its
                // current image, so the background icon shows through.
                view.profileImage.setImageUrl(null, CustomVolleyRequest.getInstance(ctx).getImageLoader());
            } else {
                try {

                    ImageLoader imageLoader = CustomVolleyRequest.getInstance(ctx).getImageLoader();
                    // The listener shows icon_profile both while loading and on error; the request
                    // container returned by get is stored as the view's tag.
                    view.profileImage.setTag(imageLoader.get(profileImage, ImageLoader.getImageListener(view.profileImage, R.drawable.icon_profile, R.drawable.icon_profile)));
                    // The same URL is also handed to the NetworkImageView itself, so both the
                    // listener and the view react to the load.
                    view.profileImage.setImageUrl(profileImage, imageLoader);

                } catch (Exception e) {
                    // Any exception is printed and swallowed, and the row keeps whatever image
                    // state it had before the call.
                    e.printStackTrace();
                }
            }

            view.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The list is read when the click happens but the position comes from the
                        // bind, so a click after a filter swap reads the new list at the old
                        // index.
                        mOnItemClickListener.onItemClick(v, items.get(position), position);
                    }
                }
            });
            //Triggers Animation here
            setAnimation(holder.itemView, position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Animates only rows past the furthest position seen so far. After positions 0 to 5 are bound,
     * binding 3 again does nothing and binding 6 animates it, so scrolling back up never replays
     * an animation.
     */
    private void setAnimation(View view, int position) {
        if (position > lastPosition) {
            ItemAnimation.animate(view, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }

    //Override Method for the Filters Feature of the RecyclerView
    @Override
    public Filter getFilter() {
        // A new Filter is built on every call; its performFiltering runs on Android's filter
        // worker thread and reads only filterList and the query.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // A null constraint throws here, so callers must pass a string; an empty one
                // restores the full list below.
                String charString = charSequence.toString();

                // Adding four commas and splitting with limit -1 always gives at least five
                // fields, keeping empty ones. For example "Jo" becomes "Jo,,,," and splits to
                // ["Jo","","","",""]. Fields after the fifth are ignored.
                String[] fields = (charString + ",,,,").split(",", -1);
                String name = (fields[0]);
                // A field is treated as unused only when its text is exactly "null". An empty
                // field is still compared: an empty gender matches only rows whose gender equals
                // "", while an empty name or day matches every row because startsWith("") and
                // contains("") are always true.
                String gender = fields[1];
                String availableDay = fields[2];
                String locality = fields[3];
                String secondarySpecialityId;
                String secondarySpecialityIdString = fields[4];
                // A speciality id of "0" is turned into the "null" marker, so "0" means "any
                // speciality" rather than a literal id.
                if (secondarySpecialityIdString.equals("0")){
                    secondarySpecialityId = "null";
                } else {
                    secondarySpecialityId = fields[4];
                }

                // Missing fields read as empty, so an empty query reaches the check below.
                List<News> resultList;
                // This tests the raw query, not the parsed fields, so a query of only commas such
                // as ",,,," still goes through the loops.
                if (charString.isEmpty()) {

                    // This passes the snapshot object itself, so after an empty query items and
                    // filterList become the same list.
                    resultList = filterList;
                } else {

                    List<News> filteredList = new ArrayList<>();
                    // For each row, exactly one field pattern below matches the query, and only
                    // that block's tests decide whether the row is added. Name is a case-sensitive
                    // prefix test, available day is a substring test, and gender, city and
                    // speciality need exact equality.
                    for (News row : filterList) {
                        // name search
                        if (!name.equals("null") && !gender.equals("null") && !availableDay.equals("null") && !locality.equals("null") && !secondarySpecialityId.equals("null") && row.doctorFirstName.startsWith(name) && row.gender.equals(gender) && row.availableDays.contains(availableDay) && row.city.equals(locality) && row.secondarySpecialityId.equals(secondarySpecialityId)) {

                            filteredList.add(row);

                        }

                        // The remaining name blocks each cover one of the sixteen present/absent
                        // patterns of the other four fields, testing only the fields that are
                        // present.
                        if (!name.equals("null") && gender.equals("null") && availableDay.equals("null") && locality.equals("null") && secondarySpecialityId.equals("null")) {

                            if (row.doctorFirstName.startsWith(name)) {
                                filteredList.add(row);
                            }
                        }
                        if (!name.equals("null") && !gender.equals("null") && availableDay.equals("null") && locality.equals("null") && secondarySpecialityId.equals("null")) {

                            if (row.doctorFirstName.startsWith(name) && row.gender.equals(gender)) {
                                filteredList.add(row);
                            }
                        }
                        if (!name.equals("null") && !gender.equals("null") && !availableDay.equals("null") && locality.equals("null") && secondarySpecialityId.equals("null")) {

                            if (row.doctorFirstName.startsWith(name) && row.gender.equals(gender) && row.availableDays.contains(availableDay)) {
                                filteredList.add(row);
                            }
                        }
                        if (!name.equals("null") && !gender.equals("null") && !availableDay.equals("null") && !locality.equals("null") && secondarySpecialityId.equals("null")) {

                            if (row.doctorFirstName.startsWith(name) && row.gender.equals(gender) && row.availableDays.contains(availableDay) && row.city.equals(locality)) {
                                filteredList.add(row);
                            }
                        }
                        if (!name.equals("null") && gender.equals("null") && !availableDay.equals("null") && locality.equals("null") && secondarySpecialityId.equals("null")) {

                            if (row.doctorFirstName.startsWith(name) && row.availableDays.contains(availableDay)) {
                                filteredList.add(row);
                            }
                        }
                        if (!name.equals("null") && gender.equals("null") && !availableDay.equals("null") && !locality.equals("null") && secondarySpecialityId.equals("null")) {

                            if (row.doctorFirstName.startsWith(name) && row.availableDays.contains(availableDay) && row.city.equals(locality)) {
                                filteredList.add(row);
                            }
                        }
                        if (!name.equals("null") && gender.equals("null") && !availableDay.equals("null") && !locality.equals("null") && !secondarySpecialityId.equals("null")) {

                            if (row.doctorFirstName.startsWith(name) && row.availableDays.contains(availableDay) && row.city.equals(locality) && row.secondarySpecialityId.equals(secondarySpecialityId)) {
                                filteredList.add(row);
                            }
                        }
                        if (!name.equals("null") && !gender.equals("null") && availableDay.equals("null") && !locality.equals("null") && secondarySpecialityId.equals("null")) {

                            if (row.doctorFirstName.startsWith(name) && row.gender.equals(gender) && row.city.equals(locality)) {
                                filteredList.add(row);
                            }
                        }
                        if (!name.equals("null") && !gender.equals("null") && availableDay.equals("null") && !locality.equals("null") && !secondarySpecialityId.equals("null")) {

                            if (row.doctorFirstName.startsWith(name) && row.gender.equals(gender) && row.city.equals(locality) && row.secondarySpecialityId.equals(secondarySpecialityId)) {
                                filteredList.add(row);
                            }
                        }
                        if (!name.equals("null") && !gender.equals("null") && availableDay.equals("null") && locality.equals("null") && !secondarySpecialityId.equals("null")) {

                            if (row.doctorFirstName.startsWith(name) && row.gender.equals(gender) && row.secondarySpecialityId.equals(secondarySpecialityId)) {
                                filteredList.add(row);
                            }
                        }
                        if (!name.equals("null") && gender.equals("null") && availableDay.equals("null") && !locality.equals("null") && !secondarySpecialityId.equals("null")) {

                            if (row.doctorFirstName.startsWith(name) && row.city.equals(locality) && row.secondarySpecialityId.equals(secondarySpecialityId)) {
                                filteredList.add(row);
                            }
                        }
                        if (!name.equals("null") && !gender.equals("null") && !availableDay.equals("null") && locality.equals("null") && !secondarySpecialityId.equals("null")) {

                            if (row.doctorFirstName.startsWith(name) && row.gender.equals(gender) && row.availableDays.contains(availableDay) && row.secondarySpecialityId.equals(secondarySpecialityId)) {
                                filteredList.add(row);
                            }
                        }
                        if (!name.equals("null") && gender.equals("null") && !availableDay.equals("null") && locality.equals("null") && !secondarySpecialityId.equals("null")) {

                            if (row.doctorFirstName.startsWith(name) && row.availableDays.contains(availableDay) && row.secondarySpecialityId.equals(secondarySpecialityId)) {
                                filteredList.add(row);
                            }
                        }
                        // This field pattern (name, gender and speciality present) is the same as
                        // an earlier block. The contains check stops a row already added there
                        // from being added a second time.
                        if (!name.equals("null") && !gender.equals("null") && availableDay.equals("null") && locality.equals("null") && !secondarySpecialityId.equals("null")) {

                            if (row.doctorFirstName.startsWith(name) && row.gender.equals(gender) && row.secondarySpecialityId.equals(secondarySpecialityId) && !filteredList.contains(row)) {
                                filteredList.add(row);
                            }
                        }
                        if (!name.equals("null") && gender.equals("null") && availableDay.equals("null") && locality.equals("null") && !secondarySpecialityId.equals("null")) {

                            if (row.doctorFirstName.startsWith(name) && row.secondarySpecialityId.equals(secondarySpecialityId)) {
                                filteredList.add(row);
                            }
                        }
                        if (!name.equals("null") && gender.equals("null") && availableDay.equals("null") && !locality.equals("null") && secondarySpecialityId.equals("null")) {

                            if (row.doctorFirstName.startsWith(name) && row.city.equals(locality)) {
                                filteredList.add(row);
                            }
                        }

                        //gender only
                        if (name.equals("null") && !gender.equals("null") && availableDay.equals("null") && locality.equals("null") && secondarySpecialityId.equals("null")) {

                            if (row.gender.equals(gender)) {
                                filteredList.add(row);
                            }
                        }
                        //gender and availableDays
                        if (name.equals("null") && !gender.equals("null") && !availableDay.equals("null") && locality.equals("null") && secondarySpecialityId.equals("null")) {

                            if (row.gender.equals(gender) && row.availableDays.contains(availableDay)) {
                                filteredList.add(row);
                            }
                        }
                        if (name.equals("null") && !gender.equals("null") && !availableDay.equals("null") && !locality.equals("null") && secondarySpecialityId.equals("null")) {

                            if (row.gender.equals(gender) && row.availableDays.contains(availableDay) && row.city.equals(locality)) {
                                filteredList.add(row);
                            }
                        }
                        if (name.equals("null") && !gender.equals("null") && !availableDay.equals("null") && !locality.equals("null") && !secondarySpecialityId.equals("null")) {

                            if (row.gender.equals(gender) && row.availableDays.contains(availableDay) && row.city.equals(locality) && row.secondarySpecialityId.equals(secondarySpecialityId)) {
                                filteredList.add(row);
                            }
                        }
                        if (name.equals("null") && !gender.equals("null") && availableDay.equals("null") && !locality.equals("null") && !secondarySpecialityId.equals("null")) {

                            if (row.gender.equals(gender) && row.city.equals(locality) && row.secondarySpecialityId.equals(secondarySpecialityId)) {
                                filteredList.add(row);
                            }
                        }
                        if (name.equals("null") && !gender.equals("null") && availableDay.equals("null") && locality.equals("null") && !secondarySpecialityId.equals("null")) {

                            if (row.gender.equals(gender) && row.secondarySpecialityId.equals(secondarySpecialityId)) {
                                filteredList.add(row);
                            }
                        }
                        if (name.equals("null") && !gender.equals("null") && !availableDay.equals("null") && locality.equals("null") && !secondarySpecialityId.equals("null")) {

                            if (row.gender.equals(gender) && row.availableDays.contains(availableDay) && row.secondarySpecialityId.equals(secondarySpecialityId)) {
                                filteredList.add(row);
                            }
                        }
                        if (name.equals("null") && !gender.equals("null") && availableDay.equals("null") && !locality.equals("null") && secondarySpecialityId.equals("null")) {

                            if (row.gender.equals(gender) && row.city.equals(locality)) {
                                filteredList.add(row);
                            }
                        }
                        //available Days only
                        if (name.equals("null") && gender.equals("null") && !availableDay.equals("null") && locality.equals("null") && secondarySpecialityId.equals("null")) {

                            if (row.availableDays.contains(availableDay)) {
                                filteredList.add(row);
                            }
                        }
                        if (name.equals("null") && gender.equals("null") && !availableDay.equals("null") && !locality.equals("null") && secondarySpecialityId.equals("null")) {

                            if (row.availableDays.contains(availableDay) && row.city.equals(locality)) {
                                filteredList.add(row);
                            }
                        }
                        if (name.equals("null") && gender.equals("null") && !availableDay.equals("null") && !locality.equals("null") && !secondarySpecialityId.equals("null")) {

                            if (row.availableDays.contains(availableDay) && row.city.equals(locality) && row.secondarySpecialityId.equals(secondarySpecialityId)) {
                                filteredList.add(row);
                            }
                        }
                        if (name.equals("null") && gender.equals("null") && !availableDay.equals("null") && locality.equals("null") && !secondarySpecialityId.equals("null")) {

                            if (row.availableDays.contains(availableDay) && row.secondarySpecialityId.equals(secondarySpecialityId)) {
                                filteredList.add(row);
                            }
                        }
                        // Covers the locality-only case. City must equal the query text exactly,
                        // including case.
                        if (name.equals("null") && gender.equals("null") && availableDay.equals("null") && !locality.equals("null") && secondarySpecialityId.equals("null")) {

                            if (row.city.equals(locality)) {
                                filteredList.add(row);
                            }
                        }
                        if (name.equals("null") && gender.equals("null") && availableDay.equals("null") && !locality.equals("null") && !secondarySpecialityId.equals("null")) {

                            if (row.city.equals(locality) && row.secondarySpecialityId.equals(secondarySpecialityId)) {
                                filteredList.add(row);
                            }
                        }
                        if (name.equals("null") && gender.equals("null") && availableDay.equals("null") && locality.equals("null") && !secondarySpecialityId.equals("null")) {

                            if (row.secondarySpecialityId.equals(secondarySpecialityId)) {
                                filteredList.add(row);
                            }
                        }
                    }

                    // The new list is built fresh on each pass, so results never accumulate across
                    // queries.
                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                // items is replaced only in publishResults, on the main thread.
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                // The cast holds because both possible results, filterList and filteredList, are
                // ArrayLists.
                items = (ArrayList<News>) filterResults.values;
                // The whole list is redrawn, but lastPosition is not reset, so rows at positions
                // already seen do not animate again after a filter.
                notifyDataSetChanged();
            }
        };
    }
}
