/*
 * Shows a dialog with three day-length options, an info line and an optional reason field, and
 * sends the user's choice to the hosting context. Both constructors cast the context to
 * IDialogClickListener, so the dialog must be created from a context that implements it or
 * construction throws ClassCastException. onCreate finds the views and then wires their clicks.
 * Tapping an option goes through setSelected, which marks that option and stores its text. Confirm
 * passes the stored text to the listener and closes the dialog.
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

public class ReserveTimeDialog extends Dialog implements View.OnClickListener{

	private IDialogClickListener mListener;

	private TextView oneDayText;
	private TextView twoDayText;
	private TextView threeDayText;
	private TextView infoText;

	private EditText  reasonEdit;

	private String    mInfoStr = "";
	/**
	 * Stays empty until an option is tapped, so confirming before any tap sends no time text.
	 */
	private String    choosedStr = "";
	private boolean   needReason;
	
	/**
	 * Index last given to setSelected; 0, 1 and 2 map to the one-, two- and three-day options.
	 */
	private int selectedDay = 0;

	/**
	 * needReason stays false here, so the reason field is hidden and nothing is appended on
	 * confirm.
	 */
	public ReserveTimeDialog(Context context) {
		super(context, R.style.myDialogTheme);
		mListener = (IDialogClickListener) context;
	}

	public ReserveTimeDialog(Context context, String info, boolean needReason) {
		super(context, R.style.myDialogTheme);
		mInfoStr = info;
		mListener = (IDialogClickListener) context;
		this.needReason = needReason;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_reserve_time);
		// initView must run first: setOnClickListener uses the option fields that initView
		// assigns.
		initView();
		setOnClickListener();
	}

	private void initView()
	{
		reasonEdit      = (EditText) findViewById(R.id.edit_reason);
		oneDayText      = (TextView) findViewById(R.id.tv_one_day);
		twoDayText      = (TextView) findViewById(R.id.tv_two_day);
		threeDayText    = (TextView) findViewById(R.id.tv_three_day);
		infoText        = (TextView) findViewById(R.id.tv_info);

		infoText.setText(mInfoStr);
		
		if(needReason)
		{
			reasonEdit.setVisibility(View.VISIBLE);
		}
		else
		{
			reasonEdit.setVisibility(View.GONE);
		}
	}

	private void setOnClickListener()
	{
		oneDayText.setOnClickListener(this);
		twoDayText.setOnClickListener(this);
		threeDayText.setOnClickListener(this);
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		findViewById(R.id.tv_sure).setOnClickListener(this);
	}

	/**
	 * Works only after onCreate, because it touches the option views. Positions 0 to 2 select one
	 * option, clear the other two and copy that option's shown text into choosedStr. Any other
	 * value only changes selectedDay. Example: tapping tv_two_day calls setSelected(1).
	 */
	public void setSelected(int position)
	{
		selectedDay = position;
		switch(position)
		{
			case 0:
				oneDayText.setSelected(true);
				twoDayText.setSelected(false);
				threeDayText.setSelected(false);
				choosedStr = oneDayText.getText().toString();
				break;
			case 1:
				oneDayText.setSelected(false);
				twoDayText.setSelected(true);
				threeDayText.setSelected(false);
				choosedStr = twoDayText.getText().toString();
				break;
			case 2:
				oneDayText.setSelected(false);
				twoDayText.setSelected(false);
				threeDayText.setSelected(true);
				choosedStr = threeDayText.getText().toString();
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			// Cancel closes without calling the listener.
			case R.id.tv_cancel:
				dismiss();
				break;
			// Example: option text X with the reason typed as "  busy " sends "X&reason=busy".
			// With needReason false it sends just "X".
			case R.id.tv_sure:
				// The chosen time text, followed by the reason parameter when one is required
				mListener.onDialogClick(choosedStr + (needReason ? "&reason=" + reasonEdit.getText().toString().trim() : ""));
				dismiss();
				break;
			case R.id.tv_one_day:
				setSelected(0);
				break;
			case R.id.tv_two_day:
				setSelected(1);
				break;
			case R.id.tv_three_day:
				setSelected(2);
				break;
		}
	}
}
