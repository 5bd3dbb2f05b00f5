package com.dornemex.emp.net.message.label;

import com.dornemex.emp.net.message.api.TagListRequest;

/** A page of the user's labels, under the name the contact search uses. */
public class LabelListRequest extends TagListRequest {

    public void setCount(int count) {
        setPageSize(count);
    }
}
