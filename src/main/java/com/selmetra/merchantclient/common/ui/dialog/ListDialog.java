/*
 * Dialog that shows the product names of a list of Schedule entries. Tapping a row hands that
 * row's Schedule to the listener and closes the dialog. The listener is the Context cast to
 * IDialogClickListener, and the adapter reads mData directly.
 */
package com.selmetra.merchantclient.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selmetra.merchantclient.R;
import com.selmetra.merchantclient.common.interfaces.IDialogClickListener;
import com.selmetra.merchantclient.main.schedule.data.Schedule;

import java.util.List;

public class ListDialog extends Dialog {

    private Context mContext;

    private List<Schedule> mData;

    private LayoutInflater mLayoutInflater;

    private ListView mListView;

    private IDialogClickListener mListener;

    /**
     * Created when the object is built, before the constructor sets mLayoutInflater; this works
     * because getView runs only after onCreate sets the adapter.
     */
    private BaseAdapter mAdapter = new BaseAdapter() {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when there is one; the text, tag and click listener are set
            // again below on every call, so a reused row reports the schedule it now shows.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.dialog_list_item, null);
            }

            Schedule schedule = mData.get(position);
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
            tvName.setText(schedule.productName);

            // The tag carries the Schedule to the click handler, which sends v.getTag() on.
            convertView.setTag(schedule);
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mListener.onDialogClick(v.getTag());

                    ListDialog.this.dismiss();
                }
            });
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id.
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

    public ListDialog(Context context, List<Schedule> schedules) {
        super(context, R.style.myListDialogTheme);

        this.mData = schedules;
        this.mContext = context;
        // Throws ClassCastException if the context does not implement IDialogClickListener.
        this.mListener = (IDialogClickListener) context;

        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_list);

        mListView = (ListView) findViewById(R.id.listview);
        mListView.setAdapter(mAdapter);
    }

}
