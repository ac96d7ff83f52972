/* Stand-in for LiteOrm's query builder: one entity class, an optional where clause and order. */
package com.litesuits.orm.db.assit;

/**
 * Only holds the parts, unlike LiteOrm's builder, which also builds the query statement from them.
 */
public class QueryBuilder {

	private final Class<?> entity;
	private String orderBy;
	private String where;
	private String[] whereArgs;

	public QueryBuilder(Class<?> entity) {
		this.entity = entity;
	}

	public QueryBuilder appendOrderAscBy(String column) {
		orderBy = orderBy == null ? column + " ASC" : orderBy + ", " + column + " ASC";
		return this;
	}

	public QueryBuilder where(String sql, Object[] args) {
		where = sql;
		whereArgs = new String[args == null ? 0 : args.length];
		for (int i = 0; i < whereArgs.length; i++) {
			whereArgs[i] = String.valueOf(args[i]);
		}
		return this;
	}

	public Class<?> getEntity() {
		return entity;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public String getWhere() {
		return where;
	}

	public String[] getWhereArgs() {
		return whereArgs;
	}
}
