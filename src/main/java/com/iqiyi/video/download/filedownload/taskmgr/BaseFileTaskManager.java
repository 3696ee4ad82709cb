/*
 * Queues file-download tasks in two linked lists, a running list and a waiting queue, and drives
 * one executor per task, built through the injected task creator. Callers add tasks to the waiting
 * queue. start() then moves status-0 waiting tasks into the running list, creates their executors
 * and starts them. Each executor reports back through the shared inner listener, which copies the
 * status into the queued TaskBean and passes the event on to the registered listeners. On
 * completion or error the listener calls notifyTaskFinished to free the slot and pull in the next
 * task. Pause, stop and remove calls move tasks between the two lists under the object lock, and
 * mIsWorking and mAuto decide whether finishing or removing a task starts another.
 */
package com.iqiyi.video.download.filedownload.taskmgr;

import android.text.TextUtils;

import com.iqiyi.video.download.engine.task.ITaskListener;
import com.iqiyi.video.download.engine.task.ITaskSchedule;
import com.iqiyi.video.download.engine.task.TaskBean;
import com.iqiyi.video.download.engine.task.XBaseTaskExecutor;
import com.iqiyi.video.download.engine.taskmgr.IDownloadTaskCreator;
import com.iqiyi.video.download.engine.taskmgr.IDownloadTaskListener;
import com.iqiyi.video.download.filedownload.utils.DlException;
import com.iqiyi.video.download.filedownload.utils.DlLog;
import com.iqiyi.video.download.filedownload.utils.FileDownloadHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.velreren.video.module.download.exbean.XTaskBean;

/**
 * The parallel-limit hooks isFullParallel, isEmptyParallel and hasTaskRunning all return false
 * here, so in this class start() keeps filling the running list until no status-0 task is left,
 * and the running list is never reported empty.
 */
public class BaseFileTaskManager<B extends XTaskBean> implements IFileTaskManager<B> {

    protected static final String TAG = "BaseFileTaskManager";
    /**
     * Tasks that hold an execution slot. Each move below removes a task from one list before
     * adding it to the other, so a task sits in one list at a time.
     */
    protected LinkedList<TaskBean<B>> mCurrentExecuted;
    /**
     * Waiting queue. findNextTask takes only entries with status 0, so stopped tasks (-1) stay
     * here unpicked until their status is reset, for example by startAll.
     */
    protected LinkedList<TaskBean<B>> mTobeExecuted;
    /**
     * Builds an executor for a task id. start, start(id) and notifyTaskFinished call it when a
     * TaskBean has no executor yet, with no null check on mCreater itself.
     */
    protected IDownloadTaskCreator<B> mCreater;
    /**
     * Optional priority source. While it is null the waiting queue is never sorted and keeps
     * insertion order.
     */
    protected ITaskSchedule schedule;
    protected BaseFileTaskManager<B>.ParalleTaskComparator mInnerComparator;
    protected CopyOnWriteArrayList<IDownloadTaskListener<B>> mListeners;
    /**
     * Set true when an executor's start returns 1, and cleared when nothing is left to run or
     * every running task has stopped. notifyTaskFinished auto-starts the next task only while it
     * is true.
     */
    protected volatile boolean mIsWorking;
    /**
     * When true, which is the default, pause(id), stop(id) and the remove methods call start()
     * afterwards to refill the running list.
     */
    protected volatile boolean mAuto;
    /**
     * This listener is set on every executor this manager creates. It copies the executor's status
     * into the queued TaskBean, then fans out to the registered listeners. Callbacks may come from
     * executor threads, so it reads the queues through the synchronized getTaskById.
     */
    protected ITaskListener<B> mInnerTaskListener = new ITaskListener<B>() {
        public void onStart(B task) {
            // A null bean means the task is no longer queued here. The event is still passed to
            // the listeners below.
            TaskBean bean = getTaskById(task.getId());
            if(bean != null) {
                bean.setStatus(task.getStatus());
            }

            // mListeners is a CopyOnWriteArrayList, so this loop walks a snapshot and is
            // unaffected by listeners registering or unregistering during the callback.
            Iterator iterator = BaseFileTaskManager.this.mListeners.iterator();

            while(iterator.hasNext()) {
                IDownloadTaskListener listener = (IDownloadTaskListener)iterator.next();
                listener.onStart((XTaskBean)task);
            }

        }

        public void onPause(B task) {
            TaskBean bean = getTaskById(task.getId());
            if(bean != null) {
                bean.setStatus(task.getStatus());
            }

            Iterator iterator = BaseFileTaskManager.this.mListeners.iterator();

            while(iterator.hasNext()) {
                IDownloadTaskListener listener = (IDownloadTaskListener)iterator.next();
                listener.onPause((XTaskBean)task);
            }

        }

        // Abort events are not synced into the TaskBean, not passed to listeners and do not free
        // the running slot.
        public void onAbort(B task) {
        }

        public void onDoing(B task, long progress) {
            TaskBean bean = getTaskById(task.getId());
            if(bean != null) {
                bean.setStatus(task.getStatus());
            }

            // The full-storage check runs on every progress callback. When it reports full,
            // onDoing is not sent for this update.
            if(!FileDownloadHelper.isSDFullSync(task)) {
                Iterator iterator = BaseFileTaskManager.this.mListeners.iterator();

                while(iterator.hasNext()) {
                    IDownloadTaskListener listener = (IDownloadTaskListener)iterator.next();
                    if(listener != null) {
                        listener.onDoing((XTaskBean)task, progress);
                    }
                }
            } else {
                // storage is full: pause everything and report it
                BaseFileTaskManager.this.pause();
                // pause() has already moved every running task to the head of the waiting queue,
                // so listeners hear onSDFull after the queues are paused.
                Iterator iterator = BaseFileTaskManager.this.mListeners.iterator();

                while(iterator.hasNext()) {
                    IDownloadTaskListener listener1 = (IDownloadTaskListener)iterator.next();
                    if(listener1 != null) {
                        listener1.onSDFull((XTaskBean)task);
                    }
                }
            }

        }

        public void onComplete(B task) {
            TaskBean bean = getTaskById(task.getId());
            if(bean != null) {
                // Status 2 is set before notifyTaskFinished runs, so the task is not seen as
                // status 1, which notifyTaskFinished refuses to release. Status 2 also keeps it
                // from being put back into the waiting queue.
                bean.setStatus(2);
            }

            Iterator iterator = BaseFileTaskManager.this.mListeners.iterator();

            while(iterator.hasNext()) {
                IDownloadTaskListener listener = (IDownloadTaskListener)iterator.next();
                listener.onComplete((XTaskBean)task);
            }

            // Listeners run before the slot is freed, so onComplete callbacks still find this task
            // in the running list.
            if(bean != null) {
                BaseFileTaskManager.this.notifyTaskFinished(bean, false);
            }

        }

        // isNeedDelete is passed to notifyTaskFinished, which uses it to keep the failed task in
        // the waiting queue instead of dropping it.
        public void onError(B task, String msg, boolean isNeedDelete) {
            TaskBean bean = getTaskById(task.getId());
            if(bean != null) {
                bean.setStatus(task.getStatus());
            }

            Iterator iterator = BaseFileTaskManager.this.mListeners.iterator();

            while(iterator.hasNext()) {
                IDownloadTaskListener listener = (IDownloadTaskListener)iterator.next();
                listener.onError((XTaskBean)task, msg);
            }

            if(bean != null) {
                // If the executor left the status at 1, notifyTaskFinished logs it as illegal and
                // the task keeps its slot.
                BaseFileTaskManager.this.notifyTaskFinished(bean, isNeedDelete);
            }

        }
    };

