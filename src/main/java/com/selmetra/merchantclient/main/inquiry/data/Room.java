/*
 * Serializable room line of an inquiry detail: type, count, days and subtotal, all boxed and so
 * nullable.
 */
package com.selmetra.merchantclient.main.inquiry.data;

import java.io.Serializable;

public class Room implements Serializable{

	public Long id;
	public String roomType;
	public Long roomCount;
	public Long days;
	public Float subtotal;
	
	public Room() {
		super();
	}
}
