package com.dornemex.eas.eclite.data.db;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * A row of a cache table. The table is named after the class and, unless the class gives its own
 * SQL, holds one column per public field.
 */
public class BaseCacheItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public String getTableName() {
        return getClass().getSimpleName();
    }

    /** The table's CREATE statement: INTEGER for whole numbers and flags, TEXT for the rest. */
    public String getCreateSQL() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(getTableName())
                .append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            Class<?> t = f.getType();
            boolean whole = t == int.class || t == Integer.class || t == long.class || t == Long.class
                    || t == boolean.class || t == Boolean.class;
            sql.append(", ").append(f.getName()).append(whole ? " INTEGER" : " TEXT");
        }
        return sql.append(")").toString();
    }
}