    /**
     * mCreater and schedule stay null until their setters are called.
     */
    public BaseFileTaskManager() {
        this.mCurrentExecuted = new LinkedList();
        this.mTobeExecuted = new LinkedList();
        this.mInnerComparator = new BaseFileTaskManager.ParalleTaskComparator();
        this.mListeners = new CopyOnWriteArrayList();
        this.mIsWorking = false;
        this.mAuto = true;
    }

    public boolean isFullParallel() {
        return false;
    }

    public boolean isEmptyParallel() {
        return false;
    }

    public boolean hasTaskRunning() {
        return false;
    }

    /**
     * Not synchronized. The result is true when no running task has status 1 or 4, and an empty
     * running list gives true. Any exception during the scan is logged and also gives true.
     */
    public boolean isAllStop() {
        try {
            Iterator iterator = this.mCurrentExecuted.iterator();

            while(iterator.hasNext()) {
                TaskBean runTask = (TaskBean)iterator.next();
                if(runTask.getStatus() == 1 || runTask.getStatus() == 4) {
                    DlLog.log("BaseFileTaskManager", new Object[]{runTask.getId(), " task is doing or starting"});
                    return false;
                }
            }
        } catch (Exception e) {
            DlException.printStackTrace(e);
        }

        return true;
    }

    /**
     * Used after stop and stopByFilter. It clears mIsWorking only when isAllStop finds nothing
     * with status 1 or 4.
     */
    private boolean setStopIfAllStop() {
        if(this.isAllStop()) {
            this.mIsWorking = false;
            DlLog.log("BaseFileTaskManager", "set stop if all stop,mIsWorking is false");
            return true;
        } else {
            return false;
        }
    }

    /**
     * A null task maps to the empty string, which getTaskById treats as no match, so duplicate
     * checks on a null task find nothing.
     */
    public String getTaskId(TaskBean<B> task) {
        return task != null?task.getId():"";
    }

    /**
     * Synchronized, since callbacks call it from executor threads. If the scan still throws, the
     * exception is logged and null is returned, the same as an unknown id. An empty or null id
     * gives null without scanning.
     */
    public synchronized TaskBean<B> getTaskById(String taskId) {
        if(TextUtils.isEmpty(taskId)) {
            return null;
        } else {
            try {
                // Running tasks are searched before waiting ones, and the first match by id wins.
                Iterator currentIterator = this.mCurrentExecuted.iterator();

                while(currentIterator.hasNext()) {
                    TaskBean bean1 = (TaskBean)currentIterator.next();
                    if(taskId.equals(this.getTaskId(bean1))) {
                        return bean1;
                    }
                }

                Iterator iterator = this.mTobeExecuted.iterator();

                while(iterator.hasNext()) {
                    TaskBean bean2 = (TaskBean)iterator.next();
                    if(taskId.equals(this.getTaskId(bean2))) {
                        return bean2;
                    }
                }
            } catch (ConcurrentModificationException e) {
                DlException.printStackTrace(e);
            } catch (Exception e) {
                DlException.printStackTrace(e);
            }

            return null;
        }
    }

    /**
     * Duplicate ids across both lists are rejected with false. An accepted task is reset to status
     * 0 and appended to the tail of the waiting queue so findNextTask can pick it. Nothing is
     * started here.
     */
    public synchronized boolean addTask(TaskBean<B> task) {
        if(this.getTaskById(this.getTaskId(task)) != null) {
            DlLog.log("BaseFileTaskManager", new Object[]{"add task duplicated, task id:", this.getTaskId(task)});
            return false;
        } else {
            DlLog.log("BaseFileTaskManager", new Object[]{"add task success, task id:", this.getTaskId(task)});
            task.setTaskMgr(this);
            task.setStatus(0);
            this.mTobeExecuted.offer(task);
            return true;
        }
    }

