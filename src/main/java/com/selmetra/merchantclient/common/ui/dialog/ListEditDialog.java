/*
 * Dialog that asks for an offer price for each Schedule and shows a running total. Every change to
 * a row field re-sums all the fields into the total text. On confirm, each registered row's value
 * is written into that schedule's offerPrice, with an empty field counting as 0, and all those
 * schedules go to the listener. Rows are inflated anew on each getView and stored by position in
 * mEditors; the listener is the Context cast to IDialogClickListener.
 */
package com.selmetra.merchantclient.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.selmetra.merchantclient.main.schedule.data.Schedule;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ListEditDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private Button mSureButton;
    private TextView mTotalPriceText;
    private IDialogClickListener mListener;
    private List<Schedule> mData;

    private ListView mListView;
    private EditAdapter mAdapter;

    // One field per row position: the list asks for a row more than once while it lays out.
    private Map<Integer, EditText> mEditors = new TreeMap<Integer, EditText>();

    public ListEditDialog(Context context, List<Schedule> schedules) {
        super(context, R.style.myDialogTheme);
        mContext = context;
        mData = schedules;
        // Throws ClassCastException if the context does not implement IDialogClickListener.
        mListener = (IDialogClickListener) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_list_edit);

        mSureButton = (Button) findViewById(R.id.btn_sure);
        mTotalPriceText = (TextView) findViewById(R.id.tv_total_price);
        mListView = (ListView) findViewById(R.id.listview);

        fixedListView();
        mAdapter = new EditAdapter(mData, mContext, R.layout.dialog_list_edit_item);
        mListView.setAdapter(mAdapter);

        setOnClickListener();
    }

    private void fixedListView() {
        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        // Each row gets 85 dp so the whole list shows at once: 4 schedules at density 1.5 give 4 ×
        // 128 = 512 px.
        params.height = mData.size() * dip2px(85f);
        mListView.setLayoutParams(params);
    }

    /**
     * Recomputes the full total from every field; empty ones are skipped, so "10" and "" give
     * 10.0.
     */
    private void doCheck() {
        float totalPrice = 0;
        LogUtil.log("editor size = " + mEditors.size());
        for (EditText editor : mEditors.values()) {
            String format = editor.getText().toString().trim();
            if (!StringUtils.isNullOrEmpty(format)) {
                totalPrice += NumberUtil.parseFloat(format);
            }
        }
        mTotalPriceText.setText(totalPrice + "");
    }

    private void setOnClickListener() {
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.btn_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                // Reads the fields before dismiss tears down the dialog.
                mListener.onDialogClick(getResultSchedule());
                this.dismiss();
                break;
            case R.id.tv_cancel:
                // Falls through into default, which only breaks.
                this.dismiss();
            default:
                break;
        }
    }

    /**
     * Every registered row is returned, filled in or not, in ascending position order from the
     * TreeMap. For example, fields "" and "99" give offerPrice 0 and 99, and both schedules are in
     * the list. The schedules are the mData objects taken from the tags, so they are changed in
     * place.
     */
    private List<Schedule> getResultSchedule() {
        List<Schedule> resultSchedules = new ArrayList<Schedule>();
        for (EditText editor : mEditors.values()) {
            Schedule schedule = (Schedule) editor.getTag();
            String format = editor.getText().toString().trim();
            if (StringUtils.isNullOrEmpty(format)) {
                // 0 is also the value setItem shows as an empty field, so an empty field keeps the
                // same meaning when the dialog opens again.
                schedule.offerPrice = 0f;
            } else {
                schedule.offerPrice = NumberUtil.parseFloat(format);
            }
            resultSchedules.add(schedule);
        }
        LogUtil.log("dialog shcedule size = " + resultSchedules.size());
        return resultSchedules;
    }

    private class EditAdapter extends ListAdapter<Schedule> {

        public EditAdapter(List<Schedule> data, Context context, int layoutRes) {
            super(data, context, layoutRes);
        }

        @Override
        protected void setItem(View convertView, final Schedule data, int position) {
            LogUtil.log("setItem");
            TextView titleText = ViewHolder.get(convertView, R.id.tv_name);
            titleText.setText(data.productName);
            EditText priceEdit = ViewHolder.get(convertView, R.id.edit_price);
            // The tag links the field back to its Schedule for getResultSchedule.
            priceEdit.setTag(data);
            // The watcher is added before setText, so a preset offerPrice already updates the
            // total.
            priceEdit.addTextChangedListener(mWatcher);
            // A later getView for the same position replaces the earlier field, keeping one entry
            // per row.
            mEditors.put(position, priceEdit);
            priceEdit.setText(data.offerPrice == 0 ? "" : data.offerPrice + "");
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated each time, ignoring convertView, so each stored field is a
            // distinct EditText.
            View view = mInflater.inflate(mLayoutRes, null);

            setItem(view, mData.get(position), position);

            return view;
        }

    }

    /**
     * Shared by every row field; any change recomputes the total through doCheck.
     */
    private TextWatcher mWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            doCheck();
        }
    };

    /**
     * dp to pixels, rounded to nearest by adding 0.5 before truncating: 85 dp at density 1.5 is
     * 127.5 + 0.5, which gives 128.
     */
    public int dip2px(float dpValue) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
