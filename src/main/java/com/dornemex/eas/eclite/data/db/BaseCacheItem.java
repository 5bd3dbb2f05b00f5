package com.dornemex.eas.eclite.data.db;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * One table of the local store. Each subclass names its table by its class name and gives the
 * SQL that creates it; DatabaseHelper creates the table the first time the class is used.
 */
public abstract class BaseCacheItem implements Serializable {

    private static final long serialVersionUID = 1L;

    protected BaseCacheItem() {
        DatabaseHelper.register(this);
    }

    public String getTableName() {
        return getClass().getSimpleName();
    }

    /** By default a column for each public field of the item. */
    public String getCreateSQL() {
        StringBuilder sql = new StringBuilder("CREATE TABLE ").append(getTableName())
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            Class<?> t = f.getType();
            boolean number = t == int.class || t == long.class || t == Integer.class || t == Long.class
                    || t == boolean.class || t == Boolean.class;
            sql.append(", ").append(f.getName()).append(number ? " INTEGER" : " VARCHAR");
        }
        return sql.append(")").toString();
    }

    /** Indexes made after the table, or null. */
    public String getPostCreatSQL() {
        return null;
    }
}
