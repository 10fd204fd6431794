/*
 * Loads one appointment's history from the appointments service and shows it as a header and a
 * list. onCreate reads the appointmentId extra, binds the views, attaches TimeLineAdapter and
 * sends one request. The reply fills the three header texts and replaces the shared timeLine
 * array, which the adapter reads for its row count and for each row. The queue created for that
 * request is stopped in onDestroy.
 */
package com.norsadex.connect2mydoctorpatient;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The time line of one appointment (extra appointmentId): the doctor, the appointment's state and
 * each event the server recorded for it (booked, rescheduled, cancelled, consulted...), oldest
 * first.
 */
public class AppointmentHistoryTimeLine extends AppCompatActivity {

    String appointmentId;
    TextView doctorName, speciality, status;
    RecyclerView recyclerView_timeline;
    /**
     * Starts empty, so the list has no rows until a reply arrives, and it stays empty if the reply
     * carries no timeLine.
     */
    JSONArray timeLine = new JSONArray();
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_history_time_line);
        appointmentId = getIntent().getStringExtra("appointmentId");

        doctorName = findViewById(R.id.doctorName);
        speciality = findViewById(R.id.speciality);
        status = findViewById(R.id.status);
        recyclerView_timeline = findViewById(R.id.recyclerView_timeline);
        recyclerView_timeline.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached before the request goes out, so the reply only has to swap the
        // array and call notifyDataSetChanged.
        recyclerView_timeline.setAdapter(new TimeLineAdapter());

        timeLineRequest();
    }

    @Override
    protected void onDestroy() {
        // Null until timeLineRequest has run; stopping the queue halts its dispatchers, so it
        // processes no further requests.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Request 170 on the appointments service. The reply's data holds doctorName, speciality,
     * appointmentStatus and the timeLine array of {status, by, date, time}.
     */
    private void timeLineRequest() {
        JSONObject parentData = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            parentData.put("requestType", "170");
            parentData.put("token", "YOUR_VERIFICATION_TOKEN");
            // data is put into the envelope before its fields are filled; org.json keeps the
            // reference, so the later puts still go out with the request.
            parentData.put("data", data);
            data.put("appointmentId", appointmentId);
            data.put("Ipaddress", AppInfo.getIPAddress());
            data.put("useragent", AppInfo.useragent());
            data.put("Os", AppInfo.Os());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                "https://app-backend.example/rest/v1/api/appointments", parentData, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject data = response.optJSONObject("data");
                // A reply with no data object, or no timeLine key in it, leaves both the header
                // and the list unchanged.
                if (data == null || !data.has("timeLine")) {
                    return;
                }
                doctorName.setText(data.optString("doctorName"));
                speciality.setText(data.optString("speciality"));
                status.setText(data.optString("appointmentStatus"));
                // Replaces the array that the adapter reads; the notify call then redraws every
                // row from the new entries.
                timeLine = data.optJSONArray("timeLine");
                recyclerView_timeline.getAdapter().notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(AppointmentHistoryTimeLine.this, "Could not load the time line", Toast.LENGTH_LONG).show();
            }
        });
        // Created here rather than in onCreate, so onDestroy finds it only after this method has
        // run.
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(request);
    }

    class TimeLineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_time_line, parent, false);
            return new RecyclerView.ViewHolder(v) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Rows follow the array order; the second line reads date, a space, time, " - " and
            // then by, e.g. "... 10:30 AM - Patient".
            JSONObject event = timeLine.optJSONObject(position);
            ((TextView) holder.itemView.findViewById(R.id.event_title)).setText(event.optString("status"));
            ((TextView) holder.itemView.findViewById(R.id.event_time)).setText(
                    event.optString("date") + " " + event.optString("time") + " - " + event.optString("by"));
        }

        @Override
        public int getItemCount() {
            // Counts the current array, so this is 0 until the reply replaces the empty starting
            // array.
            return timeLine.length();
        }
    }
}
