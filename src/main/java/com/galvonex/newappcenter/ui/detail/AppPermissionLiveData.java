/*
 * Keeps observers and their owning fragments in two lists aligned by index. Each new permission
 * goes to every observer whose fragment is added at that moment.
 */
package com.galvonex.newappcenter.ui.detail;

import android.support.v4.app.Fragment;

import androidx.lifecycle.Observer;

import com.galvonex.newappcenter.data.AppPermissionEntity;

import java.util.ArrayList;
import java.util.List;

/** An app's permission as last loaded: each observer hears every new value while its page is shown. */
public class AppPermissionLiveData {

    /**
     * owners.get(i) owns observers.get(i); every add and every remove changes both lists together
     * so they stay aligned.
     */
    private final List<Fragment> owners = new ArrayList<Fragment>();
    private final List<Observer<AppPermissionEntity>> observers = new ArrayList<Observer<AppPermissionEntity>>();

    public void observe(Fragment owner, Observer<AppPermissionEntity> observer) {
        owners.add(owner);
        observers.add(observer);
    }

    public void removeObservers(Fragment owner) {
        // Walks from the end so that removing index i leaves the indexes still to be visited
        // unchanged.
        for (int i = owners.size() - 1; i >= 0; i--) {
            if (owners.get(i) == owner) {
                owners.remove(i);
                observers.remove(i);
            }
        }
    }

    void setValue(AppPermissionEntity value) {
        for (int i = 0; i < observers.size(); i++) {
            // An observer whose fragment is not added misses this value, and it is not replayed
            // later.
            if (owners.get(i).isAdded()) {
                observers.get(i).onChanged(value);
            }
        }
    }
}
