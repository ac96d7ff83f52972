/*
 * Read-only dialog listing other quotes, each row showing a store name and a quote time. It has no
 * buttons or listener. Rows are built by the shared ListAdapter base through setItem.
 */
package com.selmetra.merchantclient.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selmetra.merchantclient.R;
import com.selmetra.merchantclient.common.base.ListAdapter;
import com.selmetra.merchantclient.common.utils.ViewHolder;
import com.selmetra.merchantclient.main.inquiry.data.InquiryNewDetailResult;

import java.util.List;

public class OtherOfferDialog extends Dialog {

    private Context mContext;
    private ListView mListView;
    private List<InquiryNewDetailResult.Info.OtherQuote> mData;

    public OtherOfferDialog(Context context, List<InquiryNewDetailResult.Info.OtherQuote> otherQuotes) {
        super(context, R.style.myDialogTheme);
        this.mContext = context;
        // The list reference is kept as given and read when onCreate builds the adapter.
        this.mData = otherQuotes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_other_offer);
        mListView = (ListView) findViewById(R.id.listview);

        // A new adapter over mData is created each time onCreate runs.
        mListView.setAdapter(new OfferAdapter(mData, mContext, R.layout.dialog_offer_item));
    }

    private class OfferAdapter extends ListAdapter<InquiryNewDetailResult.Info.OtherQuote> {

        public OfferAdapter(List<InquiryNewDetailResult.Info.OtherQuote> data, Context context, int layoutRes) {
            super(data, context, layoutRes);
        }

        @Override
        protected void setItem(View convertView, final InquiryNewDetailResult.Info.OtherQuote data, int position) {

            TextView storeNameText = ViewHolder.get(convertView, R.id.tv_store_name);

            TextView offerTimeText = ViewHolder.get(convertView, R.id.tv_offer_time);

            // storeName and quoteTime are shown exactly as received, with no formatting.
            storeNameText.setText(data.storeName);
            offerTimeText.setText(data.quoteTime);
        }
    }

}
