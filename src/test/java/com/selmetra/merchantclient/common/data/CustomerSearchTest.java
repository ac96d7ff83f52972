package com.selmetra.merchantclient.common.data;

import static org.junit.Assert.assertEquals;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.DataBase;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.selmetra.merchantclient.common.application.Constants;
import com.selmetra.merchantclient.common.utils.MD5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** Customers are stored with their search string and found by it, as the customer list does. */
@RunWith(RobolectricTestRunner.class)
public class CustomerSearchTest {

	private static Customer customer(String name, String phone, String company) {
		Customer c = new Customer();
		c.name = name;
		c.phone = phone;
		c.company = company;
		c.setPinyin();
		return c;
	}

	private static List<Customer> search(DataBase db, String key) {
		return db.query(new QueryBuilder(Customer.class).appendOrderAscBy("_pinyinName")
				.where("_searchString like ?", new String[] { "%" + key.toLowerCase() + "%" }));
	}

	@Test
	public void pinyinNamePhoneAndCompanyFindTheCustomerInPinyinOrder() {
		DataBase db = LiteOrm.newInstance(RuntimeEnvironment.getApplication(), Constants.DB_NAME);
		db.save(Arrays.asList(customer("王芳", "13811112222", "星海"),
				customer("李雷", "13633334444", "Acme")));

		assertEquals("lilei", search(db, "LiLei").get(0).pinyinName);
		assertEquals("王芳", search(db, "1381111").get(0).name);
		assertEquals(1, search(db, "acme").size());
		List<Customer> all = search(db, "");
		assertEquals("李雷", all.get(0).name);
		assertEquals("王芳", all.get(1).name);

		Customer changed = all.get(1);
		changed.phone = "13700000000";
		changed.setPinyin();
		db.update(changed);
		assertEquals(0, search(db, "1381111").size());
		assertEquals(2, db.queryAll(Customer.class).size());
		db.close();
	}

	@Test
	public void passwordsAreSentAsLowerCaseMd5() {
		assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5Util.MD5("123456"));
	}
}
