/*
 * Lists fragment navigation actions, each named as a source and target joined by "2", ending with
 * Nothing.
 */
package com.selmetra.merchantclient.common.application;

public enum FragmentAction {
	Back2Login,
	Forget2Reset,
	Reset2Forget,
	
	/**
	 * 我的
	 */
	Mine2Phone,
	Mine2Password,
	Mine2Notice,
	Mine2Version,
	Mine2Cache,
	Mine2Advice,
	Mine2About,
	Mine2Exit,
	
	/**
	 * 我的修改手机
	 */
	Phone2Main,
	Phone2Modify,
	
	
	Modify2Main,
	Modify2Phone,
	
	Set2Main,
	Set2Advice,
	Advice2Set,
	Set2Reset,
	Reset2Set,
	
	Nothing
}
