package com.dornemex.emp.net.message.tag;

import com.dornemex.emp.net.message.api.TagRequest;

/** Deletes a label, under the name the label editor uses. */
public class DeleteTagRequest extends TagRequest {
}
