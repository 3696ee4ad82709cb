/*
 * Keeps a rolling in-memory history of lifecycle events for fragments and lifecycle owners,
 * logging each one as it is stored. Events arrive by two routes: FragmentManager fragment
 * callbacks, and Lifecycle state changes delivered through onStateChanged. Both routes end in the
 * same recordOn* helpers, which build a timestamped LifecycleRecord and append it to one shared
 * bounded list. That list keeps only the newest 200 records, evicting from the head as new ones
 * are appended at the tail.
 */
package com.qualafen.crashreporter.core;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.qualafen.crashreporter.util.DebugLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.TimeZone;

public class ApmLifecycleObserver extends FragmentManager.FragmentLifecycleCallbacks implements GenericLifecycleObserver {

    /**
     * One stored event, set only in the constructor; toString renders it as "time: className -
     * event".
     */
    public static class LifecycleRecord {
        private String time;
        private String className;
        private String event;

        public LifecycleRecord(String time, String className, String event) {
            this.time = time;
            this.className = className;
            this.event = event;
        }

        public String getTime() {
            return time;
        }

        public String getClassName() {
            return className;
        }

        public String getEvent() {
            return event;
        }

        public String toString() {
            return getTime() + ": " + getClassName() + " - " + getEvent();
        }
    }

    /**
     * Drops the oldest entries once the capacity is exceeded.
     */
    private static class BoundedList<E> extends LinkedList<E> {
        private int capacity;

        public BoundedList(int capacity) {
            this.capacity = capacity;
        }

        /**
         * Appends at the tail, then drops from the head until the size is back within capacity;
         * with capacity 200, the 201st add evicts the oldest record and the size stays at 200. The
         * cap is enforced only here, in add(E).
         */
        public boolean add(E object) {
            boolean added = super.add(object);
            while (added && size() > capacity) {
                super.remove();
            }
            return added;
        }

        /**
         * Joins elements with newlines and adds no trailing newline, so two records give
         * "first\nsecond"; an empty list gives "".
         */
        public String toString() {
            Iterator<E> iterator = this.iterator();
            if (!iterator.hasNext()) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            while (true) {
                E e = iterator.next();
                sb.append(e.toString());
                if (!iterator.hasNext()) {
                    return sb.toString();
                }
                sb.append("\n");
            }
        }
    }

    private final int maxRecords = 200;
    /**
     * Capacity comes from maxRecords, so the history holds at most 200 records, oldest first.
     */
    private BoundedList<LifecycleRecord> records = new BoundedList<>(maxRecords);

    /**
     * Returns the field itself rather than a copy, so callers see later additions and any change
     * they make alters the stored history.
     */
    public LinkedList<LifecycleRecord> getRecords() {return records;}

    /**
     * Each recordOn* method logs the owner's class name with the event, then appends a record; the
     * six methods differ only in the event label.
     */
    public void recordOnCreate(LifecycleOwner owner) {
        DebugLog.log("ApmLifecycleObserver", owner.getClass().getName() + "-onCreate");
        records.add(new LifecycleRecord(formatTimestamp(), owner.getClass().getName(), "onCreate"));
    }

    public void recordOnStart(LifecycleOwner owner) {
        DebugLog.log("ApmLifecycleObserver", owner.getClass().getName() + "-onStart");
        records.add(new LifecycleRecord(formatTimestamp(), owner.getClass().getName(), "onStart"));
    }

    public void recordOnResume(LifecycleOwner owner) {
        DebugLog.log("ApmLifecycleObserver", owner.getClass().getName() + "-onResume");
        records.add(new LifecycleRecord(formatTimestamp(), owner.getClass().getName(), "onResume"));
    }

    public void recordOnPause(LifecycleOwner owner) {
        DebugLog.log("ApmLifecycleObserver", owner.getClass().getName() + "-onPause");
        records.add(new LifecycleRecord(formatTimestamp(), owner.getClass().getName(), "onPause"));
    }

    public void recordOnStop(LifecycleOwner owner) {
        DebugLog.log("ApmLifecycleObserver", owner.getClass().getName() + "-onStop");
        records.add(new LifecycleRecord(formatTimestamp(), owner.getClass().getName(), "onStop"));
    }

    public void recordOnDestroy(LifecycleOwner owner) {
        DebugLog.log("ApmLifecycleObserver", owner.getClass().getName() + "-onDestroy");
        records.add(new LifecycleRecord(formatTimestamp(), owner.getClass().getName(), "onDestroy"));
    }

    @Override
    public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        // Each fragment callback calls the superclass first, then records the event only when the
        // fragment is a LifecycleOwner; other fragments are skipped silently.
        super.onFragmentCreated(fm, f, savedInstanceState);
        if (f != null && f instanceof LifecycleOwner)
            recordOnCreate((LifecycleOwner) f);
    }

    @Override
    public void onFragmentStarted(FragmentManager fm, Fragment f){
        super.onFragmentStarted(fm, f);
        if (f != null && f instanceof LifecycleOwner)
            recordOnStart((LifecycleOwner) f);
    }

    @Override
    public void onFragmentResumed(FragmentManager fm, Fragment f){
        super.onFragmentResumed(fm, f);
        if (f != null && f instanceof LifecycleOwner)
            recordOnResume((LifecycleOwner) f);
    }

    @Override
    public void onFragmentPaused(FragmentManager fm, Fragment f){
        super.onFragmentPaused(fm, f);
        if (f != null && f instanceof LifecycleOwner)
            recordOnPause((LifecycleOwner) f);
    }

    @Override
    public void onFragmentStopped(FragmentManager fm, Fragment f){
        super.onFragmentStopped(fm, f);
        if (f != null && f instanceof LifecycleOwner)
            recordOnStop((LifecycleOwner) f);
    }

    /**
     * Records onDestroy, as onFragmentCreated above records onCreate.
     */
    @Override
    public void onFragmentDestroyed(FragmentManager fm, Fragment f){
        super.onFragmentDestroyed(fm, f);
        if (f != null && f instanceof LifecycleOwner)
            recordOnDestroy((LifecycleOwner) f);
    }

    /**
     * Maps the six lifecycle events to their recorders; any other event value, such as ON_ANY,
     * falls through every branch and is not recorded.
     */
    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_CREATE) {
            recordOnCreate(source);
        } else if (event == Lifecycle.Event.ON_RESUME) {
            recordOnResume(source);
        } else if (event == Lifecycle.Event.ON_START) {
            recordOnStart(source);
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            recordOnPause(source);
        } else if (event == Lifecycle.Event.ON_STOP) {
            recordOnStop(source);
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            recordOnDestroy(source);
        }
    }

    private String formatTimestamp() {
        // A new formatter is built on every call, so no formatter state is shared between records;
        // the output uses the default locale and time zone, with millisecond precision.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        formatter.setTimeZone(TimeZone.getDefault());
        return formatter.format(new Date(System.currentTimeMillis()));
    }
}
