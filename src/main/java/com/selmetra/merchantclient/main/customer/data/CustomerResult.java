/*
 * Parsed response of the customer list request: a page of Customer records plus a flag marking the
 * last page.
 */
package com.selmetra.merchantclient.main.customer.data;

import com.selmetra.merchantclient.common.data.Customer;

import java.util.List;

/**
 * CustomerFragment 获取顾客信息 的返回数据
 */
public class CustomerResult {
	public CustomerResult.Page page; // 顾客信息

	@Override
	public String toString() {
		return "CustomerResult [page=" + page;
	}

	/**
	 * 所有的顾客
	 */
	public class Page {
		public List<Customer> content; // 顾客
		public boolean last;

		/**
		 * 设置顾客姓名的首字母拼音
		 */
		public void setCustomerPinyin() {
			// The loop fills each customer's pinyin field; content must be non-null or the
			// for-each throws.
			for (Customer customer : content) {
				customer.setPinyin();
			}
		}

		@Override
		public String toString() {
			return "Page [content=" + content + ", last=" + last + "]";
		}
	};
}
