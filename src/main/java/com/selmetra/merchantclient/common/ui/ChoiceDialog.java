/*
 * Dialog listing VenuesResInfo items with checkboxes and returning the checked ones. The opening
 * context must implement IDialogClickListener, which receives the list on confirm. Row taps flip
 * each item's isSelected flag in place and refresh the adapter. The confirm button gathers the
 * flagged items from the same list, so the caller's objects carry the choices.
 */
package com.selmetra.merchantclient.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selmetra.merchantclient.R;
import com.selmetra.merchantclient.common.interfaces.IDialogClickListener;
import com.selmetra.merchantclient.common.utils.LogUtil;
import com.selmetra.merchantclient.main.inquiry.data.InquiryDetailResult;
import com.selmetra.merchantclient.main.inquiry.data.InquiryDetailResult.Info.VenuesResInfo;

import java.util.ArrayList;
import java.util.List;

public class ChoiceDialog extends Dialog implements View.OnClickListener{
	private String mInfoStr;
	private TextView mTitleText;
	private List<VenuesResInfo> mData;
	private ListView mListView;
	private IDialogClickListener mListener;
	
	public ChoiceDialog(Context context) {
		super(context, R.style.myDialogTheme);
		// Throws ClassCastException if the context does not implement IDialogClickListener;
		// mInfoStr and mData stay null with this constructor.
		mListener = (IDialogClickListener) context;
	}
	
	public ChoiceDialog(Context context, String infoStr, List<VenuesResInfo> data) {
		super(context, R.style.myDialogTheme);
		mListener = (IDialogClickListener) context;
	
		mInfoStr = infoStr;
		mData =  data;
		// data must be non-empty; the first item is preselected on the caller's own object.
		mData.get(0).isSelected = true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_choice);
		
		initView();
		setOnClickListener();
	}

	/**
	 * Runs from onCreate after the layout is set, so the views exist.
	 */
	private void initView() {
		mTitleText = (TextView) findViewById(R.id.tv_title);
		mTitleText.setText(mInfoStr);
		
		mListView = (ListView) findViewById(R.id.list_choice);
		mListView.setAdapter(mAdapter);
	}

	private void setOnClickListener() {
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		findViewById(R.id.tv_sure).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			this.dismiss();
			break;
		case R.id.tv_sure:
			List<VenuesResInfo> selectedInfos = new ArrayList<InquiryDetailResult.Info.VenuesResInfo>();
			for (VenuesResInfo info : mData) {
				if (info.isSelected) {
					selectedInfos.add(info);
				}
			}
			LogUtil.log("" + selectedInfos.size());
			
			// With nothing checked the dialog stays open and the listener is not called.
			if (selectedInfos.size() > 0) {
				mListener.onDialogClick(selectedInfos);
				this.dismiss();
			}

			break;

		default:
			break;
		}
	}
	
	private BaseAdapter mAdapter = new BaseAdapter() {
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			
			final VenuesResInfo info = mData.get(position);
			
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.inquiry_choice_list_item, null);
			
				holder = new ViewHolder();
				
				holder.selectIcon = (ImageView) convertView.findViewById(R.id.icon_select);
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
				
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// holder.info is reassigned on every bind, so a recycled row toggles the item it now
			// shows.
			holder.info = info;
			holder.selectIcon.setBackgroundResource(holder.info.isSelected ? R.drawable.notice_list_item_checkbox_checked
					: R.drawable.notice_list_item_checkbox_normal);
			holder.nameText.setText(info.productName);

			// The tag is set after binding; the row click handler relies on it to find the current
			// item.
			convertView.setTag(holder);
			
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ViewHolder holder = (ViewHolder) v.getTag();
					
					// Toggles the shared item and rebinds all rows so the checkbox image follows.
					holder.info.isSelected = !holder.info.isSelected;
					mAdapter.notifyDataSetChanged();
				}
			});
			
			return convertView;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}
		
		@Override
		public int getCount() {
			return mData.size();
		}
	};
	
	private class ViewHolder{
		ImageView selectIcon;
		boolean isSelected;
		TextView nameText;
		VenuesResInfo info;
	}
}
