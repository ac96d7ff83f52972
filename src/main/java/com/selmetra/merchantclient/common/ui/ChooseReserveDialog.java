/*
 * Dialog that only shows the fixed layout schedule_calendar_dialog in the app's dialog theme; it
 * wires no listeners and returns no result.
 */
package com.selmetra.merchantclient.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.selmetra.merchantclient.R;

/**
 * Dialog shown when several people reserve the same slot. It hands nothing back to the host; a
 * tap outside closes it. The content is set in onCreate, after the host's requestWindowFeature.
 */
public class ChooseReserveDialog extends Dialog {

	public ChooseReserveDialog(Context context) {
		super(context, R.style.myDialogTheme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs on the first show(), so the layout is inflated only then.
		setContentView(R.layout.schedule_calendar_dialog);
		setCanceledOnTouchOutside(true);
	}
}
