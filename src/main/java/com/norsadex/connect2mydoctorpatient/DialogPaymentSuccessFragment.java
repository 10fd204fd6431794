/*
 * Shows a confirmation dialog after an appointment payment, fills its text from the fragment
 * arguments and, when allowed, lets the patient start the consultation at once. The consult button
 * shows only when the stored preference flag is "1" and the slot was not a request. Clicking it
 * posts a consultation request that carries the device's UTC offset, then sets the flag to "0". A
 * successful reply goes to setValue, which starts the video activity with the session values and
 * finishes the host. A failed reply sets the flag back to "1". The request queue is created on
 * first use and stopped when the view is destroyed.
 */
package com.norsadex.connect2mydoctorpatient;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norsadex.connect2mydoctorpatient.Utils.AppInfo;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogPaymentSuccessFragment extends DialogFragment {

    private View root_view;
    /**
     * Created on the first consultation request and stopped and cleared in onDestroyView, so a
     * request after the view is rebuilt gets a new queue.
     */
    private RequestQueue requestQueue;
    TextView tv_thank,choosen_date,choosen_time,choosen_dr_name,dr_fees,tv_success_msg,appointment_id;
    Button btn_consult_now;
    /**
     * The session values are copied from the consultation reply in setValue and then passed on as
     * extras; time_zone is set once in onCreateView.
     */
    String st_thank,apiKey,sessionId,patientToken,dr_prf_image="",dr_prf_name,drSpeciality,requestSlotAvailable,time_zone;
    String modeOfConsultation;
    LinearLayout ly_date_time;
    String consultation_flag;
    private static final String MyPREFERENCES = "MyPrefs" ;
    /**
     * This preference key decides whether the consult button shows; it is written "0" on click and
     * "1" when the request fails.
     */
    private static final String CONSULTATION_FLAG ="consultation_flag" ;

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {
        root_view = inflater.inflate(R.layout.dialog_payment_success, container, false);
        tv_thank =  root_view.findViewById(R.id.tv_thank);
        choosen_date=  root_view.findViewById(R.id.choosen_date);
        choosen_time=  root_view.findViewById(R.id.choosen_time);
        choosen_dr_name=  root_view.findViewById(R.id.choosen_dr_name);
        dr_fees=  root_view.findViewById(R.id.dr_fees);
        appointment_id=  root_view.findViewById(R.id.appointment_id);
        tv_success_msg=  root_view.findViewById(R.id.tv_success_msg);
        btn_consult_now=  root_view.findViewById(R.id.btn_consult_now);
        ly_date_time=  root_view.findViewById(R.id.ly_date_time);

        // getArguments() must be non-null here, since the dialog depends on a bundle that holds
        // every display string and flag read below.
        st_thank =  getArguments().getString("st_thank");
        tv_thank.setText(st_thank);
        tv_success_msg.setText(getArguments().getString("st_success_msg"));
        choosen_date.setText(getArguments().getString("st_app_date"));
        choosen_time.setText(getArguments().getString("st_app_time"));
        choosen_dr_name.setText(getArguments().getString("st_dr_name"));
        dr_fees.setText(getArguments().getString("st_fees"));
        appointment_id.setText(getArguments().getString("st_app_id"));
        // requestSlotAvailable must be present because it is later compared with equals; only the
        // exact string "true" hides the button and the date-time row.
        requestSlotAvailable=  getArguments().getString("requestSlotAvailable");
        modeOfConsultation=  getArguments().getString("modeOfConsultation");

        Calendar calendar=Calendar.getInstance();
        TimeZone tz=TimeZone.getTimeZone(calendar.getTimeZone().getID());
        // The offset in milliseconds is taken for the current instant, so any daylight saving in
        // effect now is included.
        int offset=tz.getOffset(calendar.getTimeInMillis());
        FragmentActivity activity = getActivity();
        SharedPreferences preferences= activity.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        consultation_flag=preferences.getString(CONSULTATION_FLAG,"");
        // With no stored flag, the default "" also hides the button; only "1" keeps it visible.
        if(!consultation_flag.equals("1")){
            btn_consult_now.setVisibility(View.GONE);
        }
        /*==================TimeZone Convertion =========*/
        int hours=offset/(60 * 60 * 1000);
        // For UTC+5:30, offset 19800000 gives hours 5 and min 330 % 60 = 30, so the text is
        // "05:30" and time_zone becomes "GMT%2B05:30". For UTC-3:30 both parts come out negative
        // (-3 and -30), so Math.abs strips the sign and the %2B or %2D prefix, the percent-encoded
        // plus or minus, carries it instead.
        int min=offset/(60 * 1000) % 60;
        String tz_time=String.format("%02d:%02d", Math.abs(hours),Math.abs(min));
        time_zone=(offset>=0)?"GMT"+"%2B"+tz_time:"GMT"+"%2D"+tz_time;

        FloatingActionButton fab =  root_view.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing returns result code 2 to the host, the same code set when the call
                // starts, and then finishes the host.
                DialogPaymentSuccessFragment.this.dismiss();
                Intent returnIntent = new Intent();
                getActivity().setResult(2,returnIntent);
                getActivity().finish();
            }
        });

        // This check runs after the flag check, so either condition on its own is enough to hide
        // the button.
        if(requestSlotAvailable.equals("true")){
            btn_consult_now.setVisibility(View.GONE);
            ly_date_time.setVisibility(View.GONE);
        }
        btn_consult_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("modeOfConsultation",modeOfConsultation);
                // The consultation id is read from the arguments again here: only the bundle holds
                // it. The dialog stays until the reply starts the call and finishes the host.
                serviceConsultation(getArguments().getString("st_app_id"),time_zone);

               // Mark the consultation as started so the button is hidden next time
               SharedPreferences.Editor editor=getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
               // This runs as soon as the request is queued, so the flag is "0" before any reply
               // arrives. The error listener runs later on the main thread and can set it back to
               // "1".
               editor.putString(CONSULTATION_FLAG,"0");
               editor.apply();
            }
        });
        return root_view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The platform dialog title is dropped so only the inflated layout shows; the feature has
        // to be requested before content is added to the window.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (requestQueue != null) {
            // Stopping the queue ends dispatch for this dialog. Nulling it makes
            // serviceConsultation build a fresh queue if it is called again.
            requestQueue.stop();
            requestQueue = null;
        }
    }
    public void serviceConsultation( String consultationId,String timeZone) {
        final JSONObject parentData = new JSONObject();
        JSONObject data=new JSONObject();
        try {
            // The envelope fields sit in parentData and the call's fields in the nested data
            // object. data can be filled after it is put because org.json keeps the same object
            // reference.
            parentData.put("requestType","403");
            parentData.put("token","YOUR_VERIFICATION_TOKEN");
            parentData.put("data", data);
            data.put("consultationId",consultationId);
            data.put("userType","Patient");
            data.put("browserTimeZone",timeZone);
            // Currency, access country and rate are fixed values, not read from the device.
            data.put("currency","INR");
            data.put("accessCountry","IN");
            data.put("todayRate","1");
            data.put("Ipaddress", AppInfo.getIPAddress());
            data.put("useragent",AppInfo.useragent());
            data.put("Os",AppInfo.Os());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://telehealth.example/c2mydrrest/v1/c2mdapi/consultation",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", response);
                        Log.d("parentData", String.valueOf(parentData));
                        try {
                            setValue(response,consultationId);
                        } catch (Exception ex) {
                            Log.d("JSon parse error", String.valueOf(ex));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Consultation error", String.valueOf(error));
                        FragmentActivity act = getActivity();
                        // The fragment may already be detached when the error arrives; in that
                        // case nothing is written and no toast is shown.
                        if (act == null) return;
                        // The consultation did not start, so the button stays available next time.
                        act.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit().putString(CONSULTATION_FLAG,"1").apply();
                        Toast.makeText(act, "Unable to start the consultation, please try again", Toast.LENGTH_LONG).show();
                    }
                })
        {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // The body is the whole envelope written as JSON text and encoded by
                // String.getBytes with the platform default charset.
                return String.valueOf(parentData).getBytes();
            }
        };
        // The queue is built once for this dialog and reused by later clicks; newRequestQueue starts it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        // A 20-second timeout with zero retries means a timed-out request reaches the error
        // listener after one attempt.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
    public void setValue(String response,String consultationId){
        try {
            // A reply that is not JSON or lacks any key read below throws into the catch, which
            // only logs. In that case no activity starts and the dialog stays open.
            JSONObject jsonObject = new JSONObject(response);
            {
                JSONObject data = jsonObject.getJSONObject("data");
                apiKey= data.getString("apiKey");
                sessionId= data.getString("sessionId");
                patientToken= data.getString("tokenId");
                dr_prf_image= data.getString("doctorImage");
                dr_prf_name= data.getString("doctorName");
                drSpeciality= data.getString("specialization");

                // The application context is used only to name the target component; startActivity
                // is called through the fragment, which launches from its host activity.
                Intent i = new Intent(getActivity().getApplicationContext(), TokBoxActivityNew.class);
                getActivity().setResult(2,i);
                i.putExtra("appointmentId",consultationId);
                i.putExtra("timezone",time_zone);
                i.putExtra("apiKey",apiKey);
                i.putExtra("sessionId",sessionId);
                i.putExtra("patientToken",patientToken);
                i.putExtra("patientImage",dr_prf_image);
                i.putExtra("patientName",dr_prf_name);
                i.putExtra("speciality",drSpeciality);
                startActivity(i);
                // Finishing the host closes this dialog along with it, so the patient does not
                // come back to this screen after the call.
                getActivity().finish();
            }
        }catch(Exception e){
            Log.d("JSon parse error", String.valueOf(e));
        }
    }
}
