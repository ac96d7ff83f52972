/*
 * Shows one image loaded from a URL, with an optional confirm text that passes taps to the
 * fragment's listener. Callers must call setImage and setShowSure before the view is created,
 * because onCreateView reads both fields only once.
 */
package com.selmetra.merchantclient.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selmetra.merchantclient.R;
import com.selmetra.merchantclient.common.application.MyAppliction;
import com.selmetra.merchantclient.common.base.BaseFragment;

/**
 * 
 * 展示图片的Fragment
 */
public class ImageFragment extends BaseFragment {

	private String mUrl;
	/**
	 * Defaults to false, so the confirm text stays hidden unless setShowSure(true) is called
	 * first.
	 */
	private boolean showSure = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sure:
			// Sends no action and no data; the listener alone decides what a confirm tap means.
			mListener.onFragmentClick(null, null);
			break;
		}
	}

	@Override
	public void doBack() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.guide_fragment, null);
		TextView sureText = (TextView) mView.findViewById(R.id.tv_sure);
		// GONE rather than INVISIBLE, so hidden text takes up no layout space.
		sureText.setVisibility(showSure ? View.VISIBLE : View.GONE);
		sureText.setOnClickListener(this);
		ImageView backImg = (ImageView) mView.findViewById(R.id.img_back);
		ImageLoader loader = MyAppliction.getImageLoader();
		// The shared application loader fetches mUrl and puts it into backImg.
		loader.displayImage(mUrl, backImg);
		return mView;
	}

	public void setShowSure(boolean show) {
		showSure = show;
	}

	public void setImage(String url) {
		mUrl = url;
	}

}
