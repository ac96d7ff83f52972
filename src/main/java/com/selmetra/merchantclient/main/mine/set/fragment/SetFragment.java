/*
 * Settings menu fragment. It maps taps on the title's left area, the advice row and the reset row
 * to FragmentAction.Set2Main, Set2Advice and Set2Reset, reporting them to mListener so the host
 * swaps fragments. It also registers itself as the listener of the layout's SlideSwitch.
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
import com.selmetra.merchantclient.common.ui.SlideSwitch;

public class SetFragment extends BaseFragment implements SlideSwitch.SlideListener{
	private SlideSwitch mSlideSwitch;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.set_fragment, null);
		initTitle(TitleStyle.LEFT, R.string.set_title);
		// titleLeftLayout is read inside setOnClickListener, so this call stays after initTitle.
		setOnClickListener();
		initSlideSwitch();
		return mView;
	}
	/**
	 * 添加点击监听
	 */
	private void setOnClickListener() {
		titleLeftLayout.setOnClickListener(this);
		mView.findViewById(R.id.layout_advice).setOnClickListener(this);
		mView.findViewById(R.id.layout_reset).setOnClickListener(this);
	}
	
	
	
	/**
	 * 初始化滑动开关
	 */
	private void initSlideSwitch() {
		// Looked up in the freshly inflated mView, so this call must stay after the inflate in
		// onCreateView.
		mSlideSwitch = (SlideSwitch) mView.findViewById(R.id.slideswitch);
		mSlideSwitch.setSlideListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_title_left:
			mListener.onFragmentClick(FragmentAction.Set2Main, null);
			break;
		case R.id.layout_advice:
			mListener.onFragmentClick(FragmentAction.Set2Advice, null);
			break;
		case R.id.layout_reset:
			mListener.onFragmentClick(FragmentAction.Set2Reset, null);
			break;
		default:
			break;
		}
	}
	@Override
	public void open(SlideSwitch slideSwitch) {
		
	}
	@Override
	public void close(SlideSwitch slideSwitch) {
		
	}
	@Override
	public void doBack() {
		// The back key leads to the same Set2Main action as a tap on the title's left area.
		mListener.onFragmentClick(FragmentAction.Set2Main, null);		
	}

}
