/*
 * Measures elapsed wall-clock time for named tasks in a process-wide map. onTaskStart stores the
 * start time under the name, onTaskFinish computes the duration and stores it under the name plus
 * "_SAVED", and getSavedRecord reads it back. Values are kept as decimal strings in a
 * ConcurrentHashMap, so any thread may start, finish or read a task; each name holds one start
 * time and one saved duration at a time.
 */
package org.velreren.android.corejar.deliver;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.basecore.utils.StringUtils;

public class TimeStatisticsHelper
{

    public static final String TAG = TimeStatisticsHelper.class.getName();
    /**
     * Start times and saved durations share this map and are told apart only by the suffix.
     */
    private static ConcurrentMap<String, String> sCurrentStatistics = new ConcurrentHashMap<String, String>();
    private static final String SAVED = "_SAVED";

    private TimeStatisticsHelper()
    {
    }

    public static void putLongRecord(String tag, long time)
    {
        sCurrentStatistics.put(tag, String.valueOf(time));
    }

    public static long getLongRecord(String tag) throws RecordNotFoundException
    {
        String time = sCurrentStatistics.get(tag);
        // A missing or empty value raises the checked exception; onTaskFinish and getSavedRecord
        // both turn it into -1.
        if (StringUtils.isEmpty(time))
        {
            throw new RecordNotFoundException("Cann't found record with tag: " + tag);
        }
        return  Long.parseLong(time);
    }

    /**
     * Calling again with the same name overwrites the earlier start time.
     */
    public static void onTaskStart(String name)
    {
        long time = System.currentTimeMillis();
        putLongRecord(name, time);
        if (DebugLog.isDebug()){
            DebugLog.i(TAG, name + ">>>start = " + time);
        }
    }

    /**
     * Returns -1 when no start exists. The start entry is kept, so a later finish measures from
     * the same start and overwrites the saved value; e.g. start 1000 and finish 1250 give 250,
     * stored as "name_SAVED".
     */
    public static long onTaskFinish(String name)
    {
        long time = System.currentTimeMillis();
        long duration = 0;

        try{
            long start = getLongRecord(name);
            duration = time - start;
        }catch(RecordNotFoundException e){
            ExceptionUtils.printStackTrace(e);
            return -1;
        }
        // A negative difference, possible if the system clock moves back, is clamped to 0, so -1
        // only ever means a missing start.
        duration = duration >= 0 ? duration : 0;
        saveRecord(name, duration);
        return duration;
    }

    /**
     * Drops both the start time and the saved duration for the name.
     */
    public static void removeRecord(String name){
        sCurrentStatistics.remove(name);
        sCurrentStatistics.remove(name + SAVED);
    }

    private static void saveRecord(String name, long record)
    {
        putLongRecord(name + SAVED, record);
    }

    public static long getSavedRecord(String name)
    {
        long time = -1;
        try{
            time = getLongRecord(name + SAVED);
        }catch(RecordNotFoundException e){
            ExceptionUtils.printStackTrace(e);
            return -1;
        }
        return time;
    }

    public static class RecordNotFoundException extends Exception
    {
        private static final long serialVersionUID = -5726786722348035953L;
        public RecordNotFoundException(String message)
        {
            super(message);
        }
    }
}
