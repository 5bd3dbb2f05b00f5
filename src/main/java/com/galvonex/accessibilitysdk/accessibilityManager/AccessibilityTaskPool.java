/*
 * Keeps a first-in, first-out queue of AccessibilityTask objects in an ArrayList. Adding, removing
 * the head and peeking the head run under one ReentrantLock. The two size getters read the list
 * without taking that lock.
 */
package com.galvonex.accessibilitysdk.accessibilityManager;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AccessibilityTaskPool {
    private ArrayList<AccessibilityTask> taskArrayList;

    public AccessibilityTaskPool() {
        taskArrayList = new ArrayList<>();
    }

    /**
     * Initialized at its declaration, which runs before the constructor body, so the lock exists
     * before any method can be called.
     */
    private Lock listLock = new ReentrantLock();

    /**
     * Reads the size without taking listLock, and returns the same value as
     * getAccessibilityTaskSize.
     */
    public int getTaskListSize(){
        return taskArrayList.size();
    }

    public boolean addAccessibilityTask(AccessibilityTask task) {
        boolean hasAddTask = false;
        listLock.lock();
        try {
            hasAddTask = taskArrayList.add(task);
        } finally {
            listLock.unlock();
        }
        return hasAddTask;
    }

    // Returns true only when the list was already empty
    public boolean delTopAccessibilityTask() {
        boolean delSuccess = false;
        listLock.lock();
        try {
            if (taskArrayList.size() > 0) {
                taskArrayList.remove(0);
            } else {
                delSuccess = true;
            }
        } finally {
            listLock.unlock();
        }
        return delSuccess;
    }

    /**
     * Also reads the size without listLock.
     */
    public int getAccessibilityTaskSize() {
        return taskArrayList.size();
    }

    /**
     * Peeks without removing, so repeated calls return the same task until delTopAccessibilityTask
     * runs. Returns null when the queue is empty.
     */
    public AccessibilityTask getTopAccessibilityTask() {
        AccessibilityTask accessibilityTask = null;
        listLock.lock();
        try {
            if (taskArrayList.size() > 0) {
                accessibilityTask = taskArrayList.get(0);
            }
        } finally {
            listLock.unlock();
        }
        return accessibilityTask;
    }
}
