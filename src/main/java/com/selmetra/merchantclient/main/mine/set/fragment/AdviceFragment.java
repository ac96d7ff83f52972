/*
 * Fragment form of the advice screen, inflating the same layout as AdviceActivity. A tap on the
 * title's left text, a tap on the confirm button and doBack all report FragmentAction.Advice2Set
 * to mListener with no data, leaving the host to switch fragments.
 */
package com.selmetra.merchantclient.main.mine.set.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmetra.merchantclient.R;
import com.selmetra.merchantclient.common.application.FragmentAction;
import com.selmetra.merchantclient.common.application.TitleStyle;
import com.selmetra.merchantclient.common.base.BaseFragment;

public class AdviceFragment extends BaseFragment{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.set_advice_activity, null);
		initTitle(TitleStyle.LEFT, R.string.set_advice_title, null);
		setOnClickListener();
		return mView;
	}
	/**
	 * 添加监听
	 */
	private void setOnClickListener() {
		// Listens on tv_title_left, the id that onClick switches on, rather than layout_title_left
		// as the activity does.
		mView.findViewById(R.id.tv_title_left).setOnClickListener(this);
		mView.findViewById(R.id.btn_sure).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title_left:
			mListener.onFragmentClick(FragmentAction.Advice2Set, null);
			break;
		case R.id.btn_sure:
			mListener.onFragmentClick(FragmentAction.Advice2Set, null);
			break;
		default:
			break;
		}
	}
	@Override
	public void doBack() {
		mListener.onFragmentClick(FragmentAction.Advice2Set, null);
	}
}
