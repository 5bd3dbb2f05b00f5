package com.dornemex.eas.eclite.ui;

/** Told whether the server knows a group id. */
public interface GroupIdExistCallback {

    void groupIdExist(boolean exists);
}
