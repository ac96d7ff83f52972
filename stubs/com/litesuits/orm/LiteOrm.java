/* Stand-in for LiteOrm's entry point (com.litesuits.orm), which no registry serves. */
package com.litesuits.orm;

import android.content.Context;

import com.litesuits.orm.db.DataBase;

public class LiteOrm {

	public static DataBase newInstance(Context context, String dbName) {
		return new DataBase(context, dbName);
	}
}
