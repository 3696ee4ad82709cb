/*
 * Each refresh lists every live thread from Thread.getAllStackTraces, counts it under the label of
 * the first key that its name starts with, and keeps the previous refresh's counts and names
 * beside the new ones. The report methods read only these two snapshots, so a key must be added
 * before a refresh to count in it, and the first refresh is compared with empty sets.
 */
package org.velreren.basecore.thread;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Counts live threads by name prefix; see {@link IThreadMonitor}.
 */
public class DefaultThreadMonitor implements IThreadMonitor {
    /**
     * Insertion order decides matching: with keys "Job" and then "JobManager-" added, thread
     * "JobManager-1" counts under "Job".
     */
    private final Map<String, String> mKeys = new LinkedHashMap<>();
    private Map<String, Integer> mCounts = new LinkedHashMap<>();
    private Map<String, Integer> mLastCounts = new LinkedHashMap<>();
    private Set<String> mNames = new TreeSet<>();
    private Set<String> mLastNames = new TreeSet<>();
    private final Set<String> mUnknown = new TreeSet<>();

    @Override
    public synchronized void add(String key, String label) {
        mKeys.put(key, label);
    }

    @Override
    public void add(String key) {
        add(key, key);
    }

    @Override
    public synchronized void refresh() {
        // The old maps are kept by reference and fresh ones are built, so this count leaves the
        // previous snapshot unchanged.
        mLastCounts = mCounts;
        mLastNames = mNames;
        mCounts = new LinkedHashMap<>();
        mNames = new TreeSet<>();
        mUnknown.clear();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            String name = thread.getName();
            // Names go into a set, so threads sharing a name count once in the total but each
            // counts in its label's number.
            mNames.add(name);
            String label = labelOf(name);
            if (label == null) {
                mUnknown.add(name);
            } else {
                Integer count = mCounts.get(label);
                mCounts.put(label, count == null ? 1 : count + 1);
            }
        }
    }

    private String labelOf(String name) {
        for (Map.Entry<String, String> key : mKeys.entrySet()) {
            if (name.startsWith(key.getKey())) {
                return key.getValue();
            }
        }
        return null;
    }

    @Override
    public synchronized boolean isChanged() {
        // Names are compared too, so a thread replaced by another of the same label counts as a
        // change even though the counts match.
        return !mCounts.equals(mLastCounts) || !mNames.equals(mLastNames);
    }

    @Override
    public synchronized String drawUpEachThreadInfo() {
        StringBuilder sb = new StringBuilder("threads: ").append(mNames.size()).append('\n');
        for (Map.Entry<String, Integer> count : mCounts.entrySet()) {
            sb.append(count.getKey()).append(": ").append(count.getValue()).append('\n');
        }
        return sb.toString();
    }

    @Override
    public synchronized String drawUpEachThreadInfoDiff() {
        StringBuilder sb = new StringBuilder();
        Set<String> labels = new TreeSet<>(mCounts.keySet());
        labels.addAll(mLastCounts.keySet());
        for (String label : labels) {
            // A label missing from one snapshot counts as 0; two threads gone gives "label: 2 ->
            // 0".
            int before = mLastCounts.containsKey(label) ? mLastCounts.get(label) : 0;
            int now = mCounts.containsKey(label) ? mCounts.get(label) : 0;
            if (before != now) {
                sb.append(label).append(": ").append(before).append(" -> ").append(now).append('\n');
            }
        }
        return sb.toString();
    }

    @Override
    public synchronized String drawUpUnknownInfo() {
        return "unknown: " + mUnknown;
    }

    @Override
    public synchronized String drawThreadTrack() {
        Set<String> started = new TreeSet<>(mNames);
        started.removeAll(mLastNames);
        Set<String> ended = new TreeSet<>(mLastNames);
        ended.removeAll(mNames);
        return "started: " + started + "\nended: " + ended;
    }
}
