/*
 * Response model for a version check: display name, numeric version, type, system, update link,
 * and the two nullable flags.
 */
package com.selmetra.merchantclient.main.data;

/**
 * 版本更新返回信息
 */
public class VersionResult {
	public long id; // id
	public String showVersion; // 版本名
	public String type; // 版本类型
	public String url; // 更新内容链接
	public String system; // 系统
	public long version; // 版本号
	public Boolean success; // 是否更新
	public Boolean executed; // 是否强制更新
}
