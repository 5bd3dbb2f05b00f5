package me.kingdee.work.model;

import com.dornemex.eas.eclite.model.CloudAppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The company's app list as the app-list request answers it: resp holds the apps.
 */
public class GENERAL_AUTH {

    public Resp resp;

    /** The answer's body. */
    public static class Resp {

        private final List<CloudAppInfo> newly = new ArrayList<CloudAppInfo>();

        /** The company's apps, newest catalogue first. */
        public List<CloudAppInfo> getNewly() {
            return newly;
        }
    }
}
