package com.melvenix.android.network;

/**
 * A request whose answer the screen reads as a whole: getJsonResult gives the answer once the
 * server gave one, with its data as JSON text.
 */
public class NetworkRequest extends CheckPointDetailRequest {

    private boolean answered;
    private Object rawData;

    /** The action's path on the server, as "/attendance/...json"; when set, it is the action. */
    public String mInterfaceUrl;

    public NetworkRequest(String action) {
        super(action);
    }

    @Override
    public String getAction() {
        if (mInterfaceUrl != null) {
            return mInterfaceUrl.startsWith("/") ? mInterfaceUrl.substring(1) : mInterfaceUrl;
        }
        return super.getAction();
    }

    @Override
    public void decode(org.json.JSONObject json) {
        super.decode(json);
        rawData = json.opt("data");
        answered = true;
    }

    /** The server's answer, or null before one came. */
    public NetworkRequest getJsonResult() {
        return answered ? this : null;
    }

    /** The answer's data (an object, a list or a value) as JSON text, or null when it had none. */
    public Object getResult() {
        return rawData == null || rawData == org.json.JSONObject.NULL ? null : rawData.toString();
    }
}
