/*
 * Lets the user pick a partner company from the customers stored in the local database. It lists
 * them sorted by pinyin name and narrows the list as the user types in the search box. Tapping a
 * row returns that Customer under RESULT_ACTION with RESULT_OK and closes the screen.
 */
package com.selmetra.merchantclient.main.schedule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.selmetra.merchantclient.R;
import com.selmetra.merchantclient.common.application.TitleStyle;
import com.selmetra.merchantclient.common.base.BaseActivity;
import com.selmetra.merchantclient.common.data.Customer;
import com.selmetra.merchantclient.main.customer.adapter.CustomerAdapter;

import java.util.List;

/**
 * 日程记录-选择合作单位
 */
public class SelectCompanyActivity extends BaseActivity {

	/** 返回数据的action,Key值应为Customer **/
	public static final String RESULT_ACTION = "resultAction";

	private ListView mListView;
	private List<Customer> mCustomerList;
	private CustomerAdapter mAdapter;
	private EditText searchEdit;
	private TextWatcher mWatcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_select_company_activity);
		initTitle(TitleStyle.LEFT, R.string.customer_list);
		// init must run before the adapter is attached, since it looks up mListView.
		init();

		titleLeftLayout.setOnClickListener(this);

		// The first full load only gives the adapter its initial data; the doSearch("") call below
		// replaces it with the sorted list.
		mCustomerList = mDb.queryAll(Customer.class);
		mAdapter = new CustomerAdapter(this, mCustomerList);
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent retIntent = new Intent();
				// position indexes the adapter's current data, which doSearch replaces, so the
				// chosen customer always comes from the filtered list on screen.
				Customer customer = (Customer) mAdapter.getItem(position);
				retIntent.putExtra(RESULT_ACTION, customer);
				setResult(RESULT_OK, retIntent);
				finish();
			}
		});

		initSearch();

		doSearch("");
	}

	private void initSearch() {
		searchEdit = (EditText) findViewById(R.id.edit_search);

		mWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit runs a fresh database query with the trimmed text, with no delay or
				// batching.
				doSearch(searchEdit.getText().toString().trim());
			}
		};

		searchEdit.addTextChangedListener(mWatcher);
	}

	private void doSearch(String key) {
		// Case-insensitive substring match on the stored search column: key "AB" becomes the
		// pattern "%ab%", and an empty key gives "%%", which matches every row whose column is not
		// null. Results are sorted by the pinyin name.
		QueryBuilder qb = new QueryBuilder(Customer.class).appendOrderAscBy(
				"_pinyinName").where("_searchString like ?",
				new String[] { "%" + key.toLowerCase() + "%" });

		mCustomerList = mDb.query(qb);

		mAdapter.setData(mCustomerList);
		mAdapter.notifyDataSetChanged();
	}

	private void init() {
		mListView = (ListView) findViewById(R.id.lv_company);

	}
}
