package com.dornemex.eas.eclite.support.net;

/**
 * A request to one of the server's actions: its parameters, and its type and action set in
 * genMetaData.
 */
public abstract class Request {

    private int type;
    private String action;

    public abstract Pair[] getParams();

    /** Sets the request's type and action, with setTypeAndAction. */
    public abstract void genMetaData();

    protected void setTypeAndAction(int type, String action) {
        this.type = type;
        this.action = action;
    }

    public int getType() {
        return type;
    }

    public String getAction() {
        return action;
    }
}
