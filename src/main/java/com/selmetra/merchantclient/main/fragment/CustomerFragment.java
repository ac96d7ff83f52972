/*
 * Customer tab that lists the customers stored in the local database, filters them as the user
 * types, and reloads the database from the server on pull-down. On pull-down, doGetCustomers posts
 * a single page query, deletes every stored Customer, saves the response and then calls doSearch.
 * doSearch re-reads the rows ordered by pinyin name and hands them to the adapter. mData is shared
 * with the adapter and the click listener and is replaced by every search, so a click position
 * always indexes the rows on screen. The static REFRESH flag lets other screens ask for a re-query
 * on the next onResume.
 */
package com.selmetra.merchantclient.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.content.UrlEncodedFormBody;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.selmetra.merchantclient.R;
import com.selmetra.merchantclient.common.application.Constants;
import com.selmetra.merchantclient.common.application.MyAppliction;
import com.selmetra.merchantclient.common.base.BaseFragment;
import com.selmetra.merchantclient.common.data.Customer;
import com.selmetra.merchantclient.common.data.UserInfo;
import com.selmetra.merchantclient.common.utils.JsonUtil;
import com.selmetra.merchantclient.common.utils.LogUtil;
import com.selmetra.merchantclient.main.customer.activity.CustomerDetailActivity;
import com.selmetra.merchantclient.main.customer.adapter.CustomerAdapter;
import com.selmetra.merchantclient.main.customer.data.CustomerResult;
import com.selmetra.merchantclient.others.andbase.view.pullview.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 底部按钮栏：顾客 的fragment
 */
