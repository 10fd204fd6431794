/*
 * Shows a list of News rows in a RecyclerView, each with a title, subtitle, date, speciality,
 * qualification, rating, online badge and two images, and narrows that list with a comma-separated
 * text query. The constructor keeps the caller's list as items, which binding, clicks and
 * getItemCount read, and copies its elements into filterList. Each filter pass reads only
 * filterList, and publishResults swaps the result into items and rebinds the rows. Row taps go to
 * the listener given to setOnItemClickListener, and setAnimation animates a position only the
 * first time it is bound beyond the furthest position reached so far.
 */
package com.norsadex.connect2mydoctorpatient.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

@SuppressLint({"Range", "ValidFragment"})
public class AdapterListNews extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {


    private List<News> contactList;
    private List<News> contactListFiltered;

    // The list currently shown. The constructor replaces this initial empty list with the caller's
    // own list, and publishResults later replaces it with each filter result.
    private List<News> items = new ArrayList<>();
    // Passed unchanged to ItemAnimation.animate as the animation kind for every row.
    private int animation_type = 0;
    // Highest position animated so far. Starting at -1 lets position 0 animate on its first bind.
    private int lastPosition = -1;
    // When true, setAnimation passes the row position to ItemAnimation.animate, otherwise -1. Only
    // its declaration assigns it, so the position is what gets passed.
    private boolean on_attach = true;
    private Context ctx;
    private OnItemClickListener mOnItemClickListener;
    // Layout resource inflated for every row. It must contain each view id that OriginalViewHolder
    // looks up, since the holder and binding use those views without null checks.
    private int layout_id;
    // Element copy of items taken in the constructor and the source for every filter pass. Rows
    // added to the caller's list afterwards reach items after a notify, but no query, not even the
    // empty one, returns them.
    List<News> filterList;

    // Callback for a tap on a row, given the tapped view, the row's News and its position in
    // items.
    public interface OnItemClickListener {
        void onItemClick(View view, News obj, int position);
    }

    // May be called before or after rows are bound, or with null. The click handler reads this
    // field at tap time and ignores taps while it is null.
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    // The caller's list is kept by reference, so later changes to it reach items directly.
    // filterList instead gets its own copy of the elements present now.
    public AdapterListNews(Context context, List<News> items, int resource, int animation_type) {
        this.items = items;
        ctx = context;
        layout_id = resource;
        this.animation_type = animation_type;
        filterList = new ArrayList<>();
        filterList.addAll(this.items);
    }

    // Inner rather than static, so it can read ctx to load the font. Views are looked up once per
    // holder and reused on every rebind.
    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public ImageView image,img_online;
        NetworkImageView profileImage;
        public TextView title;
        public TextView subtitle;
        public TextView date;
        public TextView speciality;
        public TextView dr_qualification;
        public TextView doctor_id;
        public View lyt_parent;
        public LinearLayout available_status;
        AppCompatRatingBar ratingBar;


