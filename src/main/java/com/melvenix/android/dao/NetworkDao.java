package com.melvenix.android.dao;

/**
 * The networks kept for one network prefix ("" for the account's own); the network list reads
 * them through Network.getNetwroks.
 */
public class NetworkDao {

    private final String prefix;

    public NetworkDao(String prefix) {
        this.prefix = prefix;
    }
}