public class CustomerFragment extends BaseFragment implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	public static boolean REFRESH = false; // 是否刷新

	private TextView mNullText; // 无顾客信息时的提示
	private CustomerAdapter mAdapter; // 顾客列表的适配器
	private ListView mListView; // 顾客列表
	private List<Customer> mData; // 顾客数据列表
	private EditText searchEdit; // 顾客搜索栏
	private TextWatcher mWatcher; // 监听器
	private AbPullToRefreshView mAbPullToRefreshView = null; // 上下拉刷新

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.main_customer_fragment, null);

		mNullText = (TextView) mView.findViewById(R.id.tv_null);
		mListView = (ListView) mView.findViewById(R.id.lv_customer);
		// Starts with an empty list so the adapter and ListView exist before any data is loaded.
		mData = new ArrayList<Customer>();
		mAdapter = new CustomerAdapter(this, mData);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext,
						CustomerDetailActivity.class);
				// mData is the same list the adapter currently shows, so the position maps to the
				// clicked row.
				intent.putExtra("customer", mData.get(position));
				startActivity(intent);
			}
		});

		// initSearch must run before any pull-down, because doGetCustomers uses searchEdit. The
		// doSearch("") call that follows shows whatever is already stored, without a network call.
		initPull();
		initNet();
		initSearch();
		doSearch("");

		return mView;
	}

	/**
	 * 上下拉刷新控件初始化
	 */
	private void initPull() {
		mAbPullToRefreshView = (AbPullToRefreshView) mView
				.findViewById(R.id.mPullRefreshView);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.getHeaderView()
				.setHeaderProgressBarDrawable(
						getResources().getDrawable(
								R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView()
				.setFooterProgressBarDrawable(
						getResources().getDrawable(
								R.drawable.progress_circular));
	}

	/**
	 * 执行获取所有顾客
	 */
	private void doGetCustomers() {
		// setText fires the TextWatcher when the text changes, so a non-empty filter first runs
		// doSearch("") before the request is sent.
		searchEdit.setText(""); // 清除搜索栏数据
		// 初始化请求参数
		Request request = new Request(Constants.URL);
		request.setMethod(HttpMethod.Post);
		LinkedList<NameValuePair> data = new LinkedList<NameValuePair>();
		data.add(new NameValuePair("method",
				"selmetra.merchatclient.querypage"));
		data.add(new NameValuePair("version",
				MyAppliction.getVersionName(mContext)));
		data.add(new NameValuePair("id", new UserInfo(mContext).getId() + ""));
		// Only page 0 is ever requested, and the response's last flag is not read, so one page of
		// at most the page-size constant is all that gets stored.
		data.add(new NameValuePair("pageNo", "0"));
		data.add(new NameValuePair("size", Constants.CUTOMER_PAGE_SIZE + "")); // 一次性获得最多5000个数据
		request.setHttpBody(new UrlEncodedFormBody(data));

		// 执行post请求
		mAsyncExcutor.execute(request, new HttpModelHandler<String>() {

			@Override
			protected void onSuccess(String data, Response res) {
				String resStr = res.getString();
				LogUtil.log("res = " + resStr);
				// 是否成功获取所有顾客
				if (JsonUtil.getSuccessful(resStr)) {
					CustomerResult result = JSON.parseObject(
							JsonUtil.getContent(resStr), CustomerResult.class);
					if (result != null) {
						LogUtil.log(result.toString());
						// Every stored customer is deleted before the new page is saved, so the
						// database holds exactly the server's latest page.
						mDb.deleteAll(Customer.class);
						for (Customer customer : result.page.content) {
							// The pinyin is set before saving so that the _pinyinName and
							// _searchString columns used by doSearch are filled in.
							customer.setPinyin();
						}
						mData = result.page.content;
						mAdapter.setData(mData);
						mAdapter.notifyDataSetChanged();
						mDb.save(mData);
						// Re-queries the database, which replaces the server-ordered list set just
						// above with rows sorted by pinyin and applies an empty filter.
						doSearch("");
					}
				} else { // 获取所有顾客失败
					Toast.makeText(mContext, JsonUtil.getMessage(resStr),
							Toast.LENGTH_SHORT).show();
				}
				// The header spinner is stopped on both the success and failure paths.
				mAbPullToRefreshView.onHeaderRefreshFinish();
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				LogUtil.log("res failed = " + e);
				mAbPullToRefreshView.onHeaderRefreshFinish();
			}
		});
	}

	/**
	 * 需要刷新时，重新执行搜索
	 */
	@Override
	public void onResume() {
		// Re-queries stored data only, not the server, and clears the flag so the query runs once
		// per request.
		if (REFRESH) {
			doSearch("");
			REFRESH = false;
		}
		super.onResume();
	}

	/**
	 * 添加顾客数据
	 * @param customer 顾客信息
	 */
	public void addNewCustomer(Customer customer) {
		// The pinyin must be set before saving, or the new row cannot be found or sorted by
		// doSearch.
		customer.setPinyin(); // 设置搜索字段
		mDb.save(customer);
		// Inserted at the top of the current list; the next doSearch re-sorts it by pinyin.
		mData.add(0, customer);
		mAdapter.setData(mData);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 初始化搜索栏
	 */
	private void initSearch() {
		searchEdit = (EditText) mView.findViewById(R.id.edit_search);
		mWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs a database query on every edit, using the trimmed text as the filter.
				doSearch(searchEdit.getText().toString().trim());
			}
		};
		searchEdit.addTextChangedListener(mWatcher);
	}

	/**
	 * 在已有的顾客信息中搜索
	 * @param key 关键词
	 */
	private void doSearch(String key) {
		// Substring match on the lowercased key: typing "Li" binds "%li%", and an empty key binds
		// "%%", which matches every row. Results are ordered by _pinyinName.
		QueryBuilder qb = new QueryBuilder(Customer.class).appendOrderAscBy(
				"_pinyinName").where("_searchString like ?",
				new String[] { "%" + key.toLowerCase() + "%" });
		mData = mDb.query(qb);
		mAdapter.setData(mData);
		mAdapter.notifyDataSetChanged();
		// The hint is shown only when the query returns no rows.
		showNullText(mData.size() == 0);
	}

	private void showNullText(boolean show) {
		mNullText.setText("暂无客户数据");
		mNullText.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void doBack() {

	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// There is no paging, so a pull-up only stops the footer animation.
		mAbPullToRefreshView.onFooterLoadFinish();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		doGetCustomers();
	}
}
