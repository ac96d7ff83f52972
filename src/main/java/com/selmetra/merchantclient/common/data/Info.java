/*
 * Plain holder for contact, job, store and merchant fields plus create and modify times; isOpen
 * uses the nested SimpleData, not the top-level one.
 */
package com.selmetra.merchantclient.common.data;

public class Info {

	public String email;
	public String gmtCreate;
	public String gmtModify;
	public long id;
	public SimpleData isOpen;
	public String job;
	public long merchantId;
	public String mobile;
	public String name;
	public String storeId;
	public String storeName;
	public String username;
	
	public class SimpleData{
		public String value;
		public String displayName;
	}
    
}
