/*
 * Lets the patient pick a new day and a free slot, then sends the move to the server. The flow
 * runs from the date picker to dateChosen, then to timeSlots (request 175), which fills slots; a
 * tap in SlotAdapter sets choosen_time and enables the button, and the button calls reschedule.
 * These steps share state through fields: choosen_date and choosen_time feed the reschedule body,
 * and slots is read by SlotAdapter. Both requests go through one Volley queue created on first use
 * and stopped in onDestroy.
 */
package com.norsadex.connect2mydoctorpatient;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.norsadex.connect2mydoctorpatient.Utils.AppInfo;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Moves an appointment to a new date and slot. Extras: doctorId, duration, appointmentId and
 * bookingType ("schedule" for a booked appointment, "request" for an appointment request). On
 * success the result code is 2, which makes the history lists reload.
 */
public class AppointmentRescheduleActivity extends AppCompatActivity {

    /**
     * Indexed by the picker's zero-based month, so index 0 is January; the three-letter name goes
     * into choosen_date.
     */
    public static final String[] MONTHSNAME = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul",
            "Aug", "Sep", "Oct", "Nov", "Dec"};

    /**
     * time_zone is computed once in onCreate and sent with both the slot request and the
     * reschedule request.
     */
    String doctorId, duration, appointmentId, bookingType, time_zone;
    // The new date as "dd-MMM-yyyy" and the chosen slot as "hh:mm a".
    String choosen_date, choosen_time;
    TextView selected_date, no_time_slot;
    RecyclerView recyclerView_timeSlot;
    Button bt_reschedule;
    /**
     * Filled only by the slot reply and cleared on its error; SlotAdapter reads it for its rows
     * and its count.
     */
    final List<String> slots = new ArrayList<>();
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_reschedule);

        doctorId = getIntent().getStringExtra("doctorId");
        duration = getIntent().getStringExtra("duration");
        appointmentId = getIntent().getStringExtra("appointmentId");
        bookingType = getIntent().getStringExtra("bookingType");

        // The same "GMT%2B05:30" form the history lists send.
        Calendar cal = Calendar.getInstance();
        // The device zone's offset from UTC in milliseconds at this moment, so any daylight saving
        // now in effect is included.
        int offset = TimeZone.getTimeZone(cal.getTimeZone().getID()).getOffset(cal.getTimeInMillis());
        // %2B and %2D are the percent-encoded plus and minus signs. For 19800000 ms,
        // 19800000/3600000 = 5 and (19800000/60000)%60 = 330%60 = 30, giving "GMT%2B05:30". For
        // -12600000 ms, the parts are -3 and -210%60 = -30, and Math.abs turns them into
        // "GMT%2D03:30".
        time_zone = "GMT" + (offset >= 0 ? "%2B" : "%2D")
                + String.format("%02d:%02d", Math.abs(offset / 3600000), Math.abs((offset / 60000) % 60));

        selected_date = findViewById(R.id.selected_date);
        no_time_slot = findViewById(R.id.no_time_slot);
        bt_reschedule = findViewById(R.id.bt_reschedule);
        recyclerView_timeSlot = findViewById(R.id.recyclerView_timeSlot);
        recyclerView_timeSlot.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_timeSlot.setAdapter(new SlotAdapter());

        selected_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDatePickerLight();
            }
        });
        bt_reschedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reschedule();
            }
        });
    }

    private RequestQueue queue() {
        // Created on first use, so the slot and reschedule requests share one queue for the life
        // of the activity.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a queue that some request has created exists to be stopped.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    private void dialogDatePickerLight() {
        Calendar cur_calender = Calendar.getInstance();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        dateChosen(year, monthOfYear, dayOfMonth);
                    }
                },
                cur_calender.get(Calendar.YEAR),
                cur_calender.get(Calendar.MONTH),
                cur_calender.get(Calendar.DAY_OF_MONTH)
        );
        datePickerDialog.setThemeDark(false);
        datePickerDialog.setAccentColor(getResources().getColor(R.color.colorPrimary));
        // Days before today cannot be picked, so a new date is never in the past.
        datePickerDialog.setMinDate(cur_calender);
        datePickerDialog.show(getSupportFragmentManager(), "Datepickerdialog");
    }

    void dateChosen(int year, int monthOfYear, int dayOfMonth) {
        String day = dayOfMonth < 10 ? "0" + dayOfMonth : String.valueOf(dayOfMonth);
        // For dayOfMonth 5 and monthOfYear 2, this gives "05-Mar-" plus the year, and the slot
        // service date below becomes the year, "-3-" and "05".
        choosen_date = day + "-" + MONTHSNAME[monthOfYear] + "-" + year;
        selected_date.setText(choosen_date);
        // A slot picked for the previous day may not exist on the new one, so the choice is
        // cleared and the button stays off until a new slot is tapped.
        choosen_time = null;
        bt_reschedule.setEnabled(false);
        // The slot service takes the date as year, unpadded month, padded day.
        timeSlots(year + "-" + (monthOfYear + 1) + "-" + day);
    }

    /**
     * The doctor's free slots on the chosen day: data is an array of {"times"}; an object or an
     * empty array means none.
     */
    private void timeSlots(String date) {
        JSONObject parentData = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            parentData.put("requestType", "175");
            parentData.put("token", "API_TOKEN_PLACEHOLDER");
            parentData.put("data", data);
            data.put("type", "Scheduled");
            data.put("doctorId", doctorId);
            data.put("Date", date);
            // 00:00 to 24:00 asks the service for free slots across the whole day.
            data.put("Start_time", "00:00");
            data.put("End_time", "24:00");
            data.put("Duration", duration);
            data.put("browserTimeZone", time_zone);
            data.put("mode", "online");
            data.put("Ipaddress", AppInfo.getIPAddress());
            data.put("useragent", AppInfo.useragent());
            data.put("Os", AppInfo.Os());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                "https://clinic-api.example/c2mydrrest/v1/c2mdapi/newtimesloat", parentData, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Cleared first, so slots from an earlier date never mix with the new day's slots.
                slots.clear();
                // optJSONArray returns null when data is an object or is missing, so the list
                // stays empty and the no-slot text shows.
                JSONArray times = response.optJSONArray("data");
                if (times != null) {
                    for (int i = 0; i < times.length(); i++) {
                        String time = times.optJSONObject(i).optString("times");
                        // Entries whose times is empty or missing are skipped, so they never
                        // appear as blank slots.
                        if (!time.equals("")) {
                            slots.add(time);
                        }
                    }
                }
                no_time_slot.setVisibility(slots.isEmpty() ? View.VISIBLE : View.GONE);
                recyclerView_timeSlot.getAdapter().notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request is shown the same way as a day with no free slots.
                slots.clear();
                no_time_slot.setVisibility(View.VISIBLE);
                recyclerView_timeSlot.getAdapter().notifyDataSetChanged();
            }
        });
        queue().add(request);
    }

    /**
     * A booked appointment is moved with request 163 on the appointments service; a request
     * with request 600, process "reschedule", where its cancel also goes.
     */
    private void reschedule() {
        JSONObject parentData = new JSONObject();
        JSONObject data = new JSONObject();
        String url;
        try {
            // As with the slot request, data is put into the envelope before its fields are
            // filled; the later puts still reach the request body.
            parentData.put("data", data);
            data.put("browserTimeZone", time_zone);
            data.put("appointmentId", appointmentId);
            // bookingType must be set, because equals is called on it; any value other than
            // "request" takes the request-163 path.
            if (bookingType.equals("request")) {
                url = "https://www.clinic-portal.example/c2mydrrest/v1/c2mdapi/getappointmentdetails";
                parentData.put("requestType", "600");
                parentData.put("token", "API_TOKEN_PLACEHOLDER");
                data.put("process", "reschedule");
                data.put("alternateDate", choosen_date);
                data.put("alternateTime", choosen_time);
                data.put("cancelledBy", "Patient");
            } else {
                url = "https://app-backend.example/rest/v1/api/appointments";
                parentData.put("requestType", "163");
                parentData.put("token", "YOUR_VERIFICATION_TOKEN");
                data.put("appointmentDate", choosen_date);
                data.put("appointmentTime", choosen_time);
                data.put("rescheduledBy", "Patient");
            }
            data.put("Ipaddress", AppInfo.getIPAddress());
            data.put("useragent", AppInfo.useragent());
            data.put("Os", AppInfo.Os());
        } catch (JSONException e) {
            e.printStackTrace();
            // If the body cannot be built, nothing is sent and the screen stays as it is.
            return;
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, parentData, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject data = response.optJSONObject("data");
                // A reply with no data object gives an empty info, which matches no success and
                // ends up as an empty toast.
                String info = data == null ? "" : data.optString("info");
                // The match is exact and case-sensitive; any other text, such as a server message,
                // is shown to the user and the screen stays open.
                if (info.equals("Success")) {
                    setResult(2);
                    finish();
                } else {
                    Toast.makeText(AppointmentRescheduleActivity.this, info, Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(AppointmentRescheduleActivity.this, "Could not reschedule the appointment, please try again", Toast.LENGTH_LONG).show();
            }
        });
        queue().add(request);
    }

    class SlotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_time_slot, parent, false);
            return new RecyclerView.ViewHolder(v) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final String time = slots.get(position);
            // The root view of item_time_slot must itself be a TextView, because itemView is cast
            // to one here.
            TextView slot = (TextView) holder.itemView;
            slot.setText(time);
            // Set on every bind, so a recycled row drops a highlight it showed for an earlier
            // slot.
            slot.setBackgroundColor(time.equals(choosen_time) ? getResources().getColor(R.color.colorAccent) : Color.TRANSPARENT);
            slot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choosen_time = time;
                    bt_reschedule.setEnabled(true);
                    // Rebinds all rows, so the old slot loses its highlight and the tapped one
                    // gains it.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return slots.size();
        }
    }
}
