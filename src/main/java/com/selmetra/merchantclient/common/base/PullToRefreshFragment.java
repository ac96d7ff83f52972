/*
 * Builds a list screen with pull-down refresh and pull-up loading. onCreateView inflates the
 * shared layout, points the pull view's header and footer callbacks at this fragment, and then
 * lets the subclass set up its list. Both callbacks are empty here, so a subclass overrides them
 * to fetch data. It ends the matching spinner by sending any message to headerHandler or
 * footerHandler.
 */
package com.selmetra.merchantclient.common.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selmetra.merchantclient.R;
import com.selmetra.merchantclient.others.andbase.view.pullview.AbPullToRefreshView;

public abstract class PullToRefreshFragment extends BaseFragment implements
		AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener {
	protected LayoutInflater mInflater;
	protected AbPullToRefreshView mAbPullToRefreshView = null;
	protected boolean mLock = false;
	protected boolean isLastPage = false;
	protected int mPage = 0;
	protected ListView mListView;
	protected TextView mNullText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
		// mView must be set before initPull and the abstract initListView run, because both look
		// up views inside it.
		mView = inflater.inflate(R.layout.pulltorefresh_fragment, null);
		initPull();
		initListView();
		// This lookup runs after initListView, so mNullText is still null while a subclass's
		// initListView runs.
		mNullText = (TextView) mView.findViewById(R.id.tv_null);
		return mView;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void doBack() {
	}

	private void initPull() {
		mAbPullToRefreshView = (AbPullToRefreshView) mView
				.findViewById(R.id.mPullRefreshView);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {

	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {

	}

	protected abstract void initListView();

	/**
	 * 刷新完毕
	 */
	protected Handler headerHandler = new Handler() {
		// The no-argument Handler constructor binds to the looper of the thread that builds the
		// fragment. A loader on another thread can send any message here to stop the header
		// spinner on that thread.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mAbPullToRefreshView.onHeaderRefreshFinish();
		}
	};

	/**
	 * 加载完毕
	 */
	protected  Handler footerHandler = new Handler() {
		// Works like headerHandler but stops the footer's loading spinner. The message contents
		// are ignored.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mAbPullToRefreshView.onFooterLoadFinish();
		}
	};
}