        public OriginalViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.image);
            profileImage = (NetworkImageView) v.findViewById(R.id.profileImage);
            title = (TextView) v.findViewById(R.id.title);
            subtitle = (TextView) v.findViewById(R.id.subtitle);
            date = (TextView) v.findViewById(R.id.date);
            lyt_parent = (View) v.findViewById(R.id.lyt_parent);
            doctor_id = (TextView)v.findViewById(R.id.doctor_id);
            dr_qualification = (TextView)v.findViewById(R.id.dr_qualification);
            speciality = (TextView)v.findViewById(R.id.speciality);
            ratingBar = (AppCompatRatingBar)v.findViewById(R.id.ratingBar);
            available_status = (LinearLayout)v.findViewById(R.id.available_status);
            img_online = (ImageView) v.findViewById(R.id.img_online);

            // The semibold font is read from assets each time a holder is created, and it is
            // applied to the title view, which is found again by the same id.
            Typeface tfHeader = Typeface.createFromAsset(ctx.getAssets(), "fonts/OpenSans-Semibold.ttf");
            TextView textView = (TextView) v.findViewById(R.id.title);
            textView.setTypeface(tfHeader);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself. parent is still
        // passed so that the layout's size parameters apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(layout_id, parent, false);
        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (holder instanceof OriginalViewHolder) {
            OriginalViewHolder view = (OriginalViewHolder) holder;
            // Reads from items, so position is an index into the current filter result rather than
            // into filterList.
            News p = items.get(position);

            String p5 = p.profileImage;
            view.title.setText(p.title);
            view.subtitle.setText(p.subtitle);
            view.date.setText(p.date);
            view.speciality.setText(p.speciality);
            view.dr_qualification.setText(p.dr_qualification);
            view.ratingBar.setRating(p.dr_rating);
            // Case-sensitive exact match: only "Online" shows the badge and the indicator, so
            // "online" or any other value hides both, and a null status throws. Both branches set
            // both views because a recycled holder may carry the other state.
            if (p.onlineStatus.equals("Online")){
                view.available_status.setVisibility(View.VISIBLE);
                view.img_online.setVisibility(View.VISIBLE);
            }else{
                view.available_status.setVisibility(View.GONE);
                view.img_online.setVisibility(View.GONE);
            }

            // Loads the row's main image through the Tools helper. The profile photo below goes
            // through the Volley ImageLoader instead.
            Tools.displayImageOriginal(ctx, view.image, p.image);
            ImageLoader mImageLoader;
            // Runs before either branch assigns a new URL to the recycled profileImage view.
            CustomVolleyRequest.cancelEarlierImage(view.profileImage);
            // A null or empty URL takes the placeholder branch. Any other string, even one that is
            // not a valid URL, is handed to Volley.
            if (p5 != null && !p5.equals("")) {
                try {
                    mImageLoader = CustomVolleyRequest.getInstance(ctx).getImageLoader();
                    // user_placeholder is both the default and the error image, so the view shows
                    // it while loading and when loading fails. The request's ImageContainer is
                    // kept as the view's tag, and setImageUrl then binds the same URL through
                    // NetworkImageView.
                    view.profileImage.setTag(mImageLoader.get(p5, ImageLoader.getImageListener(view.profileImage, R.drawable.user_placeholder, R.drawable.user_placeholder)));
                    view.profileImage.setImageUrl(p5, mImageLoader);
                } catch (Exception e) {
                    // A failure only prints the trace. Binding then goes on to set the click
                    // listener and the animation.
                    e.printStackTrace();
                }
            } else {
                // Sets the background and clears the image, so a recycled holder no longer shows
                // the previous row's loaded image on top of it.
                view.profileImage.setBackgroundResource(R.drawable.icon_doctor_search);
                view.profileImage.setImageUrl(null, CustomVolleyRequest.getInstance(ctx).getImageLoader());
            }

            // A new listener is set on every bind. position keeps its bind-time value, while the
            // row is looked up in items at tap time.
            view.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener == null) return;
                    mOnItemClickListener.onItemClick(view, items.get(position), position);
                }
            });
            setAnimation(holder.itemView, position);
        }
    }

    @Override
    public int getItemCount() {
        // Counts items, so after a filter this is the size of the result, not the size of
        // filterList.
        return items.size();
    }

    // Animates a row only when its position is beyond every position animated before, so scrolling
    // back does not replay it. For example, after rows 0 to 5 are shown, lastPosition is 5.
    // Rebinding row 3 does nothing, while binding row 6 animates it and raises lastPosition to 6.
    // Nothing here resets lastPosition, so after a filter shrinks the list, rows at or below that
    // mark are not animated.
    private void setAnimation(View view, int position) {
        if (position > lastPosition) {
            ItemAnimation.animate(view, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }

    @Override
    public Filter getFilter() {
        // A new Filter object is built on each call. Filtering runs on a worker thread; items is
        // replaced only in publishResults, on the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The query must be five comma-separated fields: name prefix, gender, day, city,
                // speciality. Each field is the literal text "null" when unused, for example
                // "Ra,null,Mon,null,null". Missing fields read as empty, and an empty query
                // restores the full list.
                String charString = constraint.toString();
                // The four appended commas and the -1 limit guarantee at least five entries and
                // keep the empty ones. For example, "Ra,F" becomes "Ra,F,,,," and yields Ra, F and
                // three empty strings. An empty field is not "null", so it counts as set. Any
                // fields beyond the fifth are ignored.
                String[] separated = (charString + ",,,,").split(",", -1);
                String doctorName_price = separated[0]; // this is Doctor-Name
                String selectedGender = separated[1]; // this is gender
                String doctor_availableDay = separated[2]; // this is availableDays
                String doctor_city = separated[3]; // this is city
                String doctor_speciality = separated[4]; // this is speciality

                // A speciality of "0" is treated as unset, so "null,null,null,null,0" behaves as
                // the all-"null" query and keeps every row.
                if (doctor_speciality.equals("0"))
                    doctor_speciality = "null";

                List<News> resultList;
                if (charString.isEmpty()) {
                    // Publishes filterList itself rather than a copy, so after an empty query
                    // items and filterList are the same list object.
                    resultList = filterList;
                } else {
                    List<News> filteredList = new ArrayList<>();

                    // Each block below handles one exact combination of set and unset fields. Only
                    // one combination can match a given query, so a row is added at most once. The
                    // all-"null" query keeps every row; some combinations have no block, and they
                    // yield an empty list. Name is a case-sensitive prefix match, days use
                    // contains, and gender, city and speciality need an exact match. Any matched
                    // field on a row must not be null.
                    for (News row : filterList) {

                        // All five fields unset, so every row is kept. Counting the blocks from
                        // here to the last one, the 32 blocks cover each of the 32 set/unset
                        // combinations of the five fields.
                        if (doctorName_price.equals("null") && selectedGender.equals("null") && doctor_availableDay.equals("null") && doctor_city.equals("null") && doctor_speciality.equals("null"))
                            filteredList.add(row);

                        // All five fields set, for example "Ra,F,Mon,X,7". A row passes only if
                        // doctorFirstName starts with Ra, gender is F, availableDays contains Mon,
                        // city is X and secondarySpecialityId is 7.
                        if (!doctorName_price.equals("null") && !selectedGender.equals("null") && !doctor_availableDay.equals("null") && !doctor_city.equals("null") && !doctor_speciality.equals("null") && row.doctorFirstName.startsWith(doctorName_price) && row.gender.equals(selectedGender) && row.availableDays.contains(doctor_availableDay) && row.city.equals(doctor_city) && row.secondarySpecialityId.equals(doctor_speciality))
                            filteredList.add(row);

                        // Name only, for example "Ra,null,null,null,null". A first name beginning
                        // with Ra matches, and one beginning with ra does not.
                        if (!doctorName_price.equals("null") && selectedGender.equals("null") && doctor_availableDay.equals("null") && doctor_city.equals("null") && doctor_speciality.equals("null") && row.doctorFirstName.startsWith(doctorName_price))
                            filteredList.add(row);

                        if (!doctorName_price.equals("null") && !selectedGender.equals("null") && doctor_availableDay.equals("null") && doctor_city.equals("null") && doctor_speciality.equals("null") && row.doctorFirstName.startsWith(doctorName_price) && row.gender.equals(selectedGender))
                            filteredList.add(row);

                        if (!doctorName_price.equals("null") && !selectedGender.equals("null") && !doctor_availableDay.equals("null") && doctor_city.equals("null") && doctor_speciality.equals("null") && row.doctorFirstName.startsWith(doctorName_price) && row.gender.equals(selectedGender) && row.availableDays.contains(doctor_availableDay))
                            filteredList.add(row);

                        if (!doctorName_price.equals("null") && !selectedGender.equals("null") && !doctor_availableDay.equals("null") && !doctor_city.equals("null") && doctor_speciality.equals("null") && row.doctorFirstName.startsWith(doctorName_price) && row.gender.equals(selectedGender) && row.availableDays.contains(doctor_availableDay) && row.city.equals(doctor_city))
                            filteredList.add(row);

                        // In every block the query tests come before the row tests in the &&
                        // chain. A row's fields are therefore read only by the one block whose
                        // combination matches the query.
                        if (!doctorName_price.equals("null") && selectedGender.equals("null") && !doctor_availableDay.equals("null") && doctor_city.equals("null") && doctor_speciality.equals("null") && row.doctorFirstName.startsWith(doctorName_price) && row.availableDays.contains(doctor_availableDay)) {
                            filteredList.add(row);
                        }
                        if (!doctorName_price.equals("null") && selectedGender.equals("null") && !doctor_availableDay.equals("null") && !doctor_city.equals("null") && doctor_speciality.equals("null") && row.doctorFirstName.startsWith(doctorName_price) && row.availableDays.contains(doctor_availableDay) && row.city.equals(doctor_city))
                            filteredList.add(row);

                        if (!doctorName_price.equals("null") && selectedGender.equals("null") && !doctor_availableDay.equals("null") && !doctor_city.equals("null") && !doctor_speciality.equals("null") && row.doctorFirstName.startsWith(doctorName_price) && row.availableDays.contains(doctor_availableDay) && row.city.equals(doctor_city) && row.secondarySpecialityId.equals(doctor_speciality))
                            filteredList.add(row);

                        if (!doctorName_price.equals("null") && !selectedGender.equals("null") && doctor_availableDay.equals("null") && !doctor_city.equals("null") && doctor_speciality.equals("null") && row.doctorFirstName.startsWith(doctorName_price) && row.gender.equals(selectedGender) && row.city.equals(doctor_city))
                            filteredList.add(row);

                        if (!doctorName_price.equals("null") && !selectedGender.equals("null") && doctor_availableDay.equals("null") && !doctor_city.equals("null") && !doctor_speciality.equals("null") && row.doctorFirstName.startsWith(doctorName_price) && row.gender.equals(selectedGender) && row.city.equals(doctor_city) && row.secondarySpecialityId.equals(doctor_speciality)) {
                            filteredList.add(row);
                        }
                        if (!doctorName_price.equals("null") && !selectedGender.equals("null") && doctor_availableDay.equals("null") && doctor_city.equals("null") && !doctor_speciality.equals("null") && row.doctorFirstName.startsWith(doctorName_price) && row.gender.equals(selectedGender) && row.secondarySpecialityId.equals(doctor_speciality)) {
                            filteredList.add(row);
                        }
                        if (!doctorName_price.equals("null") && selectedGender.equals("null") && doctor_availableDay.equals("null") && !doctor_city.equals("null") && !doctor_speciality.equals("null") && row.doctorFirstName.startsWith(doctorName_price) && row.city.equals(doctor_city) && row.secondarySpecialityId.equals(doctor_speciality)) {
                            filteredList.add(row);
                        }
                        if (!doctorName_price.equals("null") && !selectedGender.equals("null") && !doctor_availableDay.equals("null") && doctor_city.equals("null") && !doctor_speciality.equals("null") && row.doctorFirstName.startsWith(doctorName_price) && row.gender.equals(selectedGender) && row.availableDays.contains(doctor_availableDay) && row.secondarySpecialityId.equals(doctor_speciality)) {
                            filteredList.add(row);
                        }
                        if (!doctorName_price.equals("null") && selectedGender.equals("null") && !doctor_availableDay.equals("null") && doctor_city.equals("null") && !doctor_speciality.equals("null") && row.doctorFirstName.startsWith(doctorName_price) && row.availableDays.contains(doctor_availableDay) && row.secondarySpecialityId.equals(doctor_speciality)) {
                            filteredList.add(row);
                        }
                        if (!doctorName_price.equals("null") && selectedGender.equals("null") && doctor_availableDay.equals("null") && doctor_city.equals("null") && !doctor_speciality.equals("null") && row.doctorFirstName.startsWith(doctorName_price) && row.secondarySpecialityId.equals(doctor_speciality)) {
                            filteredList.add(row);
                        }
                        if (!doctorName_price.equals("null") && selectedGender.equals("null") && doctor_availableDay.equals("null") && !doctor_city.equals("null") && doctor_speciality.equals("null") && row.doctorFirstName.startsWith(doctorName_price) && row.city.equals(doctor_city)) {
                            filteredList.add(row);
                        }
                        // From this block to the end the name field is "null", and doctorFirstName
                        // is never read.
                        if (doctorName_price.equals("null") && !selectedGender.equals("null") && doctor_availableDay.equals("null") && doctor_city.equals("null") && doctor_speciality.equals("null") && row.gender.equals(selectedGender)) {
                            filteredList.add(row);
                        }
                        if (doctorName_price.equals("null") && !selectedGender.equals("null") && !doctor_availableDay.equals("null") && doctor_city.equals("null") && doctor_speciality.equals("null") && row.gender.equals(selectedGender) && row.availableDays.contains(doctor_availableDay)) {
                            filteredList.add(row);
                        }
                        if (doctorName_price.equals("null") && !selectedGender.equals("null") && !doctor_availableDay.equals("null") && !doctor_city.equals("null") && doctor_speciality.equals("null") && row.gender.equals(selectedGender) && row.availableDays.contains(doctor_availableDay) && row.city.equals(doctor_city)) {
                            filteredList.add(row);
                        }
                        if (doctorName_price.equals("null") && !selectedGender.equals("null") && !doctor_availableDay.equals("null") && !doctor_city.equals("null") && !doctor_speciality.equals("null") && row.gender.equals(selectedGender) && row.availableDays.contains(doctor_availableDay) && row.city.equals(doctor_city) && row.secondarySpecialityId.equals(doctor_speciality)) {
                            filteredList.add(row);
                        }
                        if (doctorName_price.equals("null") && !selectedGender.equals("null") && doctor_availableDay.equals("null") && !doctor_city.equals("null") && !doctor_speciality.equals("null") && row.gender.equals(selectedGender) && row.city.equals(doctor_city) && row.secondarySpecialityId.equals(doctor_speciality)) {
                            filteredList.add(row);
                        }
                        if (doctorName_price.equals("null") && !selectedGender.equals("null") && doctor_availableDay.equals("null") && doctor_city.equals("null") && !doctor_speciality.equals("null") && row.gender.equals(selectedGender) && row.secondarySpecialityId.equals(doctor_speciality)) {
                            filteredList.add(row);
                        }
                        if (doctorName_price.equals("null") && !selectedGender.equals("null") && !doctor_availableDay.equals("null") && doctor_city.equals("null") && !doctor_speciality.equals("null") && row.gender.equals(selectedGender) && row.availableDays.contains(doctor_availableDay) && row.secondarySpecialityId.equals(doctor_speciality)) {
                            filteredList.add(row);
                        }
                        if (doctorName_price.equals("null") && !selectedGender.equals("null") && doctor_availableDay.equals("null") && !doctor_city.equals("null") && doctor_speciality.equals("null") && row.gender.equals(selectedGender) && row.city.equals(doctor_city)) {
                            filteredList.add(row);
                        }
                        // Day alone uses contains, so a query of Mon matches any availableDays
                        // text that holds Mon anywhere, such as a list of several days.
                        if (doctorName_price.equals("null") && selectedGender.equals("null") && !doctor_availableDay.equals("null") && doctor_city.equals("null") && doctor_speciality.equals("null") && row.availableDays.contains(doctor_availableDay)) {
                            filteredList.add(row);
                        }
                        if (doctorName_price.equals("null") && selectedGender.equals("null") && !doctor_availableDay.equals("null") && !doctor_city.equals("null") && doctor_speciality.equals("null") && row.availableDays.contains(doctor_availableDay) && row.city.equals(doctor_city)) {
                            filteredList.add(row);
                        }
                        if (doctorName_price.equals("null") && selectedGender.equals("null") && !doctor_availableDay.equals("null") && !doctor_city.equals("null") && !doctor_speciality.equals("null") && row.availableDays.contains(doctor_availableDay) && row.city.equals(doctor_city) && row.secondarySpecialityId.equals(doctor_speciality)) {
                            filteredList.add(row);
                        }
                        if (doctorName_price.equals("null") && selectedGender.equals("null") && !doctor_availableDay.equals("null") && doctor_city.equals("null") && !doctor_speciality.equals("null") && row.availableDays.contains(doctor_availableDay) && row.secondarySpecialityId.equals(doctor_speciality)) {
                            filteredList.add(row);
                        }
                        if (doctorName_price.equals("null") && selectedGender.equals("null") && doctor_availableDay.equals("null") && !doctor_city.equals("null") && doctor_speciality.equals("null") && row.city.equals(doctor_city)) {
                            filteredList.add(row);
                        }
                        if (doctorName_price.equals("null") && selectedGender.equals("null") && doctor_availableDay.equals("null") && !doctor_city.equals("null") && !doctor_speciality.equals("null") && row.city.equals(doctor_city) && row.secondarySpecialityId.equals(doctor_speciality)) {
                            filteredList.add(row);
                        }
                        // Speciality alone compares secondarySpecialityId, not the speciality text
                        // that binding shows in the row.
                        if (doctorName_price.equals("null") && selectedGender.equals("null") && doctor_availableDay.equals("null") && doctor_city.equals("null") && !doctor_speciality.equals("null") && row.secondarySpecialityId.equals(doctor_speciality)) {
                            filteredList.add(row);
                        }
                    }
                    // Later queries still search the unchanged filterList.
                    resultList = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                // Handed to publishResults, which reads only values.
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The cast holds because both possible results, filterList and a new filteredList,
                // are ArrayLists. notifyDataSetChanged then rebinds the rows against the new
                // items.
                items = (ArrayList<News>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
