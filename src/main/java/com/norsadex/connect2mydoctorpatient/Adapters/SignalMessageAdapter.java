/*
 * Builds each chat row from a SignalMessage, inflating item_signal_message only when ListView
 * passes no recycled row. A remote message shows the sender's initial and start-aligned text, and
 * any other message hides the initial and aligns to the end.
 */
package com.norsadex.connect2mydoctorpatient.Adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norsadex.connect2mydoctorpatient.Models.SignalMessage;
import com.norsadex.connect2mydoctorpatient.R;

/**
 * Rows of the text chat: the doctor's messages start with the doctor's initial, the patient's own
 * messages are aligned to the end.
 */
public class SignalMessageAdapter extends ArrayAdapter<SignalMessage> {

    public SignalMessageAdapter(Context context) {
        // Resource id 0 is never inflated by the base class, because getView below inflates the
        // row layout itself.
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_signal_message, parent, false);
        }
        SignalMessage message = getItem(position);
        TextView nameLetter = convertView.findViewById(R.id.nameLetter);
        TextView messageText = convertView.findViewById(R.id.messageText);
        messageText.setText(message.getMessageText());
        // Both branches set visibility and gravity, so a recycled row from the other side keeps
        // neither its initial nor its alignment.
        if (message.isRemote()) {
            nameLetter.setText(message.nameLetter());
            nameLetter.setVisibility(View.VISIBLE);
            messageText.setGravity(Gravity.START);
        } else {
            nameLetter.setVisibility(View.GONE);
            messageText.setGravity(Gravity.END);
        }
        return convertView;
    }
}
