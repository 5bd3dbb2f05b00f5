package com.melvenix.android.config;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its observers when settings change, until an observer asks to stop.
 */
public class SettingsObservable {

    private final List<Observer> observers = new ArrayList<>();

    public void observe(Observer observer) {
        observers.add(observer);
    }

    public void notifyChanged() {
        for (Observer observer : new ArrayList<>(observers)) {
            if (!observer.onChanged()) {
                observers.remove(observer);
            }
        }
    }

    public interface Observer {
        /** The settings changed; answers whether to go on hearing of changes. */
        boolean onChanged();
    }
}
