package com.dornemex.emp.net.message.tag;

import com.dornemex.emp.net.message.api.TagResponse;

/** The answer to a label's deletion, under the name the label editor uses. */
public class DeleteTagResponse extends TagResponse {
}
