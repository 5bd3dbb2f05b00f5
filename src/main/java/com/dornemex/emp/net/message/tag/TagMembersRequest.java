package com.dornemex.emp.net.message.tag;

/** A label's members, under the name the label editor uses. */
public class TagMembersRequest extends com.dornemex.emp.net.message.api.TagMembersRequest {
}
