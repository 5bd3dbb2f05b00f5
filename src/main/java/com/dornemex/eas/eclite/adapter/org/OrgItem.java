package com.dornemex.eas.eclite.adapter.org;

/**
 * A row of the organisation list: a person (Person) or a department (Org).
 */
public interface OrgItem {
}
