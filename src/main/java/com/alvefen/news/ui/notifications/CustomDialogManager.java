package com.alvefen.news.ui.notifications;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alvefen.news.R;

/**
 * Builds the content view of the app's two-button dialogs: a title, a message and the
 * negative (R.id.tv_no) and positive (R.id.tv_yes) buttons, which the caller wires up.
 */
public class CustomDialogManager {

    private CustomDialogManager() {
    }

    public static View getDialog(Context context, String title, String message, String noText, String yesText) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_dialog, null);

        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_message)).setText(message);

        TextView no = view.findViewById(R.id.tv_no);
        if (noText == null) {
            no.setVisibility(View.GONE);
        } else {
            no.setText(noText);
        }

        TextView yes = view.findViewById(R.id.tv_yes);
        if (yesText == null) {
            yes.setVisibility(View.GONE);
        } else {
            yes.setText(yesText);
        }
        return view;
    }
}
