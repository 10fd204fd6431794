/*
 * Hands tests a row view for a list position by creating and binding a view holder through the
 * adapter itself, so rows can be read or clicked without any layout pass. rowTitled and text build
 * on row, and loaded is the condition screen tests poll while waiting.
 */
package com.norsadex.connect2mydoctorpatient;

import static org.junit.Assert.fail;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** Binds one row of a screen's list as the RecyclerView would, so a test can read and tap it. */
final class SearchRows {
    private SearchRows() {
    }

    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // Each call makes and binds a fresh holder that is never attached or recycled, so changes
        // to a returned view don't carry over to later calls.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static View rowTitled(RecyclerView list, String title) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (text(row, R.id.title).equals(title)) {
                return row;
            }
        }
        fail("no row titled " + title);
        return null;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static boolean loaded(RecyclerView list) {
        return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
    }
}