    /**
     * Null entries and ids already queued are skipped with only a log line. Unlike addTask, the
     * status is left as given, so only tasks already at status 0 can later be picked by
     * findNextTask.
     */
    public synchronized void addTasks(List<TaskBean<B>> tasks) {
        if(tasks != null && tasks.size() != 0) {
            Iterator iterator = tasks.iterator();

            while(iterator.hasNext()) {
                TaskBean task = (TaskBean)iterator.next();
                if(task != null) {
                    if(this.getTaskById(this.getTaskId(task)) != null) {
                        DlLog.log("BaseFileTaskManager", new Object[]{"add tasks duplicated, task id:", this.getTaskId(task)});
                    } else {
                        DlLog.log("BaseFileTaskManager", new Object[]{"add tasks success, task id:", this.getTaskId(task)});
                        task.setTaskMgr(this);
                        this.mTobeExecuted.offer(task);
                    }
                }
            }

        }
    }

    public synchronized void removeTask(TaskBean<B> task) {
        if(task != null) {
            // The executor is aborted before the task leaves its list, so no further callbacks
            // should refer to a slot that no longer holds it.
            if(task.mDownloadTask != null) {
                task.mDownloadTask.abort();
            }

            if(this.mCurrentExecuted != null && this.mCurrentExecuted.contains(task)) {
                this.mCurrentExecuted.remove(task);
            } else {
                this.mTobeExecuted.remove(task);
            }

            // isFullParallel returns false in this class, so this condition holds and the refill
            // below runs whenever mAuto is set.
            if(this.mCurrentExecuted == null || this.mCurrentExecuted.size() == 0 || !this.isFullParallel()) {
                if(this.mAuto) {
                    DlLog.log("BaseFileTaskManager", new Object[]{"remove task, contains current excuted task and mAuto is true"});
                    // start() returns false when the running list is reported empty, when an
                    // executor cannot be created or when storage is full. The failure branch then
                    // clears mIsWorking and sends onNoDowningTask. With mAuto false neither
                    // happens and mIsWorking is left untouched.
                    if(!this.start()) {
                        this.mIsWorking = false;
                        Iterator iterator = this.mListeners.iterator();

                        while(iterator.hasNext()) {
                            IDownloadTaskListener listener = (IDownloadTaskListener)iterator.next();
                            if(listener != null) {
                                listener.onNoDowningTask();
                            }
                        }

                        DlLog.log("BaseFileTaskManager", new Object[]{"remove task,contains current excuted task and auto next task fail"});
                    } else {
                        DlLog.log("BaseFileTaskManager", new Object[]{"remove task,contains current excuted task and auto next task success"});
                    }
                }
            }
        }

    }

    public synchronized void removeTaskById(String id) {
        // An unknown id gives a null task, which removeTask ignores.
        this.removeTask(this.getTaskById(id));
    }

    /**
     * Aborts and removes every listed task first, then makes a single auto-start decision for the
     * whole batch instead of one per task.
     */
    public synchronized void removeTasks(List<TaskBean<B>> tasks) {
        if(tasks != null && tasks.size() != 0) {
            Iterator taskIterator = tasks.iterator();

            while(taskIterator.hasNext()) {
                TaskBean task = (TaskBean)taskIterator.next();
                if(task != null) {
                    if(task.mDownloadTask != null) {
                        task.mDownloadTask.abort();
                    }

                    if(this.mCurrentExecuted.contains(task)) {
                        this.mCurrentExecuted.remove(task);
                    } else {
                        this.mTobeExecuted.remove(task);
                    }
                }
            }

            // Refilling is skipped only when running tasks remain and isFullParallel reports the
            // slots full. As written here isFullParallel returns false, so the refill branch is
            // taken.
            if(this.mCurrentExecuted != null && this.mCurrentExecuted.size() != 0 && this.isFullParallel()) {
                DlLog.log("BaseFileTaskManager", new Object[]{"remove tasks,do not enable auto start task"});
            } else {
                DlLog.log("BaseFileTaskManager", new Object[]{"removeTasks>>currentExecuted has been removed"});
                if(this.mAuto) {
                    DlLog.log("BaseFileTaskManager", new Object[]{"remove tasks,contains current excuted task and mAuto is true"});
                    if(!this.start()) {
                        this.mIsWorking = false;
                        Iterator iterator = this.mListeners.iterator();

                        while(iterator.hasNext()) {
                            IDownloadTaskListener listener = (IDownloadTaskListener)iterator.next();
                            if(listener != null) {
                                listener.onNoDowningTask();
                            }
                        }

                        DlLog.log("BaseFileTaskManager", new Object[]{"remove tasks,contains current excuted task and auto next task fail"});
                    } else {
                        DlLog.log("BaseFileTaskManager", new Object[]{"remove tasks,contains current excuted task and auto next task success"});
                    }
                }
            }
        } else {
            DlLog.log("BaseFileTaskManager", new Object[]{"remove tasks,task list size is 0"});
        }

    }

    /**
     * Ids that match no queued task are dropped. If none match, removeTasks is not called and no
     * auto start happens.
     */
    public synchronized void removeTasksById(List<String> ids) {
        if(ids != null && ids.size() != 0) {
            ArrayList tasks = new ArrayList();
            Iterator iterator = ids.iterator();

            while(iterator.hasNext()) {
                String id = (String)iterator.next();
                TaskBean task = this.getTaskById(id);
                if(task != null) {
                    tasks.add(task);
                }
            }

            if(tasks != null && !tasks.isEmpty()) {
                this.removeTasks(tasks);
            }
        }

    }

