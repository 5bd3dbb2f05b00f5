/*
 * Holds one request parameter as a key and its value as text, and builds an ordered array of them:
 * Pair.p starts a Builder, each Builder.p appends one pair, and get returns the pairs in the order
 * they were added.
 */
package com.dornemex.eas.eclite.support.net;

import java.util.ArrayList;
import java.util.List;

/**
 * One parameter of a request; Pair.p(k, v).p(k2, v2).get() lists several in order.
 */
public class Pair {

    private final String key;
    private final String value;

    private Pair(String key, Object value) {
        this.key = key;
        // A null value stays null, so HttpSettings.post leaves that key out of the form. Any other
        // object is stored as String.valueOf, so 5 becomes "5".
        this.value = value == null ? null : String.valueOf(value);
    }

    public static Builder p(String key, Object value) {
        return new Builder().p(key, value);
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /** The parameters listed so far. */
    public static class Builder {

        private final List<Pair> list = new ArrayList<>();

        public Builder p(String key, Object value) {
            list.add(new Pair(key, value));
            return this;
        }

        public Pair[] get() {
            return list.toArray(new Pair[0]);
        }
    }
}
