/*
 * Shows a notice list built from two fixed sample entries held in memory, with no network request.
 * Rows are inflated fresh on each call and show their checkbox only while showItemCheckBox is
 * true. switchItem, which the hosting activity calls, sets that flag and redraws the list. Header
 * and footer pulls only end their indicators after a delay.
 */
package com.selmetra.merchantclient.main.mine.notice.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.selmetra.merchantclient.R;
import com.selmetra.merchantclient.common.base.PullToRefreshFragment;
import com.selmetra.merchantclient.others.andbase.view.pullview.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class NoticeFragment extends PullToRefreshFragment {

    /**
     * Gets two identical sample entries each time initListView runs.
     */
    private List<FakeData> mData = new ArrayList<FakeData>();

    //listview的每个item是否显示checkbox
    private boolean showItemCheckBox = false;

    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public View getView(int position, View v, ViewGroup parent) {
            // Each call inflates a new row instead of reusing v, so every row gets its checkbox
            // visibility set from the current flag.
            View view = mInflater.inflate(R.layout.notice_list_item, null);

            TextView timeText = (TextView) view.findViewById(R.id.tv_time);
            timeText.setText(mData.get(position).time);
            TextView titleText = (TextView) view.findViewById(R.id.tv_title);
            titleText.setText(mData.get(position).text);

            CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox);
            // Checked on every redraw, so after switchItem all visible rows change together.
            if(showItemCheckBox == true) {
                checkbox.setVisibility(View.VISIBLE);
            } else {
                checkbox.setVisibility(View.GONE);
            }

            return view;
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
    @Override
    protected void initListView() {
        mListView = (ListView) mView.findViewById(R.id.listview);

        // Adds two identical entries with fixed time and title text.
        for(int i = 0; i < 2; i++) {
            FakeData fData = new FakeData();
            fData.time = "9月8日";
            fData.text = "锁定2月18日多功能厅会议还有一天开始";
            mData.add(fData);
        }

        mListView.setAdapter(adapter);

    }

    /**
     * The base class's handlers stop the indicators; the message comes a second after the pull, so
     * the indicator shows that long without holding the thread.
     */
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        headerHandler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Uses the same one-second delay as the header, here for the footer indicator.
        footerHandler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Changes the flag that getView reads, then forces a redraw so visible rows add or remove
     * their checkboxes.
     */
    public void switchItem(boolean showCheckBox) {
        showItemCheckBox = showCheckBox;
        adapter.notifyDataSetChanged();
    }


    /**
     * Holds the time and title strings for one sample notice row.
     */
    private class FakeData {
        String text;
        String time;
    }

}