    /**
     * Returns false only if the running list is reported empty, or if a task fails before its
     * start call because no executor can be made or storage is full. Such a failure returns at
     * once, so later tasks in the running list are not started in that call. Example with no
     * schedule: waiting [A(0), B(-1), C(0)] moves A, then C, into the running list, leaves B
     * waiting, and starts both.
     */
    public synchronized boolean start() {
        DlLog.log("BaseFileTaskManager", new Object[]{"start task,current excuted task num:", Integer.valueOf(this.mCurrentExecuted.size())});

        // fill the parallel slots with waiting tasks
        while(!this.isFullParallel()) {
            // findNextTask removes the task it returns from the waiting queue, so this loop ends
            // once no status-0 task is left.
            TaskBean it = this.findNextTask((TaskBean)null);
            if(it == null) {
                break;
            }

            DlLog.log("BaseFileTaskManager", new Object[]{"start task,find next task:", it.getId(), " status:", Integer.valueOf(it.getStatus())});
            this.mCurrentExecuted.offer(it);
        }

        if(this.isEmptyParallel()) {
            return false;
        } else {
            Iterator<TaskBean<B>> iterator = this.mCurrentExecuted.iterator();

            while(iterator.hasNext()) {
                TaskBean<B> task = iterator.next();
                // Executors are created lazily and wired to the inner listener, so every status
                // change flows back through mInnerTaskListener.
                if(task.mDownloadTask == null) {
                    XBaseTaskExecutor<B> ret = this.mCreater.createDownloadTask(task.getId());
                    if(ret != null) {
                        task.mDownloadTask = ret;
                        task.mDownloadTask.setListener(this.mInnerTaskListener);
                    }
                }

                if(task.mDownloadTask == null) {
                    DlLog.log("BaseFileTaskManager", new Object[]{"start task, mDownloadTask create failed"});
                    return false;
                }

                if(this.checkSDFull(task.mDownloadTask.getBean())) {
                    DlLog.log("BaseFileTaskManager", new Object[]{"start task,sdcard is full"});
                    return false;
                }

                // Tasks with status 4 or 1 are left running, so a repeated start() does not
                // restart them.
                if(task.mDownloadTask.getStatus() == 4 || task.mDownloadTask.getStatus() == 1) {
                    DlLog.log("BaseFileTaskManager", new Object[]{task.getId(), " is doing or starting,continue downlaoding"});
                } else {
                    // A start result other than 1 does not stop the loop. The executor's status is
                    // copied into the bean and the next task is tried.
                    int ret = task.mDownloadTask.start();
                    if(1 == ret) {
                        DlLog.log("BaseFileTaskManager", new Object[]{"start task success, task id:", task.getId()});
                        this.mIsWorking = true;
                    } else {
                        DlLog.log("BaseFileTaskManager", new Object[]{"start task failed,task id:", task.getId(), ",status error:", Integer.valueOf(task.getStatus())});
                        task.setStatus(task.mDownloadTask.getStatus());
                    }
                }
            }

            return true;
        }
    }

