/*
 * Dialog that lists Dining entries, each row with a price field, and shows a running total. Every
 * text change in any field re-sums all the registered fields into the total text. On confirm, each
 * non-empty value is written into that entry's subtotal, and the list of those entries goes to the
 * listener. The listener is the Context cast to IDialogClickListener. Rows are inflated anew on
 * every getView and stored by position in mEditors, which both the total and the result read.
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
import com.selmetra.merchantclient.main.inquiry.data.Dining;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DiningDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView mTotalPriceText;
    private IDialogClickListener mListener;
    private List<Dining> mData;

    private ListView mListView;
    private EditAdapter mAdapter;

    // One field per row position: the list asks for a row more than once while it lays out.
    private Map<Integer, EditText> mEditors = new TreeMap<Integer, EditText>();

    private String mTitle;

    public DiningDialog(Context context, List<Dining> data) {
        super(context, R.style.myDialogTheme);
        mContext = context;
        mData = data;
        // Throws ClassCastException if the context does not implement IDialogClickListener.
        mListener = (IDialogClickListener) context;
    }

    /**
     * Same as the two-argument form, plus a title that onCreate shows only when it is non-empty.
     */
    public DiningDialog(Context context, List<Dining> data, String title) {
        super(context, R.style.myDialogTheme);
        mContext = context;
        mData = data;
        mListener = (IDialogClickListener) context;
        this.mTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_list_edit);

        mTotalPriceText = (TextView) findViewById(R.id.tv_total_price);
        mListView = (ListView) findViewById(R.id.listview);

        // Must run after mListView is found and uses mData, so mData cannot be null here.
        fixedListView();
        mAdapter = new EditAdapter(mData, mContext,
                R.layout.dialog_list_dining_item);
        mListView.setAdapter(mAdapter);

        setOnClickListener();

        if (!StringUtils.isNullOrEmpty(mTitle)) {
            ((TextView) findViewById(R.id.tv_title)).setText(mTitle);
        }
    }

    private void fixedListView() {
        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        // Fixes the list height so every row fits with no scrolling: for example, 3 entries at
        // density 2.0 give 3 × 360 = 1080 px.
        params.height = mData.size() * dip2px(180f);
        mListView.setLayoutParams(params);
    }

    /**
     * Re-sums every registered field on each change rather than tracking deltas; empty fields are
     * skipped, so "12.5" and "30" give 42.5.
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
        // Float-to-string concatenation, so no input shows "0.0".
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
                // The result is built before dismiss, while the row fields are still readable.
                mListener.onDialogClick(getResultDining());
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
     * Only rows with non-empty text are returned, in ascending row position because mEditors is a
     * TreeMap. Each Dining is the object from mData taken from the field's tag, so the subtotal is
     * written into the caller's own objects.
     */
    private List<Dining> getResultDining() {
        List<Dining> resultDinings = new ArrayList<Dining>();
        for (EditText editText : mEditors.values()) {
            String price = editText.getText().toString().trim();
            if (!StringUtils.isNullOrEmpty(price)) {
                Dining dining = (Dining) editText.getTag();
                dining.subtotal = NumberUtil.parseFloat(price);
                resultDinings.add(dining);
            }
        }

        return resultDinings;
    }

    private class EditAdapter extends ListAdapter<Dining> {

        public EditAdapter(List<Dining> data, Context context, int layoutRes) {
            super(data, context, layoutRes);
        }

        @Override
        protected void setItem(View convertView, final Dining data, int position) {
            TextView titleText = ViewHolder.get(convertView, R.id.tv_name);
            titleText.setText(data.diningTime.displayName + "(" + data.diningType.displayName + ")");

            TextView numbertText = ViewHolder.get(convertView, R.id.tv_number);
            numbertText.setText(data.peoples + "");

            TextView timesText = ViewHolder.get(convertView, R.id.tv_times);
            timesText.setText(data.diningCount + "");
            EditText priceEdit = ViewHolder.get(convertView, R.id.edit_price);
            priceEdit.setTag(data);
            priceEdit.addTextChangedListener(mWatcher);
            // Replaces any field stored earlier for the same position, so each row has only one
            // entry in the total.
            mEditors.put(position, priceEdit);
            // A null subtotal shows an empty field, which both the total and the result skip.
            priceEdit.setText(data.subtotal == null ? "" : data.subtotal + "");
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored and a fresh row is inflated on each call, so every field is a
            // new EditText, and mEditors keeps the latest one per position.
            View view = mInflater.inflate(mLayoutRes, null);

            setItem(view, mData.get(position), position);

            return view;
        }

    }

    /**
     * One watcher shared by all rows; it does not care which field changed, because doCheck
     * recomputes the whole total.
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
     * Converts dp to pixels, rounding to nearest: 180 dp at density 1.5 is 270 + 0.5, which casts
     * to 270.
     */
    public int dip2px(float dpValue) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
