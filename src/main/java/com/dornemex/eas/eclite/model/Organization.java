package com.dornemex.eas.eclite.model;

/**
 * A department as the older organisation screen names it (Org).
 */
public class Organization extends Org {
}
