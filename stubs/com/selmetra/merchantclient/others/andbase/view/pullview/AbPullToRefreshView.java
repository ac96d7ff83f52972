/*
 * Stand-in for the vendored pull-to-refresh layout: a vertical LinearLayout around a list, with a
 * progress header above and footer below it. A pull down at the list's top refreshes, a pull up at
 * its end loads more; each shows its progress bar until the matching finish call.
 */
package com.selmetra.merchantclient.others.andbase.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class AbPullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(AbPullToRefreshView view);
	}

	public interface OnFooterLoadListener {
		void onFooterLoad(AbPullToRefreshView view);
	}

	/** The header's or footer's progress bar, shown while a refresh or load runs. */
	public static class ProgressView extends LinearLayout {
		private final ProgressBar progressBar;

		ProgressView(Context context) {
			super(context);
			progressBar = new ProgressBar(context);
			addView(progressBar);
			setGravity(android.view.Gravity.CENTER);
			setVisibility(GONE);
		}

		public void setHeaderProgressBarDrawable(Drawable drawable) {
			progressBar.setIndeterminateDrawable(drawable);
		}

		public void setFooterProgressBarDrawable(Drawable drawable) {
			progressBar.setIndeterminateDrawable(drawable);
		}
	}

	private final ProgressView header;
	private final ProgressView footer;
	private OnHeaderRefreshListener headerListener;
	private OnFooterLoadListener footerListener;
	private float downY;
	private final int touchSlop;

	public AbPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new ProgressView(context);
		footer = new ProgressView(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterLoadListener(OnFooterLoadListener listener) {
		footerListener = listener;
	}

	public ProgressView getHeaderView() {
		return header;
	}

	public ProgressView getFooterView() {
		return footer;
	}

	/** Shows the header and starts a refresh, as a pull down does. */
	public void headerRefreshing() {
		header.setVisibility(VISIBLE);
		if (headerListener != null) {
			headerListener.onHeaderRefresh(this);
		}
	}

	public void onHeaderRefreshFinish() {
		header.setVisibility(GONE);
	}

	public void onFooterLoadFinish() {
		footer.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return pulled(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		pulled(event);
		return true;
	}

	/** Starts a refresh or a load when the finger has moved far enough at the list's end. */
	private boolean pulled(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
			return false;
		}
		if (event.getAction() != MotionEvent.ACTION_MOVE || isBusy()) {
			return false;
		}
		float dy = event.getY() - downY;
		AbsListView list = findList();
		// A move past the touch slop starts the refresh at once here; AndBase's view drags its
		// header with the finger and refreshes only on release.
		if (dy > touchSlop && (list == null || atTop(list))) {
			headerRefreshing();
			return true;
		}
		if (dy < -touchSlop && list != null && atEnd(list) && footerListener != null) {
			footer.setVisibility(VISIBLE);
			footerListener.onFooterLoad(this);
			return true;
		}
		return false;
	}

	private boolean isBusy() {
		return header.getVisibility() == VISIBLE || footer.getVisibility() == VISIBLE;
	}

	private AbsListView findList() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof AbsListView) {
				return (AbsListView) child;
			}
		}
		return null;
	}

	private static boolean atTop(AbsListView list) {
		return list.getChildCount() == 0 || (list.getFirstVisiblePosition() == 0
				&& list.getChildAt(0).getTop() >= list.getPaddingTop());
	}

	private static boolean atEnd(AbsListView list) {
		int count = list.getCount();
		return count == 0 || (list.getLastVisiblePosition() == count - 1
				&& list.getChildAt(list.getChildCount() - 1).getBottom() <= list.getHeight());
	}
}
