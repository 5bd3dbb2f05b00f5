package com.dornemex.eas.eclite.ui;

import android.view.View;
import android.widget.ImageView;

import com.dornemex.eas.eclite.model.Person;

import java.util.List;

/**
 * A member's row tapped while picking people, as a head's (PersonSelectClickListener).
 */
class PersonClickListener extends PersonSelectClickListener {

    PersonClickListener(NavOrgActivity activity, Person person, ImageView tick, View item,
                        List<Person> leaders, List<Person> members) {
        super(activity, person, tick, item, leaders, members);
    }
}
