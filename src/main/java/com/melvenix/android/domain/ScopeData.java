package com.melvenix.android.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * Whom the account shares its sign-ins with: the groups it may choose from, and those chosen
 * now ("-1" among them for the whole company).
 */
public class ScopeData {
    public List<GroupInfo> groups = new ArrayList<>();
    public List<String> scopeIds = new ArrayList<>();
}
