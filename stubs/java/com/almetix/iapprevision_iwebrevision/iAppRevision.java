package com.almetix.iapprevision_iwebrevision;

/**
 * Stand-in for the handwriting-signature SDK's revision client type, which no package registry
 * serves: what keeps signatures on a document server. The app calls no member through it.
 */
public interface iAppRevision {
}
