package com.dornemex.emp.net.message.tag;

/** A label's members, under the name the label editor uses. */
public class TagMembersResponse extends com.dornemex.emp.net.message.api.TagMembersResponse {
}