    /**
     * Starts one task by id with start(-1), whatever its queued status. On success it moves the
     * task into the running list if it is not there already. Returns false for an unknown id, a
     * missing executor, full storage or a start result other than 1.
     */
    public synchronized boolean start(String id) {
        TaskBean<B> task = this.getTaskById(id);
        if(task != null) {
            if(task.mDownloadTask == null) {
                XBaseTaskExecutor<B> ret = this.mCreater.createDownloadTask(task.getId());
                if(ret != null) {
                    task.mDownloadTask = ret;
                    task.mDownloadTask.setListener(this.mInnerTaskListener);
                }
            }

            if(task.mDownloadTask == null) {
                DlLog.log("BaseFileTaskManager", new Object[]{"start task id,mDownloadTask is null"});
            } else {
                if(this.checkSDFull(task.mDownloadTask.getBean())) {
                    DlLog.log("BaseFileTaskManager", new Object[]{"start task id,sdcard is full"});
                    return false;
                }

                if(task.mDownloadTask == null) {
                    DlLog.log("BaseFileTaskManager", new Object[]{"start task id,check before start,mDownloadTask is null"});
                } else {
                    int ret1 = task.mDownloadTask.start(-1);
                    if(1 != ret1) {
                        DlLog.log("BaseFileTaskManager", new Object[]{"start task id,task fail:", task.getId(), ",status:", Integer.valueOf(ret1)});
                    } else {
                        // Status 1 is written into the bean right away instead of waiting for
                        // onStart.
                        task.setStatus(1);
                        DlLog.log("BaseFileTaskManager", new Object[]{"start task id,task success:", task.getId()});
                        if(!this.mCurrentExecuted.contains(task)) {
                            TaskBean runTask;
                            // make room by moving the last running task back to the waiting queue
                            if(this.isFullParallel()) {
                                // Reached only when isFullParallel reports full slots, which it
                                // never does as written here. addFirst puts the evicted task ahead
                                // of the other waiting tasks, though the schedule sort in
                                // findNextTask can reorder it.
                                runTask = (TaskBean)this.mCurrentExecuted.getLast();
                                if(runTask != null && runTask.mDownloadTask != null) {
                                    runTask.mDownloadTask.pause();
                                }

                                this.mCurrentExecuted.remove(runTask);
                                this.mTobeExecuted.addFirst(runTask);
                            }

                            // getTaskById found the task and it is not running, so it is in the
                            // waiting queue and moves across here.
                            this.mTobeExecuted.remove(task);
                            this.mCurrentExecuted.offer(task);
                        }

                        this.mIsWorking = true;
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Pauses every running executor and moves all running tasks, in their order, to the head of
     * the waiting queue. The manager changes neither their statuses nor mIsWorking. Since
     * isEmptyParallel returns false here, the result is false only when the running list is empty.
     */
    public synchronized boolean pause() {
        if(this.isEmptyParallel()) {
            DlLog.log("BaseFileTaskManager", new Object[]{"pause all tasks,parallel is empty"});
            return false;
        } else {
            ArrayList stopTasks = new ArrayList();
            Iterator iterator = this.mCurrentExecuted.iterator();

            while(iterator.hasNext()) {
                TaskBean task = (TaskBean)iterator.next();
                if(task.mDownloadTask != null) {
                    task.mDownloadTask.pause();
                }

                stopTasks.add(task);
            }

            if(stopTasks.size() == 0) {
                DlLog.log("BaseFileTaskManager", new Object[]{"pause task failed, stop task list is 0"});
                return false;
            } else {
                this.mCurrentExecuted.removeAll(stopTasks);
                this.mTobeExecuted.addAll(0, stopTasks);
                DlLog.log("BaseFileTaskManager", new Object[]{"pause task success"});
                return true;
            }
        }
    }

    /**
     * Only filter value 1 matches anything. It selects tasks whose schedule bean disallows
     * downloading on mobile, and tasks without a schedule bean never match. Matching running tasks
     * are paused with -1, set to -1 and moved to the head of the waiting queue, whatever pause
     * returns.
     */
    public synchronized boolean stopByFilter(int filter) {
        if(this.isEmptyParallel()) {
            DlLog.log("BaseFileTaskManager", new Object[]{"stop task by filter failed,parallel is empty"});
            return false;
        } else {
            ArrayList stopTasks = new ArrayList();

            TaskBean task;
            try {
                Iterator runTasks = this.mCurrentExecuted.iterator();

                while(runTasks.hasNext()) {
                    task = (TaskBean)runTasks.next();
                    if(filter == 1 && task.getScheduleBean() != null && !task.getScheduleBean().allowDownloadInMobile) {
                        if(task.mDownloadTask != null) {
                            task.mDownloadTask.pause(-1);
                        }

                        DlLog.log("BaseFileTaskManager", new Object[]{"stop current task by filter success:", task.getId()});
                        task.setStatus(-1);
                        stopTasks.add(task);
                    }
                }
            } catch (Exception e) {
                DlException.printStackTrace(e);
            }

            // When no running task matches, the method returns here, so matching waiting tasks are
            // not marked -1 either.
            if(stopTasks.size() == 0) {
                DlLog.log("BaseFileTaskManager", new Object[]{"stop task,stop task list is 0"});
                return false;
            } else {
                this.mCurrentExecuted.removeAll(stopTasks);
                this.mTobeExecuted.addAll(0, stopTasks);

                try {
                    Iterator debugIterator;
                    if(DlLog.isDebug()) {
                        debugIterator = this.mTobeExecuted.iterator();

                        while(debugIterator.hasNext()) {
                            task = (TaskBean)debugIterator.next();
                            DlLog.log("BaseFileTaskManager", new Object[]{"before stop task by filter:", task.getId(), "--status:", Integer.valueOf(task.getStatus())});
                        }
                    }

                    // The waiting queue is rebuilt with the same elements in the same order. Along
                    // the way, matching waiting tasks get status -1 so findNextTask skips them.
                    ArrayList task1 = new ArrayList();

                    Iterator tobeIterator;
                    for(tobeIterator = this.mTobeExecuted.iterator(); tobeIterator.hasNext(); task1.add(task)) {
                        task = (TaskBean)tobeIterator.next();
                        if(filter == 1 && task.getScheduleBean() != null && !task.getScheduleBean().allowDownloadInMobile) {
                            DlLog.log("BaseFileTaskManager", new Object[]{"stop tobe task by filter success:", task.getId()});
                            task.setStatus(-1);
                        }
                    }

                    this.mTobeExecuted.clear();
                    this.mTobeExecuted.addAll(task1);
                    if(DlLog.isDebug()) {
                        tobeIterator = this.mTobeExecuted.iterator();

                        while(tobeIterator.hasNext()) {
                            task = (TaskBean)tobeIterator.next();
                            DlLog.log("BaseFileTaskManager", new Object[]{"print task by filter:", task.getId(), "--status:", Integer.valueOf(task.getStatus())});
                        }
                    }
                } catch (Exception e) {
                    DlException.printStackTrace(e);
                }

                // mIsWorking is cleared only if no task still running has status 1 or 4.
                this.setStopIfAllStop();
                DlLog.log("BaseFileTaskManager", new Object[]{"stop task all task success"});
                return true;
            }
        }
    }

    /**
     * Only a running task that has an executor can be paused, and a pause result of 8 or 10 counts
     * as success. The paused task goes to the tail of the waiting queue, whereas stop puts tasks
     * at the head. With mAuto set, start() then fills the freed slot, and can pick the paused task
     * again only if its status is 0.
     */
    public synchronized boolean pause(String id) {
        TaskBean task = this.getTaskById(id);
        if(task == null) {
            DlLog.log("BaseFileTaskManager", new Object[]{"pause task id, task is null"});
            return false;
        } else if(!this.mCurrentExecuted.contains(task)) {
            DlLog.log("BaseFileTaskManager", new Object[]{"pause task id, current excuted list do not contains current task"});
            return false;
        } else if(task.mDownloadTask == null) {
            DlLog.log("BaseFileTaskManager", new Object[]{"pause task id, mDownloadTask is null"});
            return false;
        } else {
            int ret = task.mDownloadTask.pause();
            if(ret != 8 && ret != 10) {
                DlLog.log("BaseFileTaskManager", new Object[]{"pause task id,pause fail:", id});
                return false;
            } else {
                DlLog.log("BaseFileTaskManager", new Object[]{"pause task id,pause success:", id});
                this.mCurrentExecuted.remove(task);
                this.mTobeExecuted.offer(task);
                // A failed refill clears mIsWorking but still returns true, since the pause itself
                // succeeded.
                if(this.mAuto && !this.start()) {
                    this.mIsWorking = false;
                }

                return true;
            }
        }
    }

    /**
     * Only tasks whose pause(-1) returns 8 or 10, or that have no executor yet, get status -1 and
     * leave the running list. Any others stay in their slots.
     */
    public synchronized boolean stop() {
        if(this.isEmptyParallel()) {
            DlLog.log("BaseFileTaskManager", new Object[]{"stop task,parallel is empty"});
            return false;
        } else {
            ArrayList stopTasks = new ArrayList();
            Iterator iterator = this.mCurrentExecuted.iterator();

            while(iterator.hasNext()) {
                TaskBean task = (TaskBean)iterator.next();
                // For a task without an executor no pause is made, and the check below counts that
                // task as stopped.
                int ret = task.mDownloadTask != null ? task.mDownloadTask.pause(-1) : 0;
                if(task.mDownloadTask == null || ret == 8 || ret == 10) {
                    task.setStatus(-1);
                    stopTasks.add(task);
                } else {
                    DlLog.log("BaseFileTaskManager", new Object[]{"stop task failed:", task.getId()});
                }
            }

            if(stopTasks.size() == 0) {
                DlLog.log("BaseFileTaskManager", new Object[]{"stop task,stop task list is 0"});
                return false;
            } else {
                // Stopped tasks keep their order and go ahead of earlier waiting tasks, but with
                // status -1 findNextTask skips them until their status is reset.
                this.mCurrentExecuted.removeAll(stopTasks);
                this.mTobeExecuted.addAll(0, stopTasks);
                this.setStopIfAllStop();
                DlLog.log("BaseFileTaskManager", new Object[]{"stop task all task success"});
                return true;
            }
        }
    }

    /**
     * Returns true for any known id, even when the executor's pause fails. A running task is moved
     * to the head of the waiting queue either way. The check that follows then finds it there and
     * sets status -1, so the task ends with status -1 in both cases.
     */
    public synchronized boolean stop(String id) {
        TaskBean task = this.getTaskById(id);
        if(task == null) {
            DlLog.log("BaseFileTaskManager", new Object[]{"stop task id, task is null"});
            return false;
        } else {
            if(this.mCurrentExecuted.contains(task)) {
                int ret = task.mDownloadTask != null ? task.mDownloadTask.pause(-1) : 0;
                if(task.mDownloadTask != null && ret != 8 && ret != 10) {
                    DlLog.log("BaseFileTaskManager", new Object[]{"stop task id,stop fail:", task.getId()});
                } else {
                    DlLog.log("BaseFileTaskManager", new Object[]{"stop task id success:", task.getId()});
                    task.setStatus(-1);
                }

                this.mCurrentExecuted.remove(task);
                this.mTobeExecuted.addFirst(task);
            }

            if(this.mTobeExecuted.contains(task)) {
                DlLog.log("BaseFileTaskManager", new Object[]{"stop task in mTobeExcuted list:" + task.getId()});
                task.setStatus(-1);
            }

            // The stopped task is not picked by this refill because its status is -1.
            if(this.mAuto && !this.start()) {
                this.mIsWorking = false;
            }

            return true;
        }
    }

    /**
     * Unlike stopAll, this drops every task from both lists, so tasks must be added again before
     * they can run. Executors are paused with pause() rather than pause(-1), and statuses are left
     * as they are.
     */
    public synchronized void stopAndReset() {
        this.mIsWorking = false;
        Iterator taskIterator = this.mCurrentExecuted.iterator();

        while(taskIterator.hasNext()) {
            TaskBean task = (TaskBean)taskIterator.next();
            if(task.mDownloadTask != null) {
                task.mDownloadTask.pause();
            }
        }

        this.mCurrentExecuted.clear();
        this.mTobeExecuted.clear();
        Iterator listenerIterator = this.mListeners.iterator();

        while(listenerIterator.hasNext()) {
            IDownloadTaskListener listener = (IDownloadTaskListener)listenerIterator.next();
            if(listener != null) {
                listener.onNoDowningTask();
            }
        }

    }

    public void setAutoRunning(boolean autoRun) {
        // Affects only later calls. Changing it does not start or stop anything by itself.
        this.mAuto = autoRun;
    }

    public boolean isAutoRunning() {
        return this.mAuto;
    }

    // takes the first waiting task (after sorting by schedule) whose status is 0 out of mTobeExecuted
    protected TaskBean<B> findNextTask(TaskBean<B> cur) {
        // An empty queue returns null before any sorting or logging.
        if(this.mTobeExecuted.size() == 0) {
            return null;
        } else {
            DlLog.log("BaseFileTaskManager", new Object[]{"***find next task begin***"});

            try {
                if(this.schedule != null) {
                    // Collections.sort is stable, so tasks the schedule ranks as equal keep their
                    // queue order.
                    Collections.sort(this.mTobeExecuted, this.mInnerComparator);
                }

                DlLog.log("BaseFileTaskManager", new Object[]{"*** mTobeExecuted start***"});
                Iterator logIterator = this.mTobeExecuted.iterator();

                while(logIterator.hasNext()) {
                    TaskBean t = (TaskBean)logIterator.next();
                    if(t.getScheduleBean() != null) {
                        DlLog.log("BaseFileTaskManager", new Object[]{"find next task,mTobeExecuted:", t.getId(), " status:", Integer.valueOf(t.getStatus()), " scheduleBean:", t.getScheduleBean().toString()});
                    } else {
                        DlLog.log("BaseFileTaskManager", new Object[]{"find next task,mTobeExecuted:", t.getId(), " status:", Integer.valueOf(t.getStatus())});
                    }
                }

                DlLog.log("BaseFileTaskManager", new Object[]{"***list mTobeExecuted end***"});
                Iterator iterator = this.mTobeExecuted.iterator();

                TaskBean task;
                // Example: waiting [A(-1), B(0), C(0)] skips A, returns B and leaves [A, C]. If no
                // entry has status 0, the result is null and the queue is unchanged.
                do {
                    if(!iterator.hasNext()) {
                        task = null;
                        break;
                    }

                    task = (TaskBean)iterator.next();
                    if(task.getStatus() == 0) {
                        DlLog.log("BaseFileTaskManager", new Object[]{"find next task, target:", task.getId(), " status:", Integer.valueOf(task.getStatus())});
                        break;
                    }

                    DlLog.log("BaseFileTaskManager", new Object[]{"find next task, skip:", task.getId(), " status:", Integer.valueOf(task.getStatus())});
                } while(true);

                if(task != null) {
                    this.mTobeExecuted.remove(task);
                } else {
                    DlLog.log("BaseFileTaskManager", new Object[]{"cannot find next task"});
                }

                DlLog.log("BaseFileTaskManager", new Object[]{"***find next task end***"});
                return (TaskBean<B>) task;
            } catch (Exception e) {
                // Any exception while sorting or scanning is logged and reported as no next task.
                DlException.printStackTrace(e);
                return null;
            }
        }
    }

    /**
     * Called from onComplete and onError with the bean found by id. A task that is not running is
     * only reconciled with the waiting queue, and a running task still at status 1 is left alone.
     * Otherwise its slot is freed and one status-0 waiting task moves into the running list. That
     * task is started only if mIsWorking and mAuto are both set.
     */
    public synchronized void notifyTaskFinished(TaskBean<B> task, boolean isNeedDelete) {
        if(task == null) {
            DlLog.log("BaseFileTaskManager", new Object[]{"notify task finished, task is null"});
        } else if(!this.mCurrentExecuted.contains(task)) {
            DlLog.log("BaseFileTaskManager", new Object[]{"notify task finished, current excuted task not contains current task:", task.getId()});
            // With isNeedDelete and status 0 the task is kept waiting, added if missing. Any other
            // task that is not running is removed from the waiting queue and so dropped from the
            // manager.
            if(isNeedDelete && task.getStatus() == 0) {
                if(!this.mTobeExecuted.contains(task)) {
                    this.mTobeExecuted.offer(task);
                }
            } else {
                this.mTobeExecuted.remove(task);
            }

        } else if(task.getStatus() == 1) {
            DlLog.log("BaseFileTaskManager", new Object[]{"notify task finished, ", task.getId(), " task status is illegal:", Integer.valueOf(task.getStatus())});
        } else {
            this.mCurrentExecuted.remove(task);
            // The next task enters the running list even when mIsWorking or mAuto is false. It
            // then holds the slot without being started here.
            TaskBean<B> nextTask = this.findNextTask(task);
            if(nextTask != null) {
                this.mCurrentExecuted.offer(nextTask);
            }

            // Example: an error with isNeedDelete true and status -1 puts the task back at the
            // tail of the waiting queue. A completed task with status 2 is never put back.
            if(isNeedDelete && task.getStatus() != 2 && !this.mTobeExecuted.contains(task)) {
                DlLog.log("BaseFileTaskManager", new Object[]{"notify task finished, addback to mTobeExecuted:", task.getId()});
                this.mTobeExecuted.offer(task);
            }

            DlLog.log("BaseFileTaskManager", new Object[]{"notify task finished,mIsWorking:", Boolean.valueOf(this.mIsWorking), " mAuto:", Boolean.valueOf(this.mAuto)});
            if(this.mIsWorking && this.mAuto) {
                if(nextTask != null) {
                    if(nextTask.mDownloadTask == null) {
                        XBaseTaskExecutor<B> ret = this.mCreater.createDownloadTask(nextTask.getId());
                        if(ret != null) {
                            nextTask.mDownloadTask = ret;
                            nextTask.mDownloadTask.setListener(this.mInnerTaskListener);
                        }
                    }

                    if(nextTask.mDownloadTask != null) {
                        int ret1 = nextTask.mDownloadTask.start();
                        if(1 == ret1) {
                            DlLog.log("BaseFileTaskManager", new Object[]{"notify task finished,start success:", nextTask.getId()});
                        } else {
                            DlLog.log("BaseFileTaskManager", new Object[]{"notify task finished,start fail:", nextTask.getId(), " status:", Integer.valueOf(ret1)});
                        }
                    }
                } else if(this.isEmptyParallel() && this.mTobeExecuted.size() == 0) {
                    this.mIsWorking = false;
                    DlLog.log("BaseFileTaskManager", new Object[]{"notify task finished, mTobeExcuted is empty, callback onFinishAll"});
                    Iterator iterator = this.mListeners.iterator();

                    while(iterator.hasNext()) {
                        IDownloadTaskListener listener = (IDownloadTaskListener)iterator.next();
                        listener.onFinishAll();
                    }
                }
            } else {
                DlLog.log("BaseFileTaskManager", new Object[]{"notify task finished, mIsWorking or mAuto is illegal"});
                // No next task is started in this branch. Listeners get onNoDowningTask only when
                // nothing still running has status 1 or 4.
                if(this.isAllStop()) {
                    DlLog.log("BaseFileTaskManager", new Object[]{"notify task finished, all task stoped"});
                    Iterator iterator = this.mListeners.iterator();

                    while(iterator.hasNext()) {
                        IDownloadTaskListener listener1 = (IDownloadTaskListener)iterator.next();
                        listener1.onNoDowningTask();
                    }
                }
            }

        }
    }

    /**
     * Marks every task -1 and discards their executors, so the next start creates new ones through
     * mCreater. Every running task is put back, at the head of the waiting queue. The running list
     * is then cleared.
     */
    public synchronized boolean stopAll() {
        // Returns false only when both lists are empty. Otherwise listeners get onPauseAll, even
        // if every task was already stopped.
        if(this.mCurrentExecuted.size() == 0 && this.mTobeExecuted.size() == 0) {
            DlLog.log("BaseFileTaskManager", new Object[]{"stop all task,mCurrentExecuted and mTobeaExcuted is empty"});
            return false;
        } else {
            ArrayList stopTasks = new ArrayList();
            Iterator taskIterator = this.mCurrentExecuted.iterator();

            TaskBean task;
            while(taskIterator.hasNext()) {
                task = (TaskBean)taskIterator.next();
                if(task != null) {
                    task.setStatus(-1);
                    stopTasks.add(task);
                    if(task.mDownloadTask != null) {
                        task.mDownloadTask.pause(-1);
                        task.mDownloadTask = null;
                    }
                }
            }

            taskIterator = this.mTobeExecuted.iterator();

            while(taskIterator.hasNext()) {
                task = (TaskBean)taskIterator.next();
                if(task != null) {
                    task.setStatus(-1);
                    if(task.mDownloadTask != null) {
                        task.mDownloadTask.pause(-1);
                        task.mDownloadTask = null;
                    }
                }
            }

            this.mCurrentExecuted.clear();
            this.mTobeExecuted.addAll(0, stopTasks);
            this.mIsWorking = false;
            Iterator listenerIterator = this.mListeners.iterator();

            while(listenerIterator.hasNext()) {
                IDownloadTaskListener listener = (IDownloadTaskListener)listenerIterator.next();
                if(listener != null) {
                    listener.onPauseAll();
                }
            }

            DlLog.log("BaseFileTaskManager", new Object[]{"stop all task success"});
            return true;
        }
    }

    /**
     * Only resets statuses and notifies onPrepare, and nothing is started here. Every task whose
     * status is not 2 or 1 gets status 0, and every executor is set to 0, so a following start()
     * can pick those tasks up again.
     */
    public synchronized boolean startAll() {
        if(this.mCurrentExecuted.size() == 0 && this.mTobeExecuted.size() == 0) {
            DlLog.log("BaseFileTaskManager", new Object[]{"start all task,mCurrentExecuted and mTobeaExcuted is empty"});
            return false;
        } else {
            Iterator taskIterator = this.mCurrentExecuted.iterator();

            TaskBean task;
            while(taskIterator.hasNext()) {
                task = (TaskBean)taskIterator.next();
                if(task.getStatus() != 2 && task.getStatus() != 1) {
                    task.setStatus(0);
                }

                if(task.mDownloadTask != null) {
                    task.mDownloadTask.setStatus(0);
                }
            }

            taskIterator = this.mTobeExecuted.iterator();

            while(taskIterator.hasNext()) {
                task = (TaskBean)taskIterator.next();
                if(task.getStatus() != 2 && task.getStatus() != 1) {
                    task.setStatus(0);
                }

                if(task.mDownloadTask != null) {
                    task.mDownloadTask.setStatus(0);
                }
            }

            Iterator listenerIterator = this.mListeners.iterator();

            while(listenerIterator.hasNext()) {
                IDownloadTaskListener listener = (IDownloadTaskListener)listenerIterator.next();
                if(listener != null) {
                    listener.onPrepare();
                }
            }

            DlLog.log("BaseFileTaskManager", new Object[]{"start all task success"});
            return true;
        }
    }

    /**
     * Returns the first non-null running task, or null when none is running.
     */
    public synchronized TaskBean<B> getRunningTask() {
        if(!this.mCurrentExecuted.isEmpty()) {
            Iterator iterator = this.mCurrentExecuted.iterator();

            while(iterator.hasNext()) {
                TaskBean t = (TaskBean)iterator.next();
                if(t != null) {
                    return t;
                }
            }
        }

        return null;
    }

    /**
     * Returns the live running list, not a copy. Changes made through it bypass the manager's
     * lock, and iterating it while the manager updates it can throw
     * ConcurrentModificationException.
     */
    public synchronized List<TaskBean<B>> getRunningTaskList() {
        return this.mCurrentExecuted;
    }

    public synchronized void setDownloadCreator(IDownloadTaskCreator<B> creator) {
        this.mCreater = creator;
    }

    /**
     * Not synchronized. The schedule is read by findNextTask and by the comparator.
     */
    public void setTaskSchedule(ITaskSchedule<B> schedule) {
        this.schedule = schedule;
    }

    public void registerListener(IDownloadTaskListener<B> listener) {
        // CopyOnWriteArrayList allows duplicates, so registering the same listener twice delivers
        // each event twice. unregisterListener removes one occurrence.
        this.mListeners.add(listener);
    }

    public void unregisterListener(IDownloadTaskListener<B> listener) {
        this.mListeners.remove(listener);
    }

    public List<IDownloadTaskListener<B>> getListeners() {
        // Returns the live listener list, not a copy.
        return this.mListeners;
    }

    /**
     * Returns true and sends onSDFull to every listener when storage is full for the task's bean.
     * A null bean counts as not full. Unlike the progress path, nothing is paused here.
     */
    protected boolean checkSDFull(B task) {
        if(task != null && FileDownloadHelper.isSDFull(task)) {
            Iterator iterator = this.mListeners.iterator();

            while(iterator.hasNext()) {
                IDownloadTaskListener listener = (IDownloadTaskListener)iterator.next();
                if(listener != null) {
                    listener.onSDFull(task);
                }
            }

            return true;
        } else {
            return false;
        }
    }

    // orders waiting tasks by the schedule's priority, if a schedule is set
    private class ParalleTaskComparator implements Comparator<TaskBean<B>> {
        private ParalleTaskComparator() {
        }

        public int compare(TaskBean<B> lhs, TaskBean<B> rhs) {
            // Returns 0 without a schedule, leaving order unchanged. Otherwise the schedule
            // compares the two tasks' schedule beans, either of which may be null.
            return BaseFileTaskManager.this.schedule != null?BaseFileTaskManager.this.schedule.compare(lhs.getScheduleBean(), rhs.getScheduleBean()):0;
        }
    }
}
