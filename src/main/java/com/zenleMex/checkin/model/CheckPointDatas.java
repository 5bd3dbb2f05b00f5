package com.zenleMex.checkin.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the company's check points.
 */
public class CheckPointDatas {
    public List<CheckPointInfo> dataList = new ArrayList<>();
}
