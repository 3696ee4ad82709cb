package org.velreren.basecore.thread;

/**
 * Counts the process's threads by kind: each key is a thread name prefix, reported under its
 * label (the key itself when none is given).
 */
public interface IThreadMonitor {
    void add(String key, String label);

    void add(String key);

    /** Takes a new count of the live threads. */
    void refresh();

    /** Whether the last refresh counted differently from the one before. */
    boolean isChanged();

    /** One line per label: how many threads it has. */
    String drawUpEachThreadInfo();

    /** One line per label whose count changed in the last refresh: old and new count. */
    String drawUpEachThreadInfoDiff();

    /** The names of live threads that no key matches. */
    String drawUpUnknownInfo();

    /** The threads that started and ended in the last refresh. */
    String drawThreadTrack();
}
