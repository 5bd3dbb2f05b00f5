package com.dornemex.eas.eclite.support.net;

import java.util.ArrayList;
import java.util.List;

/**
 * One parameter of a request; Pair.p(k, v).p(k2, v2).get() lists several in order.
 */
public class Pair {

    private final String key;
    private final String value;
    private final List<Pair> list;

    private Pair(String key, String value, List<Pair> list) {
        this.key = key;
        this.value = value;
        this.list = list;
        list.add(this);
    }

    public static Pair p(String key, String value) {
        return new Pair(key, value, new ArrayList<Pair>());
    }

    public Pair p(String key, Object value) {
        return new Pair(key, value == null ? null : String.valueOf(value), list);
    }

    public Pair[] get() {
        return list.toArray(new Pair[0]);
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
