package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.NetResponse;

/** The answer to deleting a to-do message. */
public class DeleteTodoMsgResponse extends NetResponse {
}
