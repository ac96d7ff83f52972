/*
 * Serializable response model for a customer's schedule: a page of requirements, each with client
 * id, status, event type and a people-count range.
 */
package com.selmetra.merchantclient.main.customer.data;

import java.io.Serializable;
import java.util.List;

/**
 * 顾客日程返回信息
 */
public class CustomerScheduleResult implements Serializable {
	public CustomerScheduleResult.Page page; // 顾客日程信息

	/**
	 * 顾客日程信息
	 */
	public class Page implements Serializable {
		public List<Requirement> content; // 顾客日程

		/**
		 * 顾客日程
		 */
		public class Requirement implements Serializable {
			public long clientId; // 顾客id
			public String gmtCreate;
			public long id; // id
			public String status; // 状态
			public String eventType; // 需求类型
			/**
			 * Boxed Long, so a bound missing from the response stays null instead of 0.
			 */
			public Long peopleMinCount; // 需求人数下限
			public Long peopleMaxCount; // 需求人数上限
		};
	};
}
