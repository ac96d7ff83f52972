package com.selmetra.merchantclient.common.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.selmetra.merchantclient.common.application.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private Info loginReply() {
		return JSON.parseObject("{\"id\":7,\"storeId\":\"12\",\"merchantId\":3,\"username\":\"zhang\","
				+ "\"mobile\":\"13800000000\",\"storeName\":\"S\",\"isOpen\":{\"value\":\"T\"}}",
				Info.class);
	}

	@Test
	public void savedLoginSurvivesANewInstanceAndSignOutKeepsOnlyTheName() {
		new UserInfo(context, loginReply(), "secret");
		UserInfo info = new UserInfo(context);
		assertEquals("zhang", info.getUserName());
		assertEquals("secret", info.getPassword());
		assertEquals(7, info.getId());
		assertEquals("12", info.getStoreId());
		assertTrue(info.isAutoLogin());
		assertFalse(info.isExit());
		assertTrue(info.isHidePhone());

		info.clear();
		UserInfo after = new UserInfo(context);
		assertFalse(after.isAutoLogin());
		assertTrue(after.isExit());
		assertEquals("", after.getPassword());
		assertEquals("zhang", after.getUserName());
	}

	@Test
	public void reLoginKeepsPasswordAndGuideFlagsAndChangedPhoneWins() {
		new UserInfo(context, loginReply(), "secret").setGuide(false);
		UserInfo info = new UserInfo(context, loginReply());
		assertEquals("secret", info.getPassword());
		assertFalse(info.isGuide());
		assertEquals("13800000000", info.getPhone());

		context.getSharedPreferences(Constants.SHARE_NAME, 0).edit()
				.putString("phone", "13900000000").commit();
		assertEquals("13900000000", new UserInfo(context).getPhone());
	}
}
