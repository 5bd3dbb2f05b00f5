package com.melvenix.android.domain;

import java.io.Serializable;

/**
 * A Wi-Fi network a check point may be linked to: its name and MAC, whether another network of
 * the list has the same name, and type 0 when it is chosen (1 otherwise).
 */
public class WifiItem implements Serializable {
    public String ssid;
    public String bssid;
    public boolean isRepeat;
    public int type = 1;
}
