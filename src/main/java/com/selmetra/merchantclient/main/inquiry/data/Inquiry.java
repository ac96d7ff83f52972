/*
 * Serializable summary of one inquiry; both list fragments bind it to rows and pass it whole to
 * detail activities as the "inquiry" extra.
 */
package com.selmetra.merchantclient.main.inquiry.data;

import com.selmetra.merchantclient.common.data.SimpleData;

import java.io.Serializable;

public class Inquiry implements Serializable{

	public long hadnoverId;
	public String company;
	public String gmtEventBegin;
	public String gmtEventEnd;
	public Integer peopleMaxCount;
	public Integer peopleMinCount;
	public String eventType;
	public String gmtCreate;
	public HadnoverStatus hadnoverStatus;
	public String budgetMin;
	public String budgetMax;
	public String days;
	public String linkman;
	public String phone;
	/**
	 * Uses the common SimpleData; rows show company unchanged when this is null or its value is
	 * "T", otherwise through getNotContactCompany.
	 */
	public SimpleData iscontact;
	
	public Inquiry() {
		super();
	}
	public class HadnoverStatus implements Serializable{
		public String value;
		public String displayName;
	}
}
