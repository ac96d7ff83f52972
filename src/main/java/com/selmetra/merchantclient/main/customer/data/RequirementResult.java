/*
 * Serializable response model for one customer demand, holding a budget range, totals, a people
 * range, day counts and lists of rooms, dinings and reserved products. Each product carries dated
 * morning, noon and evening slots. Room, Dining and Calendar each declare their own SimpleData
 * value/displayName pair, so these are three distinct types that share the same shape. The boxed
 * numeric fields stay null when the response leaves them out.
 */
package com.selmetra.merchantclient.main.customer.data;

import java.io.Serializable;
import java.util.List;

public class RequirementResult implements Serializable {
	public DemandInfo demandInfo;

	/**
	 * 顾客需求
	 */
	public class DemandInfo implements Serializable {
		public Long id; // 需求id
		public Long budgetMin; // 需求预算下限
		public Long budgetMax; // 需求预算上限
		public Float sum; // 需求总价
		public Long peopleMinCount; // 需要人数下限
		public Long peopleMaxCount; // 需求人数上限
		public String eventType;
		public Float roomSum;
		public Float diningSum;
		public String remark;
		public Long days;
		public Long reserveDays;

		public List<Room> rooms; // 需要房间信息
		public List<Dining> dinings; // 需要宴会信息
		public List<Product> reservedProducts;

		/**
		 * 房间信息
		 */
		public class Room implements Serializable {
			public Long days; // 需要天数
			public Long roomCount; // 需要房间数目
			public SimpleData roomType; // 房间类型
			public Float subtotal; // 需要房间总价

			/**
			 * 房间类型
			 */
			public class SimpleData implements Serializable {
				public String value; // 房间类型
				public String displayName;
			}
		}

		/**
		 * 宴会信息
		 */
		public class Dining implements Serializable {
			public Long id; // 宴会id
			public Long peoples; // 宴会人数
			public Long diningCount; // 宴会数目
			public Long demandEventId;
			public SimpleData diningTime; // 用餐时间（早餐、午餐...）
			public SimpleData diningType; // 用餐类型（中式、西班牙...）
			public Float subtotal;

			/**
			 * The text lists ids, counts and the two SimpleData fields but leaves out subtotal.
			 */
			@Override
			public String toString() {
				return "Dining [id=" + id + ", peoples=" + peoples
						+ ", diningCount=" + diningCount + ", demandEventId="
						+ demandEventId + ", diningTime=" + diningTime
						+ ", diningType=" + diningType + "]";
			}

			/**
			 * 用餐时间（早餐、午餐...）
			 */
			public class SimpleData implements Serializable {
				public String value;
				public String displayName;

				@Override
				public String toString() {
					return "SimpleData [value=" + value + ", displayName="
							+ displayName + "]";
				}
			}
		}

		/**
		 * productId is a primitive, so an absent id reads as 0; price is held as text, not as a
		 * number.
		 */
		public class Product implements Serializable {
			public long productId;
			public String productName;
			public String price;

			public List<Calendar> calendars;

			/**
			 * One dated entry: the calendar string plus one SimpleData state for each of three
			 * time slots.
			 */
			public class Calendar implements Serializable {
				public String calendar;
				public SimpleData morning;
				public SimpleData nooning;
				public SimpleData evening;

				public class SimpleData implements Serializable {
					public String value;
					public String displayName;
				}
			}
		}
	}
}
