/*
 * Shows a titled list of SingleChoice items passed in by the caller and returns the one the user
 * taps. onCreate reads the list and title from the starting intent, and a row adapter draws each
 * item with an optional group header. A tap stores that item under RESULT_ACTION, sets RESULT_OK
 * and finishes, so callers start this activity for a result and read the item back from that
 * extra.
 */
package com.selmetra.merchantclient.common.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selmetra.merchantclient.R;
import com.selmetra.merchantclient.common.application.TitleStyle;
import com.selmetra.merchantclient.common.data.SingleChoice;

import java.util.ArrayList;
import java.util.List;

public class SingleChoiceActivity extends BaseActivity{
	public final static String INTENT_DATA = "choices";
	public static final String INTENT_TITLE = "title";
	public static final String RESULT_ACTION = "resultAction";

	private LayoutInflater mInflater;
	private ListView mListView;
	private List<SingleChoice> mData = new ArrayList<SingleChoice>();
	private String mTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_choice_activity);

		mInflater = LayoutInflater.from(this);
		mListView = (ListView) findViewById(R.id.listview);
		// This replaces the empty list from the field initializer. The caller must supply a list
		// under INTENT_DATA: if the extra is missing, mData becomes null and getCount throws on
		// its first call.
		mData = (List<SingleChoice>) getIntent().getSerializableExtra(INTENT_DATA);
		mTitle = getIntent().getStringExtra(INTENT_TITLE);
		initTitle(TitleStyle.LEFT, mTitle);
		mListView.setAdapter(adapter);
		// Clicks on the left title area go to the onClick inherited from BaseActivity.
		titleLeftLayout.setOnClickListener(this);
	}

	private BaseAdapter adapter = new BaseAdapter() {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChoiceHolder holder;
			// A recycled row gets its holder back through the tag set below. Only fresh rows are
			// inflated and have their text views looked up.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.single_choice_list_item, null);
				holder = new ChoiceHolder();
				holder.groupText = (TextView) convertView.findViewById(R.id.tv_group_name);
				holder.choiceText = (TextView) convertView.findViewById(R.id.tv_choice_name);
			}else{
				holder = (ChoiceHolder) convertView.getTag();
			}
			holder.data = mData.get(position);
			SingleChoice choice = holder.data;
			// The group header shows only for items whose showGroup flag is set. GONE also frees
			// its space, so grouped and plain rows line up.
			holder.groupText.setVisibility(choice.showGroup?View.VISIBLE:View.GONE);
			holder.groupText.setText(choice.groupName);
			holder.choiceText.setText(choice.choiceName);

			// The tag is set after holder.data is rebound, and the listener reads the tag of the
			// tapped view. So a tap always returns the item the row shows now, even when the row
			// was recycled from another position.
			convertView.setTag(holder);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ChoiceHolder holder = (ChoiceHolder) v.getTag();
					Intent intent = new Intent();
					intent.putExtra(RESULT_ACTION, holder.data);
					setResult(Activity.RESULT_OK, intent);
					finish();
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

	/**
	 * Caches one row's two text views and the item currently bound to it.
	 */
	private class ChoiceHolder{
		TextView groupText;
		TextView choiceText;
		SingleChoice data;
	}
}
