/*
 * Lists selectable devices in a RecyclerView, each row showing a device image and a name from a
 * DeviceModel. The host supplies the list and an optional click listener. Binding wires each row's
 * tap to send its DeviceModel back through that listener.
 */
package com.norsadex.connect2mydoctorpatient.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norsadex.connect2mydoctorpatient.Models.DeviceModel;
import com.norsadex.connect2mydoctorpatient.R;

import java.util.List;

public class ChooseDeviceAdapter extends RecyclerView.Adapter<ChooseDeviceAdapter.ChooseDeviceViewHolder> {

    private List<DeviceModel> deviceModels;
    private LayoutInflater layoutInflater;
    private OnChooseDeviceAdapterClickListener onChooseDeviceAdapterClickListener;

    public void setOnChooseDeviceAdapterClickListener(OnChooseDeviceAdapterClickListener onChooseDeviceAdapterClickListener) {
        this.onChooseDeviceAdapterClickListener = onChooseDeviceAdapterClickListener;
    }

    public void setDeviceModels(List<DeviceModel> deviceModels) {
        this.deviceModels = deviceModels;
    }

    @NonNull
    @Override
    public ChooseDeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Built once from the first parent's context and reused for every row.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }

        final View view = layoutInflater.inflate(R.layout.layout_choose_device_item, parent, false);
        return new ChooseDeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChooseDeviceViewHolder holder, int position) {
        final DeviceModel deviceModel = deviceModels.get(position);
        // getImage is used as a drawable resource id.
        holder.deviceImageView.setImageResource(deviceModel.getImage());
        holder.deviceNameTextView.setText(deviceModel.getDeviceName());

        // The listener is read at click time, so a listener set after binding still takes effect;
        // with no listener, taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onChooseDeviceAdapterClickListener != null) {
                    onChooseDeviceAdapterClickListener.deviceItemClicked(deviceModel);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // An unset list yields zero rows instead of failing.
        return deviceModels == null ? 0 : deviceModels.size();
    }


    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter.
     */
    class ChooseDeviceViewHolder extends RecyclerView.ViewHolder {
        ImageView deviceImageView;
        TextView deviceNameTextView;

        public ChooseDeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            deviceImageView = itemView.findViewById(R.id.deviceImageView);
            deviceNameTextView = itemView.findViewById(R.id.deviceNameTextView);
        }
    }

    public interface OnChooseDeviceAdapterClickListener {
        public void deviceItemClicked(DeviceModel deviceModel);
    }
}
