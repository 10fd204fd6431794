/*
 * Shows a list of News records as appointment rows in a RecyclerView, choosing which action
 * buttons or status text each row shows from its appointment status and time, and passing button
 * taps to a registered OnItemClickListener. Rows are always read from items, while the constructor
 * copies the starting rows into filterList, which getFilter uses as the fixed source when it
 * narrows rows by doctor name, gender, day, city and secondary speciality. The filter builds its
 * result on a worker thread, and publishResults then swaps items and calls notifyDataSetChanged,
 * so later binds and clicks read the new list.
 */
package com.norsadex.connect2mydoctorpatient.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AdapterAppointmentRequestHistoryList extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * The rows now on screen: getItemCount, onBindViewHolder and the click handlers all read this
     * list, and publishResults replaces it with each filter result.
     */
    private List<News> items = new ArrayList<>();
    /**
     * Copy of the rows passed to the constructor, taken only once, so later changes to the
     * caller's list never reach it; every filter run starts from this list, and an empty
     * constraint restores it whole.
     */
    List<News> filterList;
    private List<News> contactList;
    private List<News> contactListFiltered;
    private Context ctx;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Passed unchanged to ItemAnimation.animate to pick the animation style.
     */
    private int animation_type = 0;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on its first bind,
     * and nothing ever lowers it again.
     */
    private int lastPosition = -1;
    /**
     * Never changed from true, so setAnimation always passes the real position to
     * ItemAnimation.animate, not -1.
     */
    private boolean on_attach = true;
    /**
     * Layout resource inflated for every row; it must hold every view id that OriginalViewHolder
     * looks up.
     */
    private int layout_id;

    /**
     * Callbacks for taps on a row and on its three action buttons; each gets the tapped view, the
     * News at that position in items, and the position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, News news, int position);

        void rescheduleAppointment(View view, News news, int position);

        void cancelAppointment(View view, News news, int position);

        void bookNowAppointment(View view, News news, int position);
    }

    /**
     * Until this is called the listener is null, and every click handler in onBindViewHolder
     * ignores taps.
     */
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * The given list is kept as items by reference, not copied, while filterList gets its own copy
     * of the same rows.
     */
    public AdapterAppointmentRequestHistoryList(Context context, List<News> items, int layout_id, int animation_type) {
        this.items = items;
        ctx = context;
        this.layout_id = layout_id;
        this.animation_type = animation_type;
        filterList = new ArrayList<>();
        filterList.addAll(this.items);

    }

    /**
     * Looks up each row's child views once, when the holder is created, so onBindViewHolder can
     * set them on every rebind without searching again.
     */
    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title, subtitle;
        public View lyt_parent;
        public TextView date;
        public Button bt_reschedule;
        public TextView app_reason_for_visit;
        public Button bt_book_now;
        public LinearLayout ly_app_action;
        public Button bt_cancel;

        NetworkImageView profileImage;
        AppCompatRatingBar ratingBar;
        public TextView tv_app_status;
        public TextView appointmentTime;
        public LinearLayout ly_app_action_text;
        public TextView speciality;
        public TextView doctor_id;

        public OriginalViewHolder(View v) {
            super(v);
            image =  v.findViewById(R.id.image);
            profileImage =  v.findViewById(R.id.profileImage);
            bt_reschedule = v.findViewById(R.id.bt_reschedule);
            title =  v.findViewById(R.id.title);
            subtitle =  v.findViewById(R.id.subtitle);
            lyt_parent =  v.findViewById(R.id.lyt_parent);
            app_reason_for_visit =  v.findViewById(R.id.app_reason_for_visit);
            bt_cancel = v.findViewById(R.id.bt_cancel);
            bt_book_now =  v.findViewById(R.id.bt_book_now);
            tv_app_status =  v.findViewById(R.id.tv_app_status);
            ly_app_action =  v.findViewById(R.id.ly_app_action);
            ly_app_action_text =  v.findViewById(R.id.ly_app_action_text);
            appointmentTime =  v.findViewById(R.id.appointmentTime);
            // The title font is loaded from the app's assets once per holder and applied to the
            // same title view as the title field.
            Typeface titleFont = Typeface.createFromAsset(ctx.getAssets(), "fonts/OpenSans-Semibold.ttf");
            TextView textView = (TextView)v.findViewById(R.id.title);
            textView.setTypeface(titleFont);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates layout_id with attachToRoot false, so the RecyclerView attaches the row itself
        // while the parent's layout params still apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(layout_id, parent, false);
        return new OriginalViewHolder(v);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only OriginalViewHolder is ever created, so this check always passes; it guards the cast
        // below.
        if (holder instanceof OriginalViewHolder) {
            OriginalViewHolder view = (OriginalViewHolder) holder;
            // position indexes the current items, so after a filter it is a position in the
            // filtered list, not the full list.
            final News p = items.get(position);

            String profileImage = p.profileImage;


            // Set item views based on your views and data model
            view.title.setText(p.title);
            view.app_reason_for_visit.setText(p.app_reason_for_visit);
            view.appointmentTime.setText(p.appointmentTime);


            // Status is compared ignoring case, so "REQUESTED" and "requested" take the same
            // branch; appointmentStatus must be non-null or equalsIgnoreCase throws. Accepted or
            // doctor-rescheduled appointments show Book Now and the time and hide Reschedule.
            if (p.appointmentStatus.equalsIgnoreCase("Accepted by Doctor") || p.appointmentStatus.equalsIgnoreCase("Rescheduled by Doctor") || p.appointmentStatus.equalsIgnoreCase("Accepted by admin")) {
                view.ly_app_action.setVisibility(View.VISIBLE);
                view.ly_app_action_text.setVisibility(View.GONE);
                view.bt_reschedule.setVisibility(View.GONE);
                view.bt_book_now.setVisibility(View.VISIBLE);
                view.appointmentTime.setVisibility(View.VISIBLE);
            }else if (p.appointmentStatus.equalsIgnoreCase("Requested")) {
                view.ly_app_action.setVisibility(View.VISIBLE);
                view.ly_app_action_text.setVisibility(View.GONE);
                view.bt_cancel.setVisibility(View.VISIBLE);
                view.bt_book_now.setVisibility(View.GONE);
                view.bt_reschedule.setVisibility(View.GONE);
                view.tv_app_status.setText(p.appointmentStatus);
                view.appointmentTime.setVisibility(View.GONE);
            } else {
                view.ly_app_action.setVisibility(View.GONE);
                view.ly_app_action_text.setVisibility(View.VISIBLE);
                view.tv_app_status.setText(p.appointmentStatus);
                view.appointmentTime.setVisibility(View.GONE);
            }

            // The expected time text is a two-digit day, an English month abbreviation, a
            // four-digit year and a 12-hour time with an AM/PM marker; Locale.ENGLISH keeps month
            // names and AM/PM parsing the same on devices set to other languages.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.ENGLISH);
            Date strDate = null;
            try {
                // If the text does not parse, strDate stays null and the check below is skipped,
                // so the row keeps what the status branches set.
                strDate = sdf.parse(p.appointmentTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Compared against the device clock; the parsed time is read in the default time zone,
            // so both sides use the same local clock.
            long time= System.currentTimeMillis();
            Date currentDate = new Date(time);



            // Appointments whose time has already passed are shown as cancelled
            if (strDate != null && strDate.compareTo(currentDate) < 0) {
                // This runs after the status branches so it overrides them: any parseable time
                // earlier than now shows only a "Cancelled" label, whatever the stored status, and
                // hides every action button.
                view.ly_app_action.setVisibility(View.VISIBLE);
                view.ly_app_action_text.setVisibility(View.GONE);
                view.bt_cancel.setVisibility(View.GONE);
                view.bt_book_now.setVisibility(View.GONE);
                view.bt_reschedule.setVisibility(View.GONE);
                view.tv_app_status.setVisibility(View.VISIBLE);
                view.tv_app_status.setText("Cancelled");
                view.appointmentTime.setVisibility(View.GONE);

            }



            // The News image field is passed to Tools.displayImageOriginal for the plain image
            // view, apart from the network profile image handled below.
            Tools.displayImageOriginal(ctx, view.image, p.image);
            CustomVolleyRequest.cancelEarlierImage(view.profileImage);
            // A null or blank profileImage URL gets a placeholder background and a null URL, so a
            // recycled row shows no picture left over from an earlier doctor.
            if (profileImage == null || profileImage.equals("")) {
                view.profileImage.setBackgroundResource(R.drawable.icon_doctor_male_2);
                view.profileImage.setImageUrl(null, CustomVolleyRequest.getInstance(ctx).getImageLoader());


            } else {
                // Any exception from the image loading below is printed and swallowed, so a bad
                // URL cannot stop the row from binding.
                try {
                    ImageLoader image = CustomVolleyRequest.getInstance(ctx).getImageLoader();
                    // The request goes through the shared CustomVolleyRequest ImageLoader, and
                    // user_placeholder serves as both the loading and the error image; the
                    // returned container is stored as the view's tag.
                    view.profileImage.setTag(image.get(profileImage, ImageLoader.getImageListener(view.profileImage, R.drawable.user_placeholder, R.drawable.user_placeholder)));
                    // NetworkImageView then loads the same URL through the same loader and shows
                    // it when it arrives.
                    view.profileImage.setImageUrl(profileImage, image);
                } catch (Exception e) {
                   e.printStackTrace();
                }
            }

            // Each handler captures the position from this bind, and reads items at tap time;
            // notifyDataSetChanged after a filter rebinds every row, so the captured position
            // matches the new list again.
            view.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Inside onClick, view is the tapped view, not the holder, and that view is
                    // what the listener receives.
                    if (mOnItemClickListener == null) return;
                    mOnItemClickListener.onItemClick(view, items.get(position), position);
                }
            });

            // Cancel, Reschedule and Book Now each call their own listener method with the same
            // view, row and position arguments as a row tap.
            view.bt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.cancelAppointment(view, items.get(position), position);
                    }
                }
            });
            view.bt_reschedule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.rescheduleAppointment(view, items.get(position), position);
                    }
                }
            });
            view.bt_book_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.bookNowAppointment(view, items.get(position), position);
                    }
                }
            });

            // Runs last, after all views are set, so the row animates with its final content.
            setAnimation(holder.itemView, position);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the current, possibly filtered, list, so the RecyclerView's size follows the last
        // published filter result.
        return items.size();
    }

    /**
     * Animates a row only when its position is higher than any animated before. For example, after
     * positions 0 to 9 are bound, scrolling back to 4 does not animate, but binding 10 does and
     * raises lastPosition to 10.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            ItemAnimation.animate(viewToAnimate, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }



    /**
     * A new Filter is built on each call, and every one of them reads filterList and writes items
     * on this adapter.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Constraint format: firstName,gender,day,city,secondarySpeciality; "null" disables a criterion
                String charString = charSequence.toString();
                // Appending four commas and splitting with limit -1 keeps empty fields and
                // guarantees at least five entries, so the indexes below never go out of range.
                // For example "Ann" becomes "Ann,,,," and splits to Ann plus four empty strings;
                // since only the literal "null" turns a criterion off, those empty strings stay
                // active and match only rows whose field is empty.
                String[] constraints = (charString + ",,,,").split(",", -1);
                String docFirstName = constraints[0];
                String docGender = constraints[1];
                String docDay = constraints[2];
                String docCity = constraints[3];
                String docSecondarySpecility = constraints[4];

                // A speciality of "0" is treated the same as "null", so it turns the speciality
                // criterion off.
                if (docSecondarySpecility.equals("0")) {
                    docSecondarySpecility = "null";
                }

                List<News> resultList;
                // An empty constraint hands back filterList itself, so items then shares that list
                // with the filter source.
                if (charString.isEmpty()) {
                    resultList = filterList;
                } else {
                    List<News> filteredList = new ArrayList<>();
                    // The blocks below cover each mix of active criteria, and each tests all five
                    // on/off states exactly, so for a given constraint only the block for that mix
                    // can add rows, except for a gender-plus-speciality mix that appears twice.
                    // Name is a case-sensitive prefix match, day uses availableDays.contains, and
                    // gender, city and speciality need exact equality; every active field must be
                    // non-null on every row. No block covers all five set to "null", so that
                    // constraint gives an empty list.
                    for (News row : filterList) {
                        //making choice wise search
                        if ((!docFirstName.equals("null")) && (!docGender.equals("null")) && (!docDay.equals("null")) && (!docCity.equals("null")) && (!docSecondarySpecility.equals("null"))) {
                            if (row.doctorFirstName.startsWith(docFirstName) && row.gender.equals(docGender) && row.availableDays.contains(docDay) && row.city.equals(docCity) && row.secondarySpecialityId.equals(docSecondarySpecility))
                                filteredList.add(row);
                        }

                        // Name only: "Ann" matches rows whose doctorFirstName starts with "Ann",
                        // such as "Anna", but not "anna".
                        if ((!docFirstName.equals("null")) && docGender.equals("null") && docDay.equals("null") && docCity.equals("null") && docSecondarySpecility.equals("null")) {
                            if (row.doctorFirstName.startsWith(docFirstName))
                                filteredList.add(row);
                        }

                        if ((!docFirstName.equals("null")) && (!docGender.equals("null")) && docDay.equals("null") && docCity.equals("null") && docSecondarySpecility.equals("null")) {
                            if (row.doctorFirstName.startsWith(docFirstName) && row.gender.equals(docGender))
                                filteredList.add(row);
                        }

                        if ((!docFirstName.equals("null")) && (!docGender.equals("null")) && (!docDay.equals("null")) && docCity.equals("null") && docSecondarySpecility.equals("null")) {
                            if (row.doctorFirstName.startsWith(docFirstName) && row.gender.equals(docGender) && row.availableDays.contains(docDay))
                                filteredList.add(row);
                        }
                        if ((!docFirstName.equals("null")) && (!docGender.equals("null")) && (!docDay.equals("null")) && (!docCity.equals("null")) && docSecondarySpecility.equals("null")) {
                            if (row.doctorFirstName.startsWith(docFirstName) && row.gender.equals(docGender) && row.availableDays.contains(docDay) && row.city.equals(docCity))
                                filteredList.add(row);
                        }

                        if ((!docFirstName.equals("null")) && docGender.equals("null") && (!docDay.equals("null")) && docCity.equals("null") && docSecondarySpecility.equals("null")) {
                            if (row.doctorFirstName.startsWith(docFirstName) && row.availableDays.contains(docDay))
                                filteredList.add(row);
                        }

                        if ((!docFirstName.equals("null")) && docGender.equals("null") && (!docDay.equals("null")) && (!docCity.equals("null")) && docSecondarySpecility.equals("null")) {
                            if (row.doctorFirstName.startsWith(docFirstName) && row.availableDays.contains(docDay) && row.city.equals(docCity))
                                filteredList.add(row);
                        }

                        if ((!docFirstName.equals("null")) && docGender.equals("null") && (!docDay.equals("null")) && (!docCity.equals("null")) && (!docSecondarySpecility.equals("null")) ) {
                            if (row.doctorFirstName.startsWith(docFirstName) &&row.availableDays.contains(docDay) && row.city.equals(docCity) && row.secondarySpecialityId.equals(docSecondarySpecility) )
                                filteredList.add(row);
                        }

                        if ((!docFirstName.equals("null")) && (!docGender.equals("null")) && docDay.equals("null") && (!docCity.equals("null")) && docSecondarySpecility.equals("null")) {
                            if (row.doctorFirstName.startsWith(docFirstName) && row.gender.equals(docGender) && row.city.equals(docCity))
                                filteredList.add(row);
                        }

                        if ((!docFirstName.equals("null")) && (!docGender.equals("null")) && docDay.equals("null") && (!docCity.equals("null")) && (!docSecondarySpecility.equals("null"))) {
                            if (row.doctorFirstName.startsWith(docFirstName) && row.gender.equals(docGender) && row.city.equals(docCity) && row.secondarySpecialityId.equals(docSecondarySpecility))
                                filteredList.add(row);
                        }

                        if ((!docFirstName.equals("null")) && (!docGender.equals("null")) && docDay.equals("null") && docCity.equals("null") && (!docSecondarySpecility.equals("null"))) {
                            if (row.doctorFirstName.startsWith(docFirstName) && row.gender.equals(docGender) && row.secondarySpecialityId.equals(docSecondarySpecility))
                                filteredList.add(row);
                        }

                        if ((!docFirstName.equals("null")) && docGender.equals("null") && docDay.equals("null") && (!docCity.equals("null")) && (!docSecondarySpecility.equals("null"))) {
                            if (row.doctorFirstName.startsWith(docFirstName) && row.city.equals(docCity) && row.secondarySpecialityId.equals(docSecondarySpecility))
                                filteredList.add(row);
                        }

                        if ((!docFirstName.equals("null")) && (!docGender.equals("null")) && (!docDay.equals("null")) && docCity.equals("null") && (!docSecondarySpecility.equals("null")) ) {
                            if (row.doctorFirstName.startsWith(docFirstName) && row.gender.equals(docGender) && row.availableDays.contains(docDay) && row.secondarySpecialityId.equals(docSecondarySpecility) )
                                filteredList.add(row);
                        }

                        if ((!docFirstName.equals("null")) && docGender.equals("null") && (!docDay.equals("null")) && docCity.equals("null") && (!docSecondarySpecility.equals("null")) ) {
                            if (row.doctorFirstName.startsWith(docFirstName) && row.availableDays.contains(docDay) &&  row.secondarySpecialityId.equals(docSecondarySpecility) )
                                filteredList.add(row);
                        }

                        // Same criteria as the block at 324; a matching row has already been added
                        // there, so the contains check stops it being added a second time.
                        if ((!docFirstName.equals("null")) && (!docGender.equals("null")) && docDay.equals("null") && docCity.equals("null") && (!docSecondarySpecility.equals("null")) ) {
                            if (row.doctorFirstName.startsWith(docFirstName) && row.gender.equals(docGender) && row.secondarySpecialityId.equals(docSecondarySpecility) && !filteredList.contains(row))
                                filteredList.add(row);
                        }

                        if ((!docFirstName.equals("null")) && docGender.equals("null") && docDay.equals("null") && docCity.equals("null") && (!docSecondarySpecility.equals("null")) ) {
                            if (row.doctorFirstName.startsWith(docFirstName) &&  row.secondarySpecialityId.equals(docSecondarySpecility) )
                                filteredList.add(row);
                        }

                        if ((!docFirstName.equals("null")) && docGender.equals("null") && docDay.equals("null") && (!docCity.equals("null")) && docSecondarySpecility.equals("null")) {
                            if (row.doctorFirstName.startsWith(docFirstName) &&   row.city.equals(docCity))
                                filteredList.add(row);
                        }

                        // From here on the name criterion is off, and only the remaining four
                        // fields decide a match.
                        if (docFirstName.equals("null") && (!docGender.equals("null")) && docDay.equals("null") && docCity.equals("null") && docSecondarySpecility.equals("null") ) {
                            if (row.gender.equals(docGender))
                                filteredList.add(row);
                        }

                        if (docFirstName.equals("null") && (!docGender.equals("null")) && (!docDay.equals("null")) && docCity.equals("null") && docSecondarySpecility.equals("null") ) {
                            if (row.gender.equals(docGender) && row.availableDays.contains(docDay))
                                filteredList.add(row);
                        }

                        if (docFirstName.equals("null") && (!docGender.equals("null")) && (!docDay.equals("null")) && (!docCity.equals("null")) && docSecondarySpecility.equals("null") ) {
                            if (row.gender.equals(docGender) && row.availableDays.contains(docDay) && row.city.equals(docCity) )
                                filteredList.add(row);
                        }

                        if (docFirstName.equals("null") && (!docGender.equals("null")) && (!docDay.equals("null")) && (!docCity.equals("null")) && (!docSecondarySpecility.equals("null")) ) {
                            if (row.gender.equals(docGender) && row.availableDays.contains(docDay) && row.city.equals(docCity) && row.secondarySpecialityId.equals(docSecondarySpecility) )
                                filteredList.add(row);
                        }

                        if (docFirstName.equals("null") && (!docGender.equals("null")) && docDay.equals("null") && (!docCity.equals("null")) && (!docSecondarySpecility.equals("null"))) {
                            if (row.gender.equals(docGender) && row.city.equals(docCity) && row.secondarySpecialityId.equals(docSecondarySpecility))
                                filteredList.add(row);
                        }

                        if (docFirstName.equals("null") && (!docGender.equals("null")) && docDay.equals("null") && docCity.equals("null") && (!docSecondarySpecility.equals("null"))) {
                            if (row.gender.equals(docGender) && row.secondarySpecialityId.equals(docSecondarySpecility))
                                filteredList.add(row);
                        }

                        if (docFirstName.equals("null") && (!docGender.equals("null")) && (!docDay.equals("null")) && docCity.equals("null") && (!docSecondarySpecility.equals("null"))) {
                            if (row.gender.equals(docGender) && row.availableDays.contains(docDay) && row.secondarySpecialityId.equals(docSecondarySpecility))
                                filteredList.add(row);
                        }

                        if (docFirstName.equals("null") && (!docGender.equals("null")) && docDay.equals("null") && (!docCity.equals("null")) && docSecondarySpecility.equals("null"))  {
                            if (row.gender.equals(docGender) && row.city.equals(docCity) )
                                filteredList.add(row);
                        }

                        if (docFirstName.equals("null") && docGender.equals("null") && (!docDay.equals("null")) && docCity.equals("null") && docSecondarySpecility.equals("null")) {
                            if (row.availableDays.contains(docDay))
                                filteredList.add(row);
                        }

                        if (docFirstName.equals("null") && docGender.equals("null") && (!docDay.equals("null")) && (!docCity.equals("null")) && docSecondarySpecility.equals("null"))  {
                            if (row.availableDays.contains(docDay) && row.city.equals(docCity))
                                filteredList.add(row);
                        }

                        if (docFirstName.equals("null") && docGender.equals("null") && (!docDay.equals("null")) && (!docCity.equals("null")) && (!docSecondarySpecility.equals("null")))  {
                            if (row.availableDays.contains(docDay) && row.city.equals(docCity) && row.secondarySpecialityId.equals(docSecondarySpecility))
                                filteredList.add(row);
                        }

                        if (docFirstName.equals("null") && docGender.equals("null") && (!docDay.equals("null")) && docCity.equals("null") && (!docSecondarySpecility.equals("null")))  {
                            if (row.availableDays.contains(docDay) && row.secondarySpecialityId.equals(docSecondarySpecility))
                                filteredList.add(row);
                        }

                        if (docFirstName.equals("null") && docGender.equals("null") && docDay.equals("null") && (!docCity.equals("null")) && docSecondarySpecility.equals("null")) {
                            if (row.city.equals(docCity))
                                filteredList.add(row);
                        }

                        if (docFirstName.equals("null") && docGender.equals("null") && docDay.equals("null") && (!docCity.equals("null")) && (!docSecondarySpecility.equals("null")))  {
                            if (row.city.equals(docCity) && row.secondarySpecialityId.equals(docSecondarySpecility))
                                filteredList.add(row);
                        }

                        // Speciality only: rows match when secondarySpecialityId equals the given
                        // value exactly; a value of "0" never reaches here, because it was turned
                        // into "null" above.
                        if (docFirstName.equals("null") && docGender.equals("null") && docDay.equals("null") && docCity.equals("null") && (!docSecondarySpecility.equals("null"))){
                            if (row.secondarySpecialityId.equals(docSecondarySpecility))
                                filteredList.add(row);
                        }

                    }

                    // items is replaced only in publishResults, on the main thread.
                    resultList = filteredList;
                }

                // The list goes back through FilterResults.values, and count is not set, so
                // publishResults relies on values alone.
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;

            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast holds because both possible results, filterList and filteredList, are
                // ArrayLists; notifyDataSetChanged then rebinds every visible row against the new
                // items.
                items = (ArrayList<News>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


}
