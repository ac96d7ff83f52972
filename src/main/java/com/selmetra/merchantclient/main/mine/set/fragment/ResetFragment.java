/*
 * Fragment form of the password screen, inflating the same layout as ModifyPasswordActivity. Its
 * three fields and confirm button go to EnableUtil. The title's left area, the confirm button and
 * doBack all report FragmentAction.Reset2Set to mListener. No request is sent from here, so
 * confirming leads to the same action as going back.
 */
package com.selmetra.merchantclient.main.mine.set.fragment;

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

public class ResetFragment extends BaseFragment{
	private EditText mOldEdit;
	private EditText mNewEdit;
	private EditText mSureEdit;
	private Button mSureButton;
	private List<EditText> mEditors = new ArrayList<EditText>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.reset_activity, null);
		// The confirm listener is set on a fresh lookup here, before initView stores the same view
		// in mSureButton.
		mView.findViewById(R.id.btn_sure).setOnClickListener(this);
		initTitle(TitleStyle.LEFT, R.string.set_reset);
		// titleLeftLayout is used only after initTitle has run.
		titleLeftLayout.setOnClickListener(this);
		initView();
		return mView;
	}
	/**
	 * 初始化布局和视图
	 */
	private void initView() {
		mOldEdit = (EditText) mView.findViewById(R.id.edit_password_old);
		mNewEdit = (EditText) mView.findViewById(R.id.edit_password_new);
		mSureEdit = (EditText) mView.findViewById(R.id.edit_password_make_sure);
		mSureButton = (Button) mView.findViewById(R.id.btn_sure);
		mEditors.add(mOldEdit);
		mEditors.add(mNewEdit);
		mEditors.add(mSureEdit);
		// The fields must be added before this call, which receives the list together with the
		// button.
		new EnableUtil(mEditors, mSureButton);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_title_left:
			mListener.onFragmentClick(FragmentAction.Reset2Set, null);
			break;
		case R.id.btn_sure:
			mListener.onFragmentClick(FragmentAction.Reset2Set, null);
			break;
		default:
			break;
		}
	}
	@Override
	public void doBack() {
		mListener.onFragmentClick(FragmentAction.Reset2Set, null);
	}

}
