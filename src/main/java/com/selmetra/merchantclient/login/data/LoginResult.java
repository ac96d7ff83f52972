package com.selmetra.merchantclient.login.data;

import com.selmetra.merchantclient.common.data.ActivityType;
import com.selmetra.merchantclient.common.data.Info;
import com.selmetra.merchantclient.common.data.SimpleData;

import java.util.List;

/**
 * 登入结果
 */
public class LoginResult {

	/** 用户信息 */
	public Info info;

	/** 活动类型 */
	public List<ActivityType> activityType;

	/** 就餐类型 */
	public List<SimpleData> diningType;

	/** 场地类型 */
	public List<SimpleData> roomType;

	/** 是否执行 */
	public boolean executed;

	/** 响应码 */
	public SimpleData responseCode;

	/** 是否成功 */
	public boolean success;

	/** message */
	public String message;
}
