// Small working replacement for xUtils' Selector: a SELECT on one entity's table, values as parameters.
package com.lidroid.xutils.db.sqlite;

public class Selector {
	private final Class<?> type;
	private String where = "", order = "";
	private String[] args = {};

	private Selector(Class<?> type) {
		this.type = type;
	}

	public static Selector from(Class<?> type) {
		return new Selector(type);
	}

	public Selector where(String column, String op, Object value) {
		// Only comparison operators and LIKE pass, where xUtils also takes IN and BETWEEN.
		if (!op.matches("[=<>!]{1,2}|(?i)like"))
			throw new IllegalArgumentException(op);
		where = " WHERE " + column(column) + " " + op + " ?";
		args = new String[] { String.valueOf(value) };
		return this;
	}

	public Selector orderBy(String column, boolean desc) {
		order = " ORDER BY " + column(column) + (desc ? " DESC" : "");
		return this;
	}

	// Only the entity's own field names reach the SQL.
	private String column(String name) {
		try {
			type.getDeclaredField(name);
		} catch (NoSuchFieldException e) {
			throw new IllegalArgumentException(name);
		}
		return name;
	}

	public Class<?> getEntityType() {
		return type;
	}

	public String[] getArgs() {
		return args;
	}

	@Override
	public String toString() {
		return "SELECT * FROM " + type.getSimpleName() + where + order;
	}
}
