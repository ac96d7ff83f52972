/*
 * Base adapter that binds a list of items to rows inflated from one layout resource, leaving the
 * filling of each row to subclasses through setItem, which getView calls for every row shown.
 */
package com.selmetra.merchantclient.common.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/** A list of T in rows of one layout; subclasses fill a row in setItem. */
public abstract class ListAdapter<T> extends BaseAdapter {

	protected LayoutInflater mInflater;
	protected int mLayoutRes;
	protected List<T> mData;

	public ListAdapter(List<T> data, Context context, int layoutRes) {
		mData = data;
		mInflater = LayoutInflater.from(context);
		mLayoutRes = layoutRes;
	}

	protected abstract void setItem(View convertView, T data, int position);

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids change when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row still shows its previous item, so setItem must set every view it uses,
		// not only the ones that differ.
		if (convertView == null) {
			convertView = mInflater.inflate(mLayoutRes, null);
		}
		setItem(convertView, mData.get(position), position);
		return convertView;
	}
}
