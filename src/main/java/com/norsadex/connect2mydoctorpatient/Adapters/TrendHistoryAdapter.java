/*
 * Shows the history of one kind of health reading in a RecyclerView: temperature, blood oxygen,
 * blood pressure, ECG or blood glucose, each with its own row layout and view holder. The caller
 * fills one or more lists through the setters. The first non-empty list, in the fixed order
 * temperature, oxygen, pressure, ECG and then glucose, decides both the row count and the view
 * type, so all rows are of one kind. onCreateViewHolder picks the layout from that type, and
 * onBindViewHolder picks the list from the holder's class, so getItemCount and getItemViewType
 * must keep the same order. Setting a list does not refresh the view.
 */
package com.norsadex.connect2mydoctorpatient.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norsadex.connect2mydoctorpatient.Models.BGModel;
import com.norsadex.connect2mydoctorpatient.Models.BPModel;
import com.norsadex.connect2mydoctorpatient.Models.BTModel;
import com.norsadex.connect2mydoctorpatient.Models.ECGModel;
import com.norsadex.connect2mydoctorpatient.Models.SPO2Model;
import com.norsadex.connect2mydoctorpatient.R;

import java.util.List;

public class TrendHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder; the values must
     * stay distinct from one another.
     */
    private final int VIEW_TYPE_TEMP = 1;
    private final int VIEW_TYPE_SPO2 = 2;
    private final int VIEW_TYPE_BP = 3;
    private final int VIEW_TYPE_ECG = 4;
    private final int VIEW_TYPE_BG = 5;
    /**
     * Created on first use from the parent's context and reused for later rows.
     */
    private LayoutInflater layoutInflater;
    /**
     * Each list is held by reference as set; a null list and an empty list are both skipped when
     * choosing what to show.
     */
    List<BTModel> btModels;

    List<SPO2Model> spo2Models;

    public List<BPModel> getBpModels() {
        return bpModels;
    }

    public void setBpModels(List<BPModel> bpModels) {
        this.bpModels = bpModels;
    }

    List<BPModel> bpModels;

    public List<ECGModel> getEcgModels() {
        return ecgModels;
    }

    public void setEcgModels(List<ECGModel> ecgModels) {
        this.ecgModels = ecgModels;
    }

    List<ECGModel> ecgModels;

    public List<BTModel> getBtModels() {
        return btModels;
    }

    public void setBtModels(List<BTModel> btModels) {
        this.btModels = btModels;
    }

    public List<SPO2Model> getSpo2Models() {
        return spo2Models;
    }

    public void setSpo2Models(List<SPO2Model> spo2Models) {
        this.spo2Models = spo2Models;
    }

    public List<BGModel> getBgModels() {
        return bgModels;
    }

    public void setBgModels(List<BGModel> bgModels) {
        this.bgModels = bgModels;
    }

    List<BGModel> bgModels;


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view;
        // Each case inflates the row layout for one reading kind and wraps it in the matching
        // holder class, which onBindViewHolder later tests for.
        switch (viewType) {
            case VIEW_TYPE_TEMP:
                view = layoutInflater.inflate(R.layout.layout_trend_blood_temperature_item,parent,false);
                return new TemperatureViewHolder(view);
            case VIEW_TYPE_SPO2:
                view = layoutInflater.inflate(R.layout.layout_trend_blood_oxygen_item,parent,false);
                return new BloodOxygenViewHolder(view);
            case VIEW_TYPE_BP:
                view = layoutInflater.inflate(R.layout.layout_trend_bp_item,parent,false);
                return new BloodPressureViewHolder(view);
            case VIEW_TYPE_ECG:
                view = layoutInflater.inflate(R.layout.layout_trend_ecg_item,parent,false);
                return new ECGViewHolder(view);
            case VIEW_TYPE_BG:
                view = layoutInflater.inflate(R.layout.layout_trend_blood_glucose_item,parent,false);
                return new BloodGlucoseViewHolder(view);
            // Reached only for a type outside the five constants, which getItemViewType never
            // returns.
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The holder's class chooses the list, and that list is the one getItemCount measured, so
        // position stays in range.
        if(viewHolder instanceof TemperatureViewHolder){
            TemperatureViewHolder view = (TemperatureViewHolder)viewHolder;
            // Temperature rows show only the date and the value.
            BTModel btModel = btModels.get(position);
            view.dateTextView.setText(btModel.getDate());
            view.temperatureTexView.setText(btModel.getValue());
        } else if(viewHolder instanceof BloodOxygenViewHolder) {
            BloodOxygenViewHolder view = (BloodOxygenViewHolder) viewHolder;
            // Oxygen rows show the date, heart rate and oxygen value from the same model.
            SPO2Model spo2Model = spo2Models.get(position);
            view.dateTextView.setText(spo2Model.getDate());
            view.heartRateTexView.setText(spo2Model.getHeartRate());
            view.oxygenTexView.setText(spo2Model.getOxygenValue());
        } else if (viewHolder instanceof BloodPressureViewHolder) {
            BloodPressureViewHolder view = (BloodPressureViewHolder) viewHolder;
            // Pressure rows show the date, heart rate, systolic and diastolic values.
            BPModel bpModel = bpModels.get(position);
            view.dateTextView.setText(bpModel.getDate());
            view.heartRateTexView.setText(bpModel.getHeartRate());
            view.systolicTexView.setText(bpModel.getSystolic());
            view.diastolicTexView.setText(bpModel.getDiastolic());
        } else if (viewHolder instanceof ECGViewHolder) {
            ECGViewHolder view = (ECGViewHolder) viewHolder;
            // ECG rows fill seven fields: date, duration, heart rate, hrv, respiratory rate, and
            // rri maximum and minimum.
            ECGModel ecgModel = ecgModels.get(position);
            view.dateTextView.setText(ecgModel.getDate());
            view.durationTextView.setText(ecgModel.getDuration());
            view.heartRateTextView.setText(ecgModel.getHeartRate());
            view.hrvTextView.setText(ecgModel.getHrv());
            view.respiratoryTextView.setText(ecgModel.getRespiratoryRate());
            view.rriMaxTextView.setText(ecgModel.getRriMaximum());
            view.rriMinTextView.setText(ecgModel.getRriMinimum());
        } else if(viewHolder instanceof BloodGlucoseViewHolder){
            BloodGlucoseViewHolder view = (BloodGlucoseViewHolder) viewHolder;
            // Glucose rows are the fallback kind, shown only when every other list is null or
            // empty.
            BGModel bgModel = bgModels.get(position);
            view.dateTextView.setText(bgModel.getDate());
            view.glucoseValueTexView.setText(bgModel.getValue());
        }



    }

    @Override
    public int getItemCount() {
        // The lists are checked in the same order as in getItemViewType. For example, with an
        // empty temperature list and five oxygen readings, the count is 5 and every row is an
        // oxygen row, even if a pressure list is also set. When all lists are null or empty the
        // count is 0.
        if (btModels != null && btModels.size() > 0) {
            return btModels.size();
        }
        if (spo2Models != null && spo2Models.size() > 0) {
            return spo2Models.size();
        }
        if (bpModels != null && bpModels.size() > 0) {
            return bpModels.size();
        }
        if (ecgModels != null && ecgModels.size() > 0) {
            return ecgModels.size();
        }
        return bgModels != null ? bgModels.size() : 0;
    }

    /**
     * Holder for a temperature row that caches its value and date views.
     */
    class TemperatureViewHolder extends RecyclerView.ViewHolder {
        TextView temperatureTexView, dateTextView;
        public TemperatureViewHolder(@NonNull View itemView) {
            super(itemView);
            temperatureTexView = itemView.findViewById(R.id.temperatureTexView);
            dateTextView = itemView.findViewById(R.id.dateTextView);
        }
    }

    /**
     * Holder for an oxygen row that caches its oxygen, date and heart rate views.
     */
    class BloodOxygenViewHolder extends RecyclerView.ViewHolder {
         TextView oxygenTexView, dateTextView, heartRateTexView;
        public BloodOxygenViewHolder(@NonNull View itemView) {
            super(itemView);
            oxygenTexView = itemView.findViewById(R.id.oxygenTexView);
            dateTextView = itemView.findViewById(R.id.dateTextView);
            heartRateTexView = itemView.findViewById(R.id.heartRateTexView);
        }
    }

    /**
     * Holder for a pressure row that caches its systolic, diastolic, date and heart rate views.
     */
    class BloodPressureViewHolder extends RecyclerView.ViewHolder {
         TextView systolicTexView, dateTextView, diastolicTexView;
         TextView heartRateTexView;
        public BloodPressureViewHolder(@NonNull View itemView) {
            super(itemView);
            systolicTexView = itemView.findViewById(R.id.systolicTexView);
            dateTextView = itemView.findViewById(R.id.dateTextView);
            diastolicTexView = itemView.findViewById(R.id.diastolicTexView);
            heartRateTexView = itemView.findViewById(R.id.heartRateTexView);
        }
    }

    /**
     * Holder for an ECG row that caches seven text views, looked up once per inflated row.
     */
    class ECGViewHolder extends RecyclerView.ViewHolder {
         TextView rriMaxTextView, rriMinTextView, hrvTextView;
         TextView dateTextView,durationTextView, heartRateTextView,respiratoryTextView;
        public ECGViewHolder(@NonNull View itemView) {
            super(itemView);
            dateTextView = itemView.findViewById(R.id.dateTextView);
            rriMaxTextView = itemView.findViewById(R.id.rriMaxTextView);
            rriMinTextView = itemView.findViewById(R.id.rriMinTextView);
            heartRateTextView = itemView.findViewById(R.id.heartRateTextView);
            respiratoryTextView = itemView.findViewById(R.id.respiratoryTextView);
            durationTextView = itemView.findViewById(R.id.durationTextView);
            hrvTextView = itemView.findViewById(R.id.hrvTextView);
        }
    }

    /**
     * Holder for a glucose row that caches its value and date views.
     */
    class BloodGlucoseViewHolder extends RecyclerView.ViewHolder {
         TextView glucoseValueTexView, dateTextView;
        public BloodGlucoseViewHolder(@NonNull View itemView) {
            super(itemView);
            dateTextView = itemView.findViewById(R.id.dateTextView);
            glucoseValueTexView = itemView.findViewById(R.id.glucoseValueTexView);
        }
    }

    // The first non-empty list decides which kind of item the adapter shows
    @Override
    public int getItemViewType(int position) {

        // The base result is discarded, because the type depends only on which lists are filled
        // and never on position.
        super.getItemViewType(position);
        if (btModels != null && btModels.size() > 0) {
            return VIEW_TYPE_TEMP;
        }
        if (spo2Models != null && spo2Models.size() > 0) {
            return VIEW_TYPE_SPO2;
        }
        if (bpModels != null && bpModels.size() > 0) {
            return VIEW_TYPE_BP;
        }
        if (ecgModels != null && ecgModels.size() > 0) {
            return VIEW_TYPE_ECG;
        }
        // Also returned when every list is empty, but getItemCount is then 0, so no row asks for a
        // type.
        return VIEW_TYPE_BG;
    }
}
