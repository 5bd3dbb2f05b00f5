package com.zenleMex.checkin.model;

import java.io.Serializable;

/**
 * The check points an attendance set already has, passed on to the screen that adds one.
 */
public class CheckPointInfoList implements Serializable {
    public String attendSetId;
    public CheckPointInfo point;
}
