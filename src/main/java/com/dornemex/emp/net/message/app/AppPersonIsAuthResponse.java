package com.dornemex.emp.net.message.app;

import com.dornemex.eas.eclite.support.net.NetResponse;

/** Whether the person may use the app, in the answer's data as the server gives it. */
public class AppPersonIsAuthResponse extends NetResponse {
}
