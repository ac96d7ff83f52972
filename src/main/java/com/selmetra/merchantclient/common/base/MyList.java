/*
 * Extends LinkedList so that each add method returns the same list; key/value pairs can then be
 * built in one chained expression through insertData.
 */
package com.selmetra.merchantclient.common.base;

import com.litesuits.http.data.NameValuePair;

import java.util.LinkedList;

public class MyList<E> extends LinkedList {
	public MyList addItem(E object) {
		add(object);
		return this;
	}
	
	public MyList addAllItem(MyList<E> list) {
		addAll(list);
		return this;
	}
	
	public MyList insertData(String key, String value) {
		return addItem((E) new NameValuePair(key, value));
	}
}
