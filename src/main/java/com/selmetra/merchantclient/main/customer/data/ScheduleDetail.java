/*
 * Plain holder for one schedule entry: the customer name, the task, a date string and three flags
 * for morning, noon and night. The constructor does not take an id, so id stays 0 until setId is
 * called.
 */
package com.selmetra.merchantclient.main.customer.data;

/**
 * 商客日程
 */
public class ScheduleDetail {
	private int id; // id
	private String name; // 顾客名字
	private String state; // 要做的事
	private String date; // 日期
	private boolean isMorning; // 是否早餐
	private boolean isNoon; // 是否午餐
	private boolean isNight; // 是否晚餐

	/**
	 * 构造函数
	 * 
	 * @param name 顾客名字
	 * @param state 要做的事
	 * @param date 日期
	 * @param isMorning 是否早餐
	 * @param isNoon 是否午餐
	 * @param isNight 是否晚餐
	 */
	public ScheduleDetail(String name, String state, String date,
			boolean isMorning, boolean isNoon, boolean isNight) {
		this.name = name;
		this.state = state;
		this.date = date;
		this.isMorning = isMorning;
		this.isNoon = isNoon;
		this.isNight = isNight;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * The Boolean returned is boxed from the primitive field, so it is never null. The same holds
	 * for getIsNoon and getIsNight.
	 */
	public Boolean getIsMorning() {
		return isMorning;
	}

	public void setIsMorning(boolean isMorning) {
		this.isMorning = isMorning;
	}

	public Boolean getIsNoon() {
		return isNoon;
	}

	public void setIsNoon(boolean isNoon) {
		this.isNoon = isNoon;
	}

	public Boolean getIsNight() {
		return isNight;
	}

	public void setIsNight(boolean isNight) {
		this.isNight = isNight;
	}

	@Override
	public String toString() {
		// Prints every field, including id, which may still be 0.
		return "ScheduleDetail [id=" + id + ", name=" + name + ", state="
				+ state + ", date=" + date + ", isMorning=" + isMorning
				+ ", isNoon=" + isNoon + ", isNight=" + isNight + "]";
	}

}
