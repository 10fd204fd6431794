/*
 * Drives a RecyclerView in one of two modes chosen by the type string. The default "date" mode
 * shows one row per TimeSlotModel, with a formatted date and a count of open slots. Any other mode
 * shows plain time strings from a separate list. getItemCount, binding and the click handler all
 * branch on the same flag, so the flag must match the list that was filled before rows are laid
 * out. Taps report either the TimeSlotModel or the time string through DateSelectedListener.
 */
package com.norsadex.connect2mydoctorpatient.Adapters;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norsadex.connect2mydoctorpatient.Models.TimeSlotModel;
import com.norsadex.connect2mydoctorpatient.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateTimeAdapter extends RecyclerView.Adapter<DateTimeAdapter.DateTimeViewHolder> {

    private List<String> slots;
    private DateSelectedListener dateSelectedListener;
    /**
     * Only "date" selects the TimeSlotModel list; every other value selects the slots list.
     */
    private String type = "date";
    private List<TimeSlotModel> timeSlotModels;

    public void setSlots(List<String> slots) {
        this.slots = slots;
    }

    public void setDateSelectedListener(DateSelectedListener dateSelectedListener) {
        this.dateSelectedListener = dateSelectedListener;
    }

    /**
     * Changing the mode switches which list both counting and binding read.
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setTimeSlotModels(List<TimeSlotModel> timeSlotModels) {
        this.timeSlotModels = timeSlotModels;
    }

    private LayoutInflater layoutInflater;

    @NonNull
    @Override
    public DateTimeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }

        final View view = layoutInflater.inflate(R.layout.item_date_time, parent, false);
        return new DateTimeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final DateTimeViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (type.equals("date")) {
            TimeSlotModel timeSlotModel = timeSlotModels.get(position);

            // Parses "yyyy-MM-dd", then reuses the same formatter with "EEE, MMM dd" to give an
            // abbreviated weekday, an abbreviated month and a two-digit day in the device locale.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

            Date date = null;
            try {
                date = formatter.parse(timeSlotModel.getDate());
                formatter.applyPattern("EEE, MMM dd");
                holder.dateTextView.setText(formatter.format(date));

            } catch (ParseException e) {
                e.printStackTrace();
            }

            // For example, three slots give "- 3 slots available"; a null or empty slot list gives
            // "- No slots available".
            if (timeSlotModel.getSlots() != null && timeSlotModel.getSlots().size() > 0) {
                holder.timeSlotTextView.setText("- " + timeSlotModel.getSlots().size() + " slots available");
            } else {
                holder.timeSlotTextView.setText("- No slots available");
            }
        } else {
            holder.dateTextView.setText(slots.get(position));
            // Cleared so that a recycled row from date mode drops its slot count.
            holder.timeSlotTextView.setText("");
        }

        // The list is read again at tap time, taking the entry at the position captured when the
        // row was bound.
        holder.itemView.setOnClickListener(view -> {
            if (dateSelectedListener != null) {
                if (type.equals("date")) {
                    TimeSlotModel timeSlotModel = timeSlotModels.get(position);
                    dateSelectedListener.dateSelected(timeSlotModel);
                } else {
                    dateSelectedListener.timeSelected(slots.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the list that matches the mode; an unset list counts as zero.
        if (type.equals("date")) {
            return timeSlotModels == null ? 0 : timeSlotModels.size();
        } else {
            return slots == null ? 0 : slots.size();
        }
    }


    class DateTimeViewHolder extends RecyclerView.ViewHolder {
        TextView dateTextView;
        TextView timeSlotTextView;

        public DateTimeViewHolder(@NonNull View itemView) {
            super(itemView);
            dateTextView = itemView.findViewById(R.id.dateTextView);
            timeSlotTextView = itemView.findViewById(R.id.timeSlotTextView);
        }
    }

    public interface DateSelectedListener {
        public void dateSelected(TimeSlotModel timeSlotModel);

        public void timeSelected(String timeSlot);
    }
}
