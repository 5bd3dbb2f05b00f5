package com.dornemex.emp.net.message.app;

import com.dornemex.eas.eclite.support.net.NetResponse;

import org.json.JSONObject;

/** The ticket the server gave for a light app. */
public class TicketResponse extends NetResponse {

    private String ticket;

    @Override
    protected void decodeData(JSONObject data) {
        ticket = getString(data, "ticket");
    }

    public String getTicket() {
        return ticket;
    }

    /** Marks the fetch failed with the text, as setError. */
    public void setErrorMessage(String message) {
        setError(message);
    }
}
