package com.maomao.buluosdk;

/**
 * Stand-in for the BuLuo community SDK's user, which no package registry serves: who opens the
 * community, and in which network. Only the members the app calls.
 */
public class OpenUser {

    private String id;
    private String networkId;

    public void setId(String id) {
        this.id = id;
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    String getNetworkId() {
        return networkId;
    }
}
