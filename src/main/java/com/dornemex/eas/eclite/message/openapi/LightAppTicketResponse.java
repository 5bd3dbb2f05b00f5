package com.dornemex.eas.eclite.message.openapi;

import com.dornemex.emp.net.message.app.TicketResponse;

/** The ticket the server gave for a message's light app. */
public class LightAppTicketResponse extends TicketResponse {
}
