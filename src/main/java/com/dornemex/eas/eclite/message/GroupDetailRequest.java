package com.dornemex.eas.eclite.message;

/**
 * The group as the server has it, with its members.
 */
public class GroupDetailRequest extends GroupUpdateRequest {

    public GroupDetailRequest() {
        super(null, null);
    }
}
