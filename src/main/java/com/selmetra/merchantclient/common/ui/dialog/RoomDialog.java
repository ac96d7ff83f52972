/*
 * Shows one row per room, with its type, count, days and an editable price, and on confirm hands
 * the listener the rooms whose price was filled in. The adapter records each row's price field in
 * mEditors by position and tags the field with its Room. doCheck totals those fields after every
 * edit, and getResultRoom reads them back on confirm. The list is sized to 180dp per room, so all
 * rows are laid out. onCreate hides the total section, but doCheck still writes its text. The
 * context must implement IDialogClickListener.
 */
package com.selmetra.merchantclient.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selmetra.merchantclient.R;
import com.selmetra.merchantclient.common.base.ListAdapter;
import com.selmetra.merchantclient.common.interfaces.IDialogClickListener;
import com.selmetra.merchantclient.common.utils.LogUtil;
import com.selmetra.merchantclient.common.utils.NumberUtil;
import com.selmetra.merchantclient.common.utils.StringUtils;
import com.selmetra.merchantclient.common.utils.ViewHolder;
import com.selmetra.merchantclient.main.inquiry.data.Room;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class RoomDialog extends Dialog implements View.OnClickListener{

	private IDialogClickListener mListener;
	private TextView          mTotalPriceText;
	
	private EditAdapter    mAdapter;
	// One field per row position: the list asks for a row more than once while it lays out.
	private Map<Integer, EditText> mEditors = new TreeMap<Integer, EditText>();
	private Context           mContext;
	/**
	 * The Room objects tagged on the price fields have their subtotal overwritten by
	 * getResultRoom.
	 */
	private List<Room>   mData;
	private String     mTitle;
	
	// Recomputes the total whenever a price field changes
	private TextWatcher    mWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		public void afterTextChanged(Editable s) {
			doCheck();
		}
	};

	private ListView mListView;

	/**
	 * data must be non-null: fixedListView calls size() on it in onCreate.
	 */
	public RoomDialog(Context context, List<Room> data) {
		super(context, R.style.myDialogTheme);
		mContext = context;
		mData    = data;
		mListener = (IDialogClickListener) context;
	}

	/**
	 * title replaces the tv_title text only when it is non-empty.
	 */
	public RoomDialog(Context context, List<Room> data, String title) {
		super(context, R.style.myDialogTheme);
		mContext = context;
		mData    = data;
		mListener = (IDialogClickListener) context;
		mTitle = title;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_list_edit);
		// Looked up before the adapter is set. Filling each row's price fires the watcher, and
		// doCheck writes to this view.
		mTotalPriceText = (TextView) findViewById(R.id.tv_total_price);
		mListView = (ListView) findViewById(R.id.listview);
		// Runs after mListView is found, because it reads that view's layout params.
		fixedListView();
		mAdapter = new EditAdapter(mData,mContext,R.layout.dialog_list_room_item);
		mListView.setAdapter(mAdapter);
		setOnClickListener();
		
		if(!StringUtils.isNullOrEmpty(mTitle))
		{
			((TextView)findViewById(R.id.tv_title)).setText(mTitle);
		}
		
		findViewById(R.id.layout_total).setVisibility(View.GONE);
		
	}

	// Sizes the list so that every row is shown at once
	private void fixedListView()
	{
		ViewGroup.LayoutParams params = mListView.getLayoutParams();
		// Example: 3 rooms at density 2.0 give 3 × dip2px(180) = 3 × 360 = 1080 px.
		params.height = mData.size() * dip2px(180f);
		mListView.setLayoutParams(params);
	}

	/**
	 * Adds up only non-blank price fields. Text that is not a number, such as a lone ".", counts
	 * as 0.
	 */
	private void doCheck()
	{
		// Example: fields "100", "" and "49.5" give 149.5, shown as "149.5".
		float totalPrice = 0;
		LogUtil.log("editor size = " + mEditors.size());
		for(EditText editor : mEditors.values())
		{
			String str = editor.getText().toString().trim();
			if(!StringUtils.isNullOrEmpty(str))
			{
				totalPrice += NumberUtil.parseFloat(str);
			}
		}
		
		mTotalPriceText.setText(totalPrice + "");
	}
	
	private void setOnClickListener()
	{
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		findViewById(R.id.btn_sure).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.btn_sure :
				mListener.onDialogClick(getResultRoom());
				dismiss();
				break;
			case R.id.tv_cancel:
				dismiss();
				break;
		}
	}

	/**
	 * mEditors is a TreeMap, so rooms come back in ascending row order. Rows with blank price text
	 * are left out; each kept Room gets the parsed price as its subtotal.
	 */
	private List<Room> getResultRoom()
	{
		List<Room> resultRooms = new ArrayList<Room>();

		for(EditText editText : mEditors.values())
		{
			String str = editText.getText().toString().trim();

			if(!StringUtils.isNullOrEmpty(str))
			{
				Room room = (Room)editText.getTag();
				room.subtotal = NumberUtil.parseFloat(str);
				resultRooms.add(room);
			}

		}

		return resultRooms;
	}

	private class EditAdapter extends ListAdapter<Room> {

		public EditAdapter(List<Room> data, Context context, int layoutRes) {
			super(data, context, layoutRes);

		}

		@Override
		protected void setItem(View convertView, Room data, final int position) {
			
			TextView titleText = ViewHolder.get(convertView, R.id.tv_name);
			titleText.setText(data.roomType);
			
			TextView numbertText = ViewHolder.get(convertView, R.id.tv_number);
			numbertText.setText("" + data.roomCount);
			
			TextView timesText = ViewHolder.get(convertView, R.id.tv_times);
			timesText.setText("" + data.days);
			
			// The field is put in mEditors and given the watcher before setText. The watcher's
			// doCheck then already counts this row when the preset price is written. A null
			// subtotal shows blank, so that row stays out of the result unless the user types a
			// price.
			EditText priceEdit = ViewHolder.get(convertView, R.id.edit_price);
			priceEdit.setTag(data);
			priceEdit.addTextChangedListener(mWatcher);
			mEditors.put(position, priceEdit);
			priceEdit.setText(data.subtotal == null ? "" : "" + data.subtotal);
			
			
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is ignored. Each call
			// therefore makes a new price field, and mEditors.put replaces the older field kept
			// for that position.
			convertView = mInflater.inflate(mLayoutRes, null);
			Room data = mData.get(position);
			setItem(convertView, data, position);
			return convertView;
		}
	}
	
	/**
	 * Adding 0.5 before the int cast rounds to the nearest pixel. Example: 180dp at density 1.5
	 * gives 270 + 0.5, which becomes 270.
	 */
	public int dip2px(float dpValue) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
