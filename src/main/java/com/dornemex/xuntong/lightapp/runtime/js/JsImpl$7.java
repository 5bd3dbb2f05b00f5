/*
 * Opens the profile of the first person in a successful person-info reply through
 * ActivityLauncher.openPerson. A failed reply or an empty person list does nothing. A successful
 * reply is cast to PersonInfoResponse, so this callback must only serve person-info requests.
 */
package com.dornemex.xuntong.lightapp.runtime.js;

import com.melvenix.android.util.ActivityLauncher;
import com.dornemex.eas.eclite.domain.Person;
import com.dornemex.eas.eclite.message.common.PersonInfoResponse;
import com.dornemex.eas.eclite.support.net.NetResponse;
import com.dornemex.eas.eclite.ui.base.ResponseCallback;

import java.util.List;

class JsImpl$7 extends ResponseCallback<NetResponse> {
    final JsImpl this$0;

    JsImpl$7(final JsImpl impl) {
        this.this$0 = impl;
    }

    @Override
    public void callback(NetResponse netResponse) {
        if (netResponse.isSuccess()) {
            List<Person> persons = ((PersonInfoResponse) netResponse).getPersons();
            if (!persons.isEmpty()) {
                ActivityLauncher.openPerson(this.this$0.activity, persons.get(0));
            }
        }
    }
}
