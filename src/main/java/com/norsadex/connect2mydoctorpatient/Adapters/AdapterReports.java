package com.norsadex.connect2mydoctorpatient.Adapters;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.norsadex.connect2mydoctorpatient.Models.Social;

import java.util.List;

/**
 * Lists report files by name, with a tap action and a remove action on each row: AdapterMedicine's rows, listener
 * and remove button, with the report's own text.
 */
public class AdapterReports extends AdapterMedicine {

    private final List<Social> items;

    public AdapterReports(Context context, List<Social> items) {
        super(context, items);
        this.items = items;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        Social p = items.get(position);
        ((OriginalViewHolder) holder).name.setText(p.reportName);
    }
}
