package com.melvenix.android.domain;

import com.melvenix.android.model.SearchResultItem;

import java.util.ArrayList;
import java.util.List;

/** A page of the file search: the files, how many match in all, and whether more pages follow. */
public class SearchKdFileResponseResult {

    public List<SearchResultItem> lists = new ArrayList<SearchResultItem>();
    public int counts;
    public boolean hasMore;
}
