/*
 * Binds a list of Customer records to list rows that show company, customer name and phone number.
 * The adapter can be built from a Fragment, whose activity supplies the inflater, or directly from
 * a Context. The list is held by reference and replaced through setData, after which the caller
 * must call notifyDataSetChanged. getView recycles rows through a ViewHolder kept in each row's
 * tag, so the child views are looked up only once per inflated row.
 */
package com.selmetra.merchantclient.main.customer.adapter;

import android.app.Fragment;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmetra.merchantclient.R;
import com.selmetra.merchantclient.common.data.Customer;
import com.selmetra.merchantclient.common.ui.CircleImageView;
import com.selmetra.merchantclient.common.utils.StringUtils;

import java.util.List;

public class CustomerAdapter extends BaseAdapter {

    private Context mContext;
    private Fragment mFragment;
    private LayoutInflater mLayoutInflater;
    private List<Customer> mCustomerList;

    public CustomerAdapter(Fragment fragment, List<Customer> customerList) {
        mFragment = fragment;
        mCustomerList = customerList;
        // getActivity() must already be non-null here; on this path mContext stays null, while the
        // Context constructor leaves mFragment null.
        mLayoutInflater = (LayoutInflater) fragment.getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    public CustomerAdapter(Context context, List<Customer> customerList) {
        mContext = context;
        mCustomerList = customerList;
        mLayoutInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only swaps the reference and does not redraw; callers follow it with notifyDataSetChanged.
     */
    public void setData(List<Customer> customerList){
    	mCustomerList = customerList;
    }
    
    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView never asks getView or getItem for a
        // position.
        if (null != mCustomerList && mCustomerList.size()>0) {
        	return mCustomerList.size();
        } else {
        	return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // No null or range check, so this is valid only for positions below getCount().
        return mCustomerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow a customer when the list is replaced
        // or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // With a null root, the layout_* attributes on the item layout's root are not applied
            // against the ListView.
            convertView = mLayoutInflater.inflate(R.layout.customer_list_item, null);
            holder = new ViewHolder();
            holder.headImage = (CircleImageView) convertView.findViewById(R.id.civ_head_image);
            holder.companyNameText = (TextView) convertView.findViewById(R.id.tv_company_name);
            holder.customerNameText = (TextView) convertView.findViewById(R.id.tv_customer_name);
            holder.phoneNumberText = (TextView) convertView.findViewById(R.id.tv_phoneNumber_name);
            // Storing the holder in the tag lets a recycled row skip findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (mCustomerList != null) {

            //TODO 设置头像
            CircleImageView headImage = holder.headImage;

            // Each view is checked on its own, so a layout without one of these ids still fills
            // the others.
            if (holder.companyNameText != null) {
                holder.companyNameText.setText(StringUtils.valueOf(mCustomerList.get(position).company));
            }
            if (holder.customerNameText != null) {
                holder.customerNameText.setText(StringUtils.valueOf(mCustomerList.get(position).name));
            }
            if (holder.phoneNumberText != null) {
                holder.phoneNumberText.setText(StringUtils.valueOf(mCustomerList.get(position).phone));
            }
        }
        return convertView;
    }

    public final class ViewHolder {
        public CircleImageView headImage = null;
        public TextView companyNameText = null;
        public TextView customerNameText = null;
        public TextView phoneNumberText = null;
    }
}
