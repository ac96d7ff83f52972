/*
 * Serializable bean for one dining line of an inquiry, with counts, a subtotal and value/label
 * pairs for time and type; both detail result classes keep lists of it.
 */
package com.selmetra.merchantclient.main.inquiry.data;

import java.io.Serializable;

public class Dining implements Serializable{
	
	public Long id;
	public Long peoples;
	public Long diningCount;
	public Long demandEventId;
	public Float subtotal;
	public SimpleData diningTime;
	public SimpleData diningType;
	
	public Dining() {
		super();
	}

	@Override
	public String toString() {
		return "Dining [id=" + id + ", peoples=" + peoples + ", diningCount="
				+ diningCount + ", demandEventId=" + demandEventId
				+ ", diningTime=" + diningTime + ", diningType=" + diningType
				+ "]";
	}

	/**
	 * Value and display label pair; as a non-static inner class, each instance is tied to an
	 * enclosing Dining.
	 */
	public class SimpleData implements Serializable{
		public String value;
		public String displayName;
		@Override
		public String toString() {
			return "SimpleData [value=" + value + ", displayName="
					+ displayName + "]";
		}
		
	}
}
