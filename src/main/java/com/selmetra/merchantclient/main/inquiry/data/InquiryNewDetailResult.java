/*
 * Response model for a new inquiry's detail: an info block with budget and people ranges as boxed
 * Longs, event dates, days, type and memo, plus lists of products, rooms, dinings and other
 * stores' quotes.
 */
package com.selmetra.merchantclient.main.inquiry.data;

import java.io.Serializable;
import java.util.List;

public class InquiryNewDetailResult implements Serializable{

	public Info info;
	public InquiryNewDetailResult() {
		super();
	}
	
	public class Info implements Serializable{
		public Long budgetMin;
		public Long budgetMax;
		public Long peopleMinCount;
		public Long peopleMaxCount;
		public String gmtEventBegin;
		public String gmtEventEnd;
		public String days;
		public String eventType;
		public String memo;
		public List<HadnoverProduct> hadnoverProducts;
		public List<Room> rooms;
		public List<Dining> dinings;
		public List<OtherQuote> othreQuotes;

		/**
		 * Store name, id and quote time text for one quote made by another store.
		 */
		public class OtherQuote {
			public String storeName;
			public Long storeId;
			public String quoteTime;
		}
		
		public class HadnoverProduct implements Serializable{
			public long productId;
			public String productName;
		}
	}
}
