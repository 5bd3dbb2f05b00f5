package com.dornemex.eas.eclite.message;

/**
 * The renamed group, stored for the screens to read.
 */
public class ResponseUpdateGroupName extends GroupDetailResponse {
}
