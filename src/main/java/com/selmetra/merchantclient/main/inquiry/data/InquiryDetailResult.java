/*
 * Models a detailed inquiry reply as nested serializable classes: info holds contact, budget and
 * people ranges, event dates and sums, plus lists of venue reservations, rooms and dinings. The
 * venue part is a tree: each VenuesResInfo lists calendar days as VenuesInfo, and each day lists
 * VenuesSchInfo time frames.
 */
package com.selmetra.merchantclient.main.inquiry.data;

import java.io.Serializable;
import java.util.List;

public class InquiryDetailResult implements Serializable{

	public Info info;
	public InquiryDetailResult() {
		super();
	}
	
	public class Info implements Serializable{
		public long id;
		public long memberId;
		public String linkman;
		public String phone;
		public long budgetMin;
		public long budgetMax;
		public int peopleMinCount;
		public int peopleMaxCount;
		public String gmtEventBegin;
		public String gmtEventEnd;
		public int reserveDays;
		public String memo;
		public String gmtCreate;
		public String gmtModify;
		public List<VenuesResInfo> venuesResInfos;
		public List<Room> rooms;
		public List<Dining> dinings;
		public Float roomSum;
		public Float diningSum;
		public Float sum;
		
		public class VenuesResInfo implements Serializable{
			public long id;
			public long productId;
			public String productName;
			public long resId;
			public int reserveDays;
			public List<VenuesInfo> venuesInfos;
			public String subtotal;
			/**
			 * Typed by the SimpleData nested in VenuesResInfo below, not the common SimpleData or
			 * Dining's.
			 */
			public SimpleData status;
			public String gmtCreate;
			public String gmtModify;
			public String creator;
			public String modifier;
			public boolean isSelected;
			public class SimpleData implements Serializable{
				public String value;
				public String displayName;
			}
			
			public class VenuesInfo implements Serializable{
				public String calendar;
				public List<VenuesSchInfo> venuesSchInfos;
				
				public class VenuesSchInfo implements Serializable{
					/**
					 * Resolves to VenuesSchInfo's own nested SimpleData, which hides the
					 * VenuesResInfo one of the same name.
					 */
					public SimpleData timeFrame;
					
					public class SimpleData implements Serializable{
						public String value;
						public String displayName;
					}
				}
			}
		}
		
	}
}
