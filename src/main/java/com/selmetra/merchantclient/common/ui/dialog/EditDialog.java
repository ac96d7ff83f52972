/*
 * Dialog that asks for a line of text. It shows the given title, and both buttons share one click
 * handler, which reports the text through the host's IDialogClickListener only for confirm and
 * then dismisses.
 */
package com.selmetra.merchantclient.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selmetra.merchantclient.R;
import com.selmetra.merchantclient.common.interfaces.IDialogClickListener;

/**
 * Dialog with a title and a text field. Confirm hands the typed text to the context, which must be
 * an IDialogClickListener, and closes; cancel only closes.
 */
public class EditDialog extends Dialog implements View.OnClickListener {

    private String mTitle;
    private EditText mReasonEdit;
    private IDialogClickListener mListener;

    public EditDialog(Context context, String title) {
        super(context, R.style.myDialogTheme);
        mTitle = title;
        // The cast throws ClassCastException at construction if the context does not implement
        // IDialogClickListener.
        mListener = (IDialogClickListener) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit);
        ((TextView) findViewById(R.id.tv_title)).setText(mTitle);
        mReasonEdit = (EditText) findViewById(R.id.edit_reason);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_sure) {
            // Surrounding spaces are trimmed, so "  late " arrives as "late", and an empty field
            // arrives as an empty string.
            mListener.onDialogClick(mReasonEdit.getText().toString().trim());
        }
        dismiss();
    }
}
