/*
 * Response wrapper for adding or editing a customer, carrying the Customer record that comes back.
 */
package com.selmetra.merchantclient.main.data;

import com.selmetra.merchantclient.common.data.Customer;

/**
 *  Customer界面：添加或修改顾客信息 的 返回
 */
public class CreateOrModifyCustomerResult {
	public Customer merchantClient; // 客户
}
