/*
 * Process-wide store of task requests that wait on permits, keyed by the string form of each
 * request's id. The scheduler adds requests, the permits callback looks them up by id, and the
 * wrapper removes them after they run. Every method is synchronized on the single instance.
 */
package org.velreren.basecore.taskmanager.impl.model;

import java.util.Hashtable;
import java.util.List;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.taskmanager.TaskRequest;

/**
 * Manages all tasks that have been enqueued.
 */
public class TaskContainer implements Container{
    private static final String TAG = "TManager_TaskContainer";
    private static volatile TaskContainer instance = null;

    private Hashtable<String,TaskRequest> mTable;

    private TaskContainer(){
        mTable = new Hashtable<>();
    }

    public static TaskContainer getInstance(){
        if(instance == null){
            synchronized (TaskContainer.class){
                if (instance == null) {
                    instance = new TaskContainer();
                }
            }
        }
        return instance;
    }

    @Override
    public synchronized void add(TaskRequest taskRequest){
        DebugLog.log(TAG, "Add task to queue: " + taskRequest.getTask().getName());
        // A second request whose id has the same string form replaces the first.
        mTable.put(taskRequest.getId().toString(), taskRequest);
    }

    @Override
    public synchronized void add(List<? extends TaskRequest> taskRequests) {
        if(taskRequests != null && taskRequests.size() > 0) {
            for(TaskRequest request:taskRequests){
                mTable.put(request.getId().toString(), request);
            }
        }
    }

    @Override
    public synchronized TaskRequest findTaskById(String id) {
        TaskRequest taskRequest = mTable.get(id);

        return taskRequest;
    }

    @Override
    public synchronized boolean remove(TaskRequest taskRequest) {
        // Hashtable.contains tests values, not keys, so removal happens only when an equal request
        // is stored. The key to remove is then derived from that request's id.
        if(mTable.contains(taskRequest)){
            mTable.remove(taskRequest.getId().toString());
            return true;
        }
        return false;
    }

    @Override
    public synchronized int size() {
        return mTable.size();
    }

    @Override
    public synchronized boolean clear() {
        mTable.clear();
        return mTable.size() == 0;
    }
}
