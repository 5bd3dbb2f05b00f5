/*
 * Renames a group through GroupUpdateRequest, built with both constructor values null.
 */
package com.dornemex.eas.eclite.message;

/**
 * Renames the group.
 */
public class RequestUpdateGroupName extends GroupUpdateRequest {

    public RequestUpdateGroupName() {
        super(null, null);
    }
}
