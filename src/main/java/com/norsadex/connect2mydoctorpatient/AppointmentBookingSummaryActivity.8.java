/*
 * Shows the saved medication, allergy and report lists of a booking as formatted text, with a menu
 * handler that closes the screen on Up. Each fill method reads a JSON array string from the
 * "MyPrefs" preferences, parses it and writes HTML into its own TextView. The three methods share
 * no state but the preferences, so they can run in any order, but each needs its TextView field
 * set first.
 */
package com.norsadex.connect2mydoctorpatient;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.norsadex.connect2mydoctorpatient.Models.Social;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the medicine, allergy and report text views of the booking summary from saved preferences.
 */
public class AppointmentBookingSummaryActivity extends AppCompatActivity {

    /**
     * Target of setItemToAdapter; the other two methods fill rv_app_allergy and rv_app_report the
     * same way.
     */
    TextView rv_app_medicine;

    public void setItemToAdapter(){
        ArrayList<Social> medicinesArraylist = new ArrayList<Social>();
        Context context = getApplicationContext();
        SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Null when the key was never saved, which leads to the fallback text below.
        String medicines = prefs.getString("medical_prescription", null);

        // The stored value is a bare JSON array, so it is wrapped as the value of a "medicine" key
        // to let JSONObject parse it; the key need not be quoted for org.json.
        String allMedicines = "{medicine:"+medicines+"}";
        String medi_list;
        try {
            // The literal text "null" is treated like a missing value; an empty array "[]" still
            // passes and yields empty text rather than the fallback.
            if(medicines!=null&&!medicines.equals("null")) {
                JSONObject jsonObject = new JSONObject(allMedicines);
                JSONArray jsonArray = jsonObject.getJSONArray("medicine");
                Log.d("jsonarray length",String.valueOf(jsonArray.length()));
                medi_list = "";
                // For two entries the loop builds "<b>A</b><br>q, f, s<br><b>B</b><br>q, f, s"; j
                // equals the array length only on the last pass, which drops the trailing break.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject medicine = jsonArray.getJSONObject(i);
                    Social social = new Social();
                    Integer j = i+1;
                    // getString throws JSONException when a field is missing, so one incomplete
                    // entry skips setText and leaves the view as it was.
                    social.medicineName = medicine.getString("medication");
                    social.quantity = medicine.getString("quantity");
                    social.frequency = medicine.getString("frequency");
                    social.status = medicine.getString("status");
                    // The last entry gets no trailing line break
                    if(jsonArray.length()==j){
                        medi_list = medi_list + "<b>" + social.medicineName + "</b><br>" + social.quantity + ", " + social.frequency + ", " + social.status;
                    }else{
                        medi_list = medi_list + "<b>" + social.medicineName + "</b><br>" + social.quantity + ", " + social.frequency + ", " + social.status + "<br>";
                    }
                }
            }else{
                medi_list = "No active medication";
            }
            // Html.fromHtml turns the b and br tags into bold spans and line breaks.
            rv_app_medicine.setText(Html.fromHtml(medi_list));
        } catch (JSONException e) {
            // Parse errors are only printed; nothing is shown to the user.
            e.printStackTrace();
        }
    }

    TextView rv_app_allergy;

    public void setItemToAllergyAdapter(){
        ArrayList<Social> allergyArraylist = new ArrayList<Social>();
        Context context = getApplicationContext();
        SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Same wrap, parse and join scheme as the medicine list, read from the allergy key with
        // fields allergyName, reaction and status.
        String allergy = prefs.getString("allergy", null);

        // Wrapped under an "allergies" key so the array can be parsed as an object member.
        String allAllergies = "{allergies:"+allergy+"}";
        String allergy_list;
        try
        {
            if(allergy!=null&&!allergy.equals("null")) {
                JSONObject jsonObject = new JSONObject(allAllergies);
                JSONArray jsonArray = jsonObject.getJSONArray("allergies");
                allergy_list = "";
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject allergy_details = jsonArray.getJSONObject(i);
                    Integer j = i+1;
                    Social social = new Social();
                    social.allergyName = allergy_details.getString("allergyName");
                    social.reaction = allergy_details.getString("reaction");
                    social.allergyStatus = allergy_details.getString("status");
                    Log.d("i-length",i+"-"+jsonArray.length());
                    if(jsonArray.length()==j){
                        allergy_list = allergy_list + "<b>" + social.allergyName + "</b><br>" + social.reaction + ", " + social.allergyStatus;
                    }else{
                        allergy_list = allergy_list + "<b>" + social.allergyName + "</b><br>" + social.reaction + ", " + social.allergyStatus + "<br>";
                    }
                }
            }else{
                // Shown for a missing or "null" value; an empty array leaves the view blank
                // instead.
                allergy_list = "No known allergies";
            }
            rv_app_allergy.setText(Html.fromHtml(allergy_list));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    TextView rv_app_report;

    public void setItemToReportAdapter(){
        ArrayList<Social> reportArraylist = new ArrayList<Social>();
        Context context = getApplicationContext();
        SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Holds an array of report objects; only each object's fileName is displayed.
        String reports_list = prefs.getString("reports_upload", null);

        String allReports = "{reports:"+reports_list+"}";
        String new_reports_list;
        try
        {
            // Unlike the other two lists, an empty array "[]" here also falls back to "None".
            if(reports_list!=null&&!reports_list.equals("null")&&!reports_list.equals("[]")) {
                JSONObject jsonObject = new JSONObject(allReports);
                JSONArray jsonArray = jsonObject.getJSONArray("reports");
                new_reports_list = "";
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject report_details = jsonArray.getJSONObject(i);
                    Integer j = i+1;
                    Social social = new Social();
                    social.reportName = report_details.getString("fileName");
                    if(jsonArray.length()==j){
                        // Each report line starts with a bullet character; lines are joined by br
                        // except after the last.
                        new_reports_list = new_reports_list + "• <nbsp>" + social.reportName;
                    }else{
                        new_reports_list = new_reports_list + "• <nbsp>" + social.reportName + "<br>";
                    }
                }
            }else{
                new_reports_list = "None";
            }
            rv_app_report.setText(Html.fromHtml(new_reports_list));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button closes the screen; any other item only shows its title in a short toast.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                Toast.makeText(getApplicationContext(), item.getTitle(), Toast.LENGTH_SHORT).show();
        }

        // Reached for every item, including home after finish has been called.
        return super.onOptionsItemSelected(item);
    }
}
