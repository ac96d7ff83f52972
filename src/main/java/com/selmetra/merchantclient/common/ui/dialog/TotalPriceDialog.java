/*
 * Shows a read-only price breakdown: a list of line items, then dining, room and overall sums.
 * Venue rows win: when venuesData is non-null its adapter is used and productData is ignored. When
 * both are null the list gets no adapter. Both adapters fill the same row layout with a name and
 * an amount followed by a currency suffix. The dialog takes no listener, and the shown code
 * handles no clicks.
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
import com.selmetra.merchantclient.main.customer.data.RequirementResult;
import com.selmetra.merchantclient.main.inquiry.data.InquiryDetailResult;

import java.util.List;

public class TotalPriceDialog extends Dialog{

	private Context          mContext;
	private TextView         mDiningText;
	private TextView         mRoomText;
	private TextView         mSumText;
    private List<InquiryDetailResult.Info.VenuesResInfo> mVenuesData;
    private List<RequirementResult.DemandInfo.Product> mProductData;
	/**
	 * The sums are boxed Floats, so null can mean no amount. onCreate shows a fixed placeholder
	 * text in place of a number.
	 */
	private Float 			 mDiningSum;
	private Float 			 mRoomSum;
	private Float 			 mSum;
	
	private ListView mListView;

	/**
	 * Either list may be null. Each sum may be null and then shows the placeholder.
	 */
	public TotalPriceDialog(Context context,
			List<InquiryDetailResult.Info.VenuesResInfo> venuesData,
			List<RequirementResult.DemandInfo.Product> productData,
			Float diningSum, Float roomSum, Float sum) {
		super(context, R.style.myDialogTheme);
		mContext    = context;
		mVenuesData = venuesData;
		mProductData = productData;
		mDiningSum  = diningSum;
		mRoomSum    = roomSum;
		mSum        = sum;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_total_price);
		mListView   = (ListView) findViewById(R.id.listview);
		if(mVenuesData != null)
		{
			mListView.setAdapter(new VenuesAdapter(mVenuesData, mContext, R.layout.dialog_ground_item));
		}
		else if(mProductData != null)
		{
			mListView.setAdapter(new ProductAdapter(mProductData, mContext, R.layout.dialog_ground_item));
		}
		mDiningText = (TextView) findViewById(R.id.tv_dining_price);
		mRoomText   = (TextView) findViewById(R.id.tv_room_price);
		mSumText    = (TextView) findViewById(R.id.tv_total_price);

		// Example: mDiningSum 1200.0f shows "1200.0" followed by the currency suffix; null shows
		// the placeholder.
		mDiningText.setText(mDiningSum == null ? "无" : mDiningSum + "元");
		mRoomText.setText(mRoomSum == null ? "无" : mRoomSum + "元");
		mSumText.setText(mSum == null ? "无" : mSum + "元");
	}

	/**
	 * Fills each venue row with the venue name and its subtotal.
	 */
	private class VenuesAdapter extends ListAdapter<InquiryDetailResult.Info.VenuesResInfo> {

		public VenuesAdapter(List<InquiryDetailResult.Info.VenuesResInfo> data, Context context, int layoutRes) {
			super(data, context, layoutRes);

		}

		@Override
		protected void setItem(View convertView, InquiryDetailResult.Info.VenuesResInfo data, final int position) {

			TextView groundNameText = ViewHolder.get(convertView, R.id.tv_ground_name);
			TextView groundPriceText = ViewHolder.get(convertView, R.id.tv_ground_price);

			groundNameText.setText(data.productName);
			groundPriceText.setText(data.subtotal + "元");

		}
	}

	/**
	 * Product rows show price where venue rows show subtotal, using the same two text views.
	 */
	private class ProductAdapter extends ListAdapter<RequirementResult.DemandInfo.Product> {

		public ProductAdapter(List<RequirementResult.DemandInfo.Product> data, Context context, int layoutRes) {
			super(data, context, layoutRes);

		}

		@Override
		protected void setItem(View convertView, RequirementResult.DemandInfo.Product data, final int position) {

			TextView groundNameText = ViewHolder.get(convertView, R.id.tv_ground_name);
			TextView groundPriceText = ViewHolder.get(convertView, R.id.tv_ground_price);

			groundNameText.setText(data.productName);
			groundPriceText.setText(data.price+ "元");

		}
	}
}
