/*
 * Shows a patient's appointments in a RecyclerView, one row per News record, and can narrow a
 * record list with a five-field search string. The adapter inflates the layout id it was given for
 * every row and fills in the row's text and doctor photo. It turns the appointment status code
 * into either a status label or a set of action buttons. Taps on the row and its buttons go, with
 * that row's record and position, to one OnItemClickListener set by the owner. The constructor
 * keeps a snapshot of the starting list in filterList, and getFilter always searches that
 * snapshot, puts the result into items (which binding and getItemCount read) and redraws every
 * row.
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
import com.norsadex.connect2mydoctorpatient.CircularNetworkImageView;
import com.norsadex.connect2mydoctorpatient.CustomVolleyRequest;
import com.norsadex.connect2mydoctorpatient.Models.News;
import com.norsadex.connect2mydoctorpatient.R;
import com.norsadex.connect2mydoctorpatient.Utils.ItemAnimation;
import com.norsadex.connect2mydoctorpatient.Utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Every row uses the one ViewHolder type, so the instanceof check in onBindViewHolder always holds
 * for holders created here.
 */
public class AdapterAppointmentScheduleHistoryList extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * The list that is shown. The constructor stores the caller's list here, and publishResults
     * later replaces it with a filter result, so it is not always the same object as filterList.
     */
    private List<News> items = new ArrayList<News>();

    private Context ctx;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Passed unchanged to ItemAnimation.animate for each row that setAnimation animates.
     */
    private int animation_type = 0;
    /**
     * Highest position animated so far. It starts at -1 so that position 0 is animated on the
     * first bind.
     */
    private int lastPosition = -1;
    private boolean on_attach = true;

    /**
     * Layout resource inflated for every row. It must contain every view id that
     * OriginalViewHolder looks up.
     */
    private int layout_id;

    /**
     * Only one listener is kept; a later call replaces the earlier one, and passing null turns off
     * all tap callbacks.
     */
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    private List<News> contactList;
    private List<News> contactListFiltered;
    /**
     * Snapshot of the starting records that every filter pass reads. It is filled once in the
     * constructor and is not changed by filtering, so a narrow search followed by a wider one can
     * still find rows the first search removed.
     */
    List<News> filterList;

    /**
     * items must not be null, because addAll below reads it at once. context is kept and used
     * later for fonts, image loading and Volley.
     */
    public AdapterAppointmentScheduleHistoryList(Context context, List<News> items, int layout_id, int animation_type) {
        this.items = items;
        ctx = context;
        this.layout_id = layout_id;
        this.animation_type = animation_type;
        filterList = new ArrayList<>();
        // addAll copies the element references into a new list, so later changes to the caller's
        // list do not reach filterList. Changes to the record objects themselves are still seen.
        filterList.addAll(this.items);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that the RecyclerView can add the row itself; the parent is
        // still passed so the layout params are built from it.
        View v = LayoutInflater.from(parent.getContext()).inflate(layout_id, parent, false);
        RecyclerView.ViewHolder vh = new OriginalViewHolder(v);
        return vh;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OriginalViewHolder) {
            final OriginalViewHolder view = (OriginalViewHolder) holder;

            // Reads from items, which may be a filter result rather than the list given to the
            // constructor.
            final News p = items.get(position);

            final String profileImage = p.profileImage ;

            view.title.setText(p.title);
            view.app_reason_for_visit.setText(p.app_reason_for_visit);
            view.appointmentTime.setText(p.appointmentTime);


            // Each finished or failed status code hides the action buttons and shows a fixed label
            // instead. For example, "C" shows "Appointment Completed" and "CD" shows "Cancelled by
            // Doctor". The codes "PD", "RD" and "No show" all show the same no-show text.
            if(p.appointmentStatus.equals("C")){
                view.ly_app_action.setVisibility(View.GONE);
                view.ly_app_action_text.setVisibility(View.VISIBLE);
                view.tv_app_status.setText("Appointment Completed");
            }
            else if(p.appointmentStatus.equals("CP")){
                view.ly_app_action.setVisibility(View.GONE);
                view.ly_app_action_text.setVisibility(View.VISIBLE);
                view.tv_app_status.setText("Cancelled by Patient");
            }
            else if(p.appointmentStatus.equals("EP")){
                view.ly_app_action.setVisibility(View.GONE);
                view.ly_app_action_text.setVisibility(View.VISIBLE);
                view.tv_app_status.setText("Technical error-Patient");
            }
            else if(p.appointmentStatus.equals("ED")){
                view.ly_app_action.setVisibility(View.GONE);
                view.ly_app_action_text.setVisibility(View.VISIBLE);
                view.tv_app_status.setText("Technical error-Doctor");
            }
            else if(p.appointmentStatus.equals("PC")){
                view.ly_app_action.setVisibility(View.GONE);
                view.ly_app_action_text.setVisibility(View.VISIBLE);
                view.tv_app_status.setText("Patient Unavailable");
            }
            else if(p.appointmentStatus.equals("DC")){
                view.ly_app_action.setVisibility(View.GONE);
                view.ly_app_action_text.setVisibility(View.VISIBLE);
                view.tv_app_status.setText("Doctor Unavailable");
            }
            else if(p.appointmentStatus.equals("PD")){
                view.ly_app_action.setVisibility(View.GONE);
                view.ly_app_action_text.setVisibility(View.VISIBLE);
                view.tv_app_status.setText("Doctor & Patient No-show");
            }
            else if(p.appointmentStatus.equals("RD")){
                view.ly_app_action.setVisibility(View.GONE);
                view.ly_app_action_text.setVisibility(View.VISIBLE);
                view.tv_app_status.setText("Doctor & Patient No-show");
            }
            else if(p.appointmentStatus.equals("No show")){
                view.ly_app_action.setVisibility(View.GONE);
                view.ly_app_action_text.setVisibility(View.VISIBLE);
                view.tv_app_status.setText("Doctor & Patient No-show");
            }
            else if(p.appointmentStatus.equals("CD")){
                view.ly_app_action.setVisibility(View.GONE);
                view.ly_app_action_text.setVisibility(View.VISIBLE);
                view.tv_app_status.setText("Cancelled by Doctor");
            }else if(p.appointmentStatus.equals("CP")){
                view.ly_app_action.setVisibility(View.GONE);
                view.ly_app_action_text.setVisibility(View.VISIBLE);
                view.tv_app_status.setText("Cancelled by Patient");
            }
            else if(p.appointmentStatus.equals("P")){
                view.ly_app_action.setVisibility(View.VISIBLE);
                view.ly_app_action_text.setVisibility(View.GONE);
                // Consult Now is shown only when the check text is exactly "On-going". Any other
                // value hides it, including values that differ only in case.
                if(p.appointmentStatusCheck.equals("On-going")){
                    view.bt_consult_now.setVisibility(View.VISIBLE);
                }else{
                    view.bt_consult_now.setVisibility(View.GONE);
                }
            }
            // The background image always comes from the record's image field, whatever the
            // profile image below resolves to.
            Tools.displayImageOriginal(ctx, view.image, p.image);

            // Called before each new load, so the recycled view is reset before a new URL or the
            // fallback is applied to it.
            CustomVolleyRequest.cancelEarlierImage(view.profileImage);
            // A null or empty URL shows the built-in doctor icon as the background and passes a
            // null URL to the network image view.
            if (profileImage == null || profileImage.equals("")) {
                view.profileImage.setBackgroundResource(R.drawable.icon_doctor_male_2);
                view.profileImage.setImageUrl(null, CustomVolleyRequest.getInstance( ctx ).getImageLoader());
            }else{
                try {
                    ImageLoader imageLoader = CustomVolleyRequest.getInstance( ctx ).getImageLoader();
                    // The placeholder drawable is shown while loading and again on error. The
                    // container returned by get is stored as the view's tag.
                    view.profileImage.setTag(imageLoader.get(profileImage, ImageLoader.getImageListener(view.profileImage,
                            R.drawable.user_placeholder, R.drawable.user_placeholder)));
                    view.profileImage.setImageUrl(profileImage, imageLoader);
                }catch (Exception ex){
                    // A failure here is only printed. The row still binds, and the image keeps
                    // whatever the view already held.
                    ex.printStackTrace();
                }
            }

            // Each listener captures the position from this bind and looks up the record in items
            // when the tap happens, not when it is bound.
            view.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are ignored until setOnItemClickListener has been called with a
                    // non-null listener.
                    if (mOnItemClickListener == null) return;
                    mOnItemClickListener.onItemClick(view, items.get(position), position);
                }
            });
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
            view.bt_consult_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.consultNowAppointment(view, items.get(position), position);
                    }
                }
            });

            // Runs after all data is set, so the animation plays on a fully filled row.
            setAnimation(holder.itemView, position);
        }
    }


    @Override
    public int getItemCount() {
        // Counts the current items, so after filtering only the matching rows are counted.
        return items.size();
    }

    /**
     * One callback per row action. Each receives the tapped view, the record and the position, and
     * which one fires depends on which view was tapped.
     */
    public interface OnItemClickListener {
        void cancelAppointment(View view, News obj, int position);

        void rescheduleAppointment(View view, News obj, int position);

        void consultNowAppointment(View view, News obj, int position);

        void onItemClick(View view, News obj, int position);
    }

    /**
     * Inner class, because it reads the adapter's ctx to load the title font.
     */
    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView title, subtitle, doctor_id, date, speciality,app_reason_for_visit,tv_app_status,appointmentTime;
        public ImageView image;
        public Button bt_cancel,bt_reschedule,bt_consult_now;
        public View lyt_parent;
        CircularNetworkImageView profileImage;
        AppCompatRatingBar ratingBar;
        public LinearLayout ly_app_action,ly_app_action_text;

        public OriginalViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            profileImage = (CircularNetworkImageView) itemView.findViewById(R.id.profileImage);
            title = (TextView) itemView.findViewById(R.id.title);
            subtitle = (TextView) itemView.findViewById(R.id.subtitle);
            lyt_parent = (View) itemView.findViewById(R.id.lyt_parent);
            app_reason_for_visit = (TextView) itemView.findViewById(R.id.app_reason_for_visit);
            bt_cancel = (Button) itemView.findViewById(R.id.bt_cancel);
            bt_reschedule = (Button) itemView.findViewById(R.id.bt_reschedule);
            bt_consult_now = (Button) itemView.findViewById(R.id.bt_consult_now);
            tv_app_status = (TextView) itemView.findViewById(R.id.tv_app_status);
            ly_app_action = (LinearLayout) itemView.findViewById(R.id.ly_app_action);
            appointmentTime = (TextView) itemView.findViewById(R.id.appointmentTime);
            ly_app_action_text = (LinearLayout) itemView.findViewById(R.id.ly_app_action_text);

            // The font is read from the app's assets once per holder, so holder creation fails if
            // fonts/OpenSans-Semibold.ttf is not packaged.
            Typeface face = Typeface.createFromAsset(ctx.getAssets(), "fonts/OpenSans-Semibold.ttf");
            TextView txt = (TextView) itemView.findViewById(R.id.title);
            txt.setTypeface(face);
        }
    }

    /**
     * Animates a row only the first time a larger position than any before it is bound. Scrolling
     * back to rows already seen does not replay the animation.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            // on_attach stays true in this class, so the row's position is always what
            // ItemAnimation receives here.
            ItemAnimation.animate(viewToAnimate, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }

    /**
     * A new Filter is created on each call. It reads filterList, and its result replaces this
     * adapter's items in publishResults.
     */
    @Override
    public Filter getFilter() {
        // The filter's work runs through performFiltering and then publishResults, which the
        // platform Filter class calls on the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Constraint is "name,gender,day,city,specialityId"; "null" marks an unset field, speciality "0" means none
                String charString = charSequence.toString();
                String[] spec;
                List<News> resultList;

                // An empty constraint is swapped for the all-unset default before splitting, so
                // the field reads below always find five parts. A non-empty constraint must itself
                // hold five non-empty comma-separated fields, because split drops trailing empty
                // strings.
                spec=(charString.isEmpty() ? "null,null,null,null,0" : charString).split(",");
                String doctorName=spec[0];
                String gender=spec[1];
                String available_day=spec[2];
                String city=spec[3];
                String speciality="";
                // A speciality of "0" becomes "null", so the blocks below treat it as unset in the
                // same way as the other fields.
                if(spec[4].equals("0")){
                    speciality="null";
                }else{
                    speciality=spec[4];
                }
                // An empty constraint returns the snapshot list itself rather than a filtered
                // copy. Because publishResults puts it into items, items and filterList are then
                // the same object.
                if (charString.isEmpty()) {
                    resultList = filterList;
                } else {
                    List<News> filteredList = new ArrayList<>();
                    // Each pattern of set and unset fields has its own block, so in effect a row
                    // is kept when it matches every set field and unset fields are ignored. For
                    // example, "null,F,Mon,null,0" reaches only the gender-and-day block, which
                    // keeps a row with gender "F" whose availableDays text contains "Mon".
                    for (News row : filterList) {
                        if(!doctorName.equals("null") && !gender.equals("null") && !available_day.equals("null") && !city.equals("null") && !speciality.equals("null"))
                        {
                            // When all five fields are set, a row must match every one of them:
                            // the name is a prefix match, gender, city and speciality are exact
                            // matches, and the day only needs to appear inside the row's days.
                            if(row.doctorFirstName.startsWith(doctorName) && row.gender.equals(gender) && row.availableDays.contains(available_day) && (row.city.equals(city) && row.secondarySpecialityId.equals(speciality))){
                                filteredList.add(row);
                            }
                        }
                        // Only the name is set. This block and the ones that follow match a prefix
                        // of doctorFirstName, and the match is case-sensitive.
                        if(!doctorName.equals("null") && gender.equals("null") && available_day.equals("null") && city.equals("null") && speciality.equals("null"))
                        {
                            if(row.doctorFirstName.startsWith(doctorName) ){
                                filteredList.add(row);
                            }
                        }
                        if(!doctorName.equals("null") && !gender.equals("null") && available_day.equals("null") && city.equals("null") && speciality.equals("null"))
                        {
                            if(row.doctorFirstName.startsWith(doctorName) && row.gender.equals(gender) ){
                                filteredList.add(row);
                            }
                        }

                        if(!doctorName.equals("null") && !gender.equals("null") && !available_day.equals("null") && city.equals("null") && speciality.equals("null"))
                        {
                            if(row.doctorFirstName.startsWith(doctorName) && row.gender.equals(gender) && row.availableDays.contains(available_day) ){
                                filteredList.add(row);
                            }
                        }

                        if(!doctorName.equals("null") && !gender.equals("null") && !available_day.equals("null") && !city.equals("null") && speciality.equals("null"))
                        {
                            if(row.doctorFirstName.startsWith(doctorName) && row.gender.equals(gender) && row.availableDays.contains(available_day) && row.city.equals(city) ){
                                filteredList.add(row);
                            }
                        }

                        if(!doctorName.equals("null") && gender.equals("null") && !available_day.equals("null") && city.equals("null") && speciality.equals("null"))
                        {
                            if(row.doctorFirstName.startsWith(doctorName) && row.availableDays.contains(available_day) ){
                                filteredList.add(row);
                            }
                        }

                        if(!doctorName.equals("null") && gender.equals("null") && !available_day.equals("null") && !city.equals("null") && speciality.equals("null"))
                        {
                            if(row.doctorFirstName.startsWith(doctorName) && row.availableDays.contains(available_day) && row.city.equals(city) ){
                                filteredList.add(row);
                            }
                        }

                        if(!doctorName.equals("null") && gender.equals("null") && !available_day.equals("null") && !city.equals("null") && !speciality.equals("null"))
                        {
                            if(row.doctorFirstName.startsWith(doctorName) && row.availableDays.contains(available_day) && row.city.equals(city) && row.secondarySpecialityId.equals(speciality) ){
                                filteredList.add(row);
                            }
                        }

                        if(!doctorName.equals("null") && !gender.equals("null") && available_day.equals("null") && !city.equals("null") && speciality.equals("null"))
                        {
                            if(row.doctorFirstName.startsWith(doctorName) && row.gender.equals(gender) && row.city.equals(city) ){
                                filteredList.add(row);
                            }
                        }

                        if(!doctorName.equals("null") && !gender.equals("null") && available_day.equals("null") && !city.equals("null") && !speciality.equals("null"))
                        {
                            if(row.doctorFirstName.startsWith(doctorName) && row.gender.equals(gender) && row.city.equals(city) && row.secondarySpecialityId.equals(speciality) ){
                                filteredList.add(row);
                            }
                        }

                        if(!doctorName.equals("null") && !gender.equals("null") && available_day.equals("null") && city.equals("null") && !speciality.equals("null"))
                        {
                            if(row.doctorFirstName.startsWith(doctorName) && row.gender.equals(gender) && row.secondarySpecialityId.equals(speciality) ){
                                filteredList.add(row);
                            }
                        }

                        if(!doctorName.equals("null") && gender.equals("null") && available_day.equals("null") && !city.equals("null") && !speciality.equals("null"))
                        {
                            if(row.doctorFirstName.startsWith(doctorName) && row.city.equals(city) && row.secondarySpecialityId.equals(speciality) ){
                                filteredList.add(row);
                            }
                        }

                        if(!doctorName.equals("null") && !gender.equals("null") && !available_day.equals("null") && city.equals("null") && !speciality.equals("null"))
                        {
                            if(row.doctorFirstName.startsWith(doctorName) && row.gender.equals(gender) && row.availableDays.contains(available_day) && row.secondarySpecialityId.equals(speciality)  )
                                filteredList.add(row);
                        }

                        if(!doctorName.equals("null") && gender.equals("null") && !available_day.equals("null") && city.equals("null") && !speciality.equals("null"))
                        {
                            if(row.doctorFirstName.startsWith(doctorName) && row.availableDays.contains(available_day) && row.secondarySpecialityId.equals(speciality)  )
                                filteredList.add(row);
                        }

                        // This condition (name, gender and speciality set) is the same as an
                        // earlier block's, so the contains check keeps a row that the earlier
                        // block already added from being added a second time.
                        if(!doctorName.equals("null") && !gender.equals("null") && available_day.equals("null") && city.equals("null") && !speciality.equals("null"))
                        {
                            if(row.doctorFirstName.startsWith(doctorName) && row.gender.equals(gender) && row.secondarySpecialityId.equals(speciality) && !filteredList.contains(row) )
                                filteredList.add(row);
                        }

                        if(!doctorName.equals("null") && gender.equals("null") && available_day.equals("null") && city.equals("null") && !speciality.equals("null"))
                        {
                            if(row.doctorFirstName.startsWith(doctorName) && row.secondarySpecialityId.equals(speciality) )
                                filteredList.add(row);
                        }

                        if(!doctorName.equals("null") && gender.equals("null") && available_day.equals("null") && !city.equals("null") && speciality.equals("null"))
                        {
                            if(row.doctorFirstName.startsWith(doctorName) && row.city.equals(city) )
                                filteredList.add(row);
                        }

                        if(doctorName.equals("null") && !gender.equals("null") && available_day.equals("null") && city.equals("null") && speciality.equals("null"))
                        {
                            if(row.gender.equals(gender))
                                filteredList.add(row);
                        }

                        if(doctorName.equals("null") && !gender.equals("null") && !available_day.equals("null") && city.equals("null") && speciality.equals("null"))
                        {
                            if(row.gender.equals(gender) && row.availableDays.contains(available_day) )
                                filteredList.add(row);
                        }

                        if(doctorName.equals("null") && !gender.equals("null") && !available_day.equals("null") && !city.equals("null") && speciality.equals("null"))
                        {
                            if(row.gender.equals(gender) && row.availableDays.contains(available_day) && row.city.equals(city))
                                filteredList.add(row);
                        }

                        if(doctorName.equals("null") && !gender.equals("null") && !available_day.equals("null") && !city.equals("null") && !speciality.equals("null"))
                        {
                            if(row.gender.equals(gender) && row.availableDays.contains(available_day) && row.city.equals(city) && row.secondarySpecialityId.equals(speciality))
                                filteredList.add(row);
                        }

                        if(doctorName.equals("null") && !gender.equals("null") && available_day.equals("null") && !city.equals("null") && !speciality.equals("null"))
                        {
                            if(row.gender.equals(gender)  && row.city.equals(city) && row.secondarySpecialityId.equals(speciality))
                                filteredList.add(row);
                        }

                        if(doctorName.equals("null") && !gender.equals("null") && available_day.equals("null") && city.equals("null") && !speciality.equals("null"))
                        {
                            if(row.gender.equals(gender) && row.secondarySpecialityId.equals(speciality))
                                filteredList.add(row);
                        }

                        if(doctorName.equals("null") && !gender.equals("null") && !available_day.equals("null") && city.equals("null") && !speciality.equals("null"))
                        {
                            if(row.gender.equals(gender) && row.availableDays.contains(available_day) && row.secondarySpecialityId.equals(speciality))
                                filteredList.add(row);
                        }

                        if(doctorName.equals("null") && !gender.equals("null") && available_day.equals("null") && !city.equals("null") && speciality.equals("null"))
                        {
                            if(row.gender.equals(gender) && row.city.equals(city))
                                filteredList.add(row);
                        }

                        if(doctorName.equals("null") && gender.equals("null") && !available_day.equals("null") && city.equals("null") && speciality.equals("null"))
                        {
                            if(row.availableDays.contains(available_day) )
                                filteredList.add(row);
                        }

                        if(doctorName.equals("null") && gender.equals("null") && !available_day.equals("null") && !city.equals("null") && speciality.equals("null"))
                        {
                            if(row.availableDays.contains(available_day) && row.city.equals(city))
                                filteredList.add(row);
                        }

                        if(doctorName.equals("null") && gender.equals("null") && !available_day.equals("null") && !city.equals("null") && !speciality.equals("null"))
                        {
                            if(row.availableDays.contains(available_day) && row.city.equals(city) && row.secondarySpecialityId.equals(speciality))
                                filteredList.add(row);
                        }

                        if(doctorName.equals("null") && gender.equals("null") && !available_day.equals("null") && city.equals("null") && !speciality.equals("null"))
                        {
                            if(row.availableDays.contains(available_day) && row.secondarySpecialityId.equals(speciality))
                                filteredList.add(row);
                        }

                        if(doctorName.equals("null") && gender.equals("null") && available_day.equals("null") && !city.equals("null") && speciality.equals("null"))
                        {
                            if(row.city.equals(city) )
                                filteredList.add(row);
                        }

                        if(doctorName.equals("null") && gender.equals("null") && available_day.equals("null") && !city.equals("null") && !speciality.equals("null"))
                        {
                            if(row.city.equals(city) && row.secondarySpecialityId.equals(speciality))
                                filteredList.add(row);
                        }

                        if(doctorName.equals("null") && gender.equals("null") && available_day.equals("null") && city.equals("null") && !speciality.equals("null"))
                        {
                            if(row.secondarySpecialityId.equals(speciality))
                                filteredList.add(row);
                        }

                        // With all five fields unset, for example the text
                        // "null,null,null,null,0", every row of the snapshot is copied into a new
                        // list.
                        if(doctorName.equals("null") && gender.equals("null") && available_day.equals("null") && city.equals("null") && speciality.equals("null"))
                        {
                            filteredList.add(row);
                        }


                    }

                    // The filtered list is handed to publishResults, which assigns it to items.
                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                // The list handed back is not a copy.
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The cast assumes the result is an ArrayList. Both results built in
                // performFiltering are ArrayLists, whether the snapshot or a new filtered list.
                items = (ArrayList<News>) results.values;
                // The whole list is redrawn because rows may be added or removed anywhere.
                // lastPosition is not reset, so rows only animate at positions higher than any
                // animated before.
                notifyDataSetChanged();
            }
        };
    }

}
