/*
 * Shows a new-password form with a confirmation field inside the recovery flow and reports taps to
 * the host through mListener. The title's left area and the back key both ask for Reset2Forget,
 * which pops back to ForgetFragment. The confirm button asks for Back2Login, which closes the
 * flow.
 */
package com.selmetra.merchantclient.login.forget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.selmetra.merchantclient.R;
import com.selmetra.merchantclient.common.application.FragmentAction;
import com.selmetra.merchantclient.common.application.TitleStyle;
import com.selmetra.merchantclient.common.base.BaseFragment;
import com.selmetra.merchantclient.common.utils.EnableUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 重置密码Fragment
 */
public class ResetFragment extends BaseFragment {

	private EditText newPassWordEdit;

	private EditText surePassWordEdit;

	private Button sureButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.reset_activity, null);
		this.initTitle(TitleStyle.LEFT, R.string.forget_reset_title);

		newPassWordEdit = (EditText) mView.findViewById(R.id.edit_password_new);
		surePassWordEdit = (EditText) mView
				.findViewById(R.id.edit_password_make_sure);
		sureButton = (Button) mView.findViewById(R.id.btn_sure);
		List<EditText> editors = new ArrayList<EditText>();
		editors.add(newPassWordEdit);
		editors.add(surePassWordEdit);
		new EnableUtil(editors, sureButton);

		sureButton.setOnClickListener(this);
		titleLeftLayout.setOnClickListener(this);

		return mView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_title_left:
			mListener.onFragmentClick(FragmentAction.Reset2Forget, null);
			break;
		case R.id.btn_sure:
			// Asks the host to finish the activity and return to login; no field values are passed
			// on with the request.
			mListener.onFragmentClick(FragmentAction.Back2Login, null);
			break;
		default:
			break;
		}
	}

	@Override
	public void doBack() {
		// Matches the title's left action, so the back key and that area both return to
		// ForgetFragment.
		mListener.onFragmentClick(FragmentAction.Reset2Forget, null);
	}

}
