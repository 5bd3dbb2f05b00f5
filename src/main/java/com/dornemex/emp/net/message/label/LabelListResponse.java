package com.dornemex.emp.net.message.label;

import com.dornemex.eas.eclite.model.ColleagueLabel;
import com.dornemex.emp.net.message.api.TagListResponse;

import java.util.ArrayList;
import java.util.List;

/** The user's labels, under the name the contact search uses. */
public class LabelListResponse extends TagListResponse {

    public List<ColleagueLabel> getLabels() {
        return new ArrayList<ColleagueLabel>(getTags());
    }
}
