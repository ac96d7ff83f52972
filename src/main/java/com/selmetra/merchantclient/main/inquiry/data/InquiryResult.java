/*
 * One page of inquiry summaries; lastPage tells the list fragments when to stop advancing their
 * page counter.
 */
package com.selmetra.merchantclient.main.inquiry.data;

import java.util.List;

public class InquiryResult {

	public boolean lastPage;
	public Page page;
	
	public InquiryResult() {
		super();
	}
	
	public class Page{
		public List<Inquiry> content;
	}
}
