package com.almetix.iapprevision_iwebrevision;

import android.graphics.Bitmap;

/**
 * Stand-in for the handwriting-signature SDK's newer iWebRevision client, which no package
 * registry serves: the same server calls as iAppRevision_iWebRevision, with the signature's
 * arguments in another order. Only the members the app calls.
 */
public class iAppRevision_iWebRevisionEx extends iAppRevision_iWebRevision {

    /** Sends the signature for the field of the record; type and density travel with it unused. */
    public boolean saveRevision(String docUrl, String userName, String revisionId, String fieldName,
                                Bitmap signature, String type, String density) {
        return saveRevision(userName, docUrl, signature, fieldName, revisionId, null, false);
    }
}
