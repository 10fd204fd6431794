package com.norsadex.connect2mydoctorpatient.Adapters;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.norsadex.connect2mydoctorpatient.Models.Social;

import java.util.List;

/**
 * Lists allergy entries, with a tap action and a remove action on each row: AdapterMedicine's rows, listener
 * and remove button, with the allergy's own text.
 */
public class AdapterAllergy extends AdapterMedicine {

    private final List<Social> items;

    public AdapterAllergy(Context context, List<Social> items) {
        super(context, items);
        this.items = items;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        Social p = items.get(position);
        // e.g. "Penicillin, Rash, Have this"
        ((OriginalViewHolder) holder).name.setText(p.allergyName + ", " + p.reaction + ", " + p.allergyStatus);
    }
}
