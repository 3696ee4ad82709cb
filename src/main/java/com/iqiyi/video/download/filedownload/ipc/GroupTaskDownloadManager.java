/*
 * Merges the callbacks of a list of file downloads into group-level callbacks.
 * registerGroupCallback creates one GroupInnerTaskCallback for the whole list and registers one
 * forwarding FileDownloadCallback per task id with MessageCenter. The inner callback keeps each
 * task's state and completed bytes in maps keyed by id and writes the totals into one shared
 * FileDownloadGroupBean. It reports pending, progress, completion or error to the
 * IGroupTaskCallback. The group's final result is sent only once no task remains in its initial
 * state.
 */
package com.iqiyi.video.download.filedownload.ipc;

import com.iqiyi.video.download.filedownload.bean.FileDownloadGroupBean;
import com.iqiyi.video.download.filedownload.callback.FileDownloadCallback;
import com.iqiyi.video.download.filedownload.callback.IGroupInnerTaskCallback;
import com.iqiyi.video.download.filedownload.callback.IGroupTaskCallback;
import com.iqiyi.video.download.filedownload.utils.DlLog;

import java.util.HashMap;
import java.util.List;

import org.velreren.video.module.download.exbean.FileDownloadObject;

public class GroupTaskDownloadManager {
    private final static String TAG = "GroupTaskDownloadManager";

    /**
     * A null or empty list registers nothing, so the observer receives no events.
     */
    public static void registerGroupCallback(final List<FileDownloadObject> mTaskList, IGroupTaskCallback observer) {
        // 将IGroupTaskCallback 回调代理给IGroupInnerTaskCallback, 将group任务回调情况回调给 IGroupTaskCallback
        GroupInnerTaskCallback innerCallback = new GroupInnerTaskCallback(mTaskList, observer);
        dispatchCallback(mTaskList, innerCallback);
    }

    /**
     * Each forwarding callback is registered under one task id, but all of them share one
     * innerCallback, so events from every task update the same state.
     */
    private static void dispatchCallback(List<FileDownloadObject> mTaskList, final IGroupInnerTaskCallback innerCallback) {
        if (mTaskList != null && !mTaskList.isEmpty()) {
            for (FileDownloadObject taskObject : mTaskList) {
                FileDownloadCallback fileObserver = new FileDownloadCallback() {

                    @Override
                    public void onStart(FileDownloadObject fileDownloadObject) {
                        if (innerCallback != null) {
                            innerCallback.onStart(fileDownloadObject);
                        }

                    }

                    @Override
                    public void onError(FileDownloadObject fileDownloadObject) {
                        if (innerCallback != null) {
                            innerCallback.onError(fileDownloadObject);
                        }

                    }

                    @Override
                    public void onDownloading(FileDownloadObject fileDownloadObject) {
                        if (innerCallback != null) {
                            innerCallback.onDownloading(fileDownloadObject);
                        }
                    }

                    @Override
                    public void onComplete(FileDownloadObject fileDownloadObject) {
                        if (innerCallback != null) {
                            innerCallback.onComplete(fileDownloadObject);
                        }

                    }

                    @Override
                    public void onAbort(FileDownloadObject fileDownloadObject) {
                        if (innerCallback != null) {
                            innerCallback.onAbort(fileDownloadObject);
                        }
                    }
                };
                MessageCenter.registerDownloadFileCallback(taskObject.getId(), fileObserver);
            }
        }
    }

    /**
     * Task states go from DOWNLOAD_INIT to DOWNLOAD_SUCCESS or DOWNLOAD_FAILED. A later event
     * overwrites the earlier state, so a failed task that then completes counts as a success.
     */
    private static class GroupInnerTaskCallback implements IGroupInnerTaskCallback {
        private final static int DOWNLOAD_INIT = 0;
        private final static int DOWNLOAD_SUCCESS = 1;
        private final static int DOWNLOAD_FAILED = -1;
        private IGroupTaskCallback mGroupCallback;
        private HashMap<String, Integer> mStatusMap = new HashMap<String, Integer>();
        private HashMap<String, Long> mSizeMap = new HashMap<String, Long>(); // 记录每个任务的已完成大小
        private List<FileDownloadObject> mTaskList;
        private FileDownloadGroupBean mFileDownloadGroupBean = new FileDownloadGroupBean();
        private long mTotalSize = 0;

        /**
         * Totals come from the list as given: mTotalSize sums the totalSize of every entry and
         * totalTasks is the list size. The maps are keyed by id, so duplicate ids share one status
         * and one size slot. The group name is taken from the first task only.
         */
        public GroupInnerTaskCallback(List<FileDownloadObject> taskList, IGroupTaskCallback groupCallback) {
            mTaskList = taskList;
            mGroupCallback = groupCallback;

            if (taskList != null && taskList.size() > 0) {
                for (FileDownloadObject mFileDownloadObject : taskList) {
                    mTotalSize += mFileDownloadObject.totalSize;
                    mStatusMap.put(mFileDownloadObject.getId(), DOWNLOAD_INIT);
                    mSizeMap.put(mFileDownloadObject.getId(), 0L);
                }

                mFileDownloadGroupBean.setCompleteSize(0L);
                mFileDownloadGroupBean.setTotalSize(mTotalSize);
                mFileDownloadGroupBean.setGroupName(taskList.get(0).getGroupName());
                mFileDownloadGroupBean.setTotalTasks(taskList.size());
                mFileDownloadGroupBean.setTaskList(mTaskList);
            }
        }

        /**
         * Start and abort both report onPending with the current task and leave the task's status
         * unchanged. An aborted task still in DOWNLOAD_INIT therefore keeps the group from
         * finishing.
         */
        @Override
        public void onStart(FileDownloadObject fileDownloadObject) {
            mFileDownloadGroupBean.setCurDownloadObject(fileDownloadObject);

            if (mGroupCallback != null) {
                mGroupCallback.onPending(mFileDownloadGroupBean);
            }
        }

        @Override
        public void onDownloading(FileDownloadObject fileDownloadObject) {
            handleDownloadSizeChanged(fileDownloadObject);

        }

        /**
         * The status is set before the success count is taken. Progress goes out through
         * onDownloading before onComplete or onError, so the observer sees the final size first.
         * Example: tasks A and B, with A already failed. When B completes, completeTasks becomes 1
         * and checkFinalResult gives DOWNLOAD_FAILED, so onError is sent, not onComplete.
         */
        @Override
        public void onComplete(FileDownloadObject fileDownloadObject) {
            mStatusMap.put(fileDownloadObject.getId(), DOWNLOAD_SUCCESS);
            int completeCount = 0;
            for (HashMap.Entry<String, Integer> entryStatus : mStatusMap.entrySet()) {
                completeCount = entryStatus.getValue() == DOWNLOAD_SUCCESS ? completeCount + 1 : completeCount;
            }
            mFileDownloadGroupBean.setCompleteTasks(completeCount);

            handleDownloadSizeChanged(fileDownloadObject);

            int finalResult = checkFinalResult();
            if (finalResult == DOWNLOAD_SUCCESS) {
                //抛出任务完成
                if (mGroupCallback != null) {
                    mGroupCallback.onComplete(mFileDownloadGroupBean);
                }
            } else if (finalResult == DOWNLOAD_FAILED) {
                if (mGroupCallback != null) {
                    mGroupCallback.onError(mFileDownloadGroupBean);
                }
            }

        }

        @Override
        public void onError(FileDownloadObject fileDownloadObject) {
            mStatusMap.put(fileDownloadObject.getId(), DOWNLOAD_FAILED);
            mFileDownloadGroupBean.setCurDownloadObject(fileDownloadObject);

            // While other tasks are still in DOWNLOAD_INIT, the failure is only recorded; the
            // group outcome is reported later by whichever event leaves no task in that state.
            if (checkFinalResult() == DOWNLOAD_FAILED) {
                if (mGroupCallback != null) {
                    mGroupCallback.onError(mFileDownloadGroupBean);
                }
            }
        }

        @Override
        public void onAbort(FileDownloadObject fileDownloadObject) {
            // 抛出等待状态;
            mFileDownloadGroupBean.setCurDownloadObject(fileDownloadObject);
            if (mGroupCallback != null) {
                mGroupCallback.onPending(mFileDownloadGroupBean);
            }
        }

        /**
         * Any DOWNLOAD_INIT returns at once, so HashMap iteration order cannot change the result.
         * For example, {success, failed, init} gives DOWNLOAD_INIT and {success, failed} gives
         * DOWNLOAD_FAILED.
         */
        private int checkFinalResult() {
            // 有未完成任务则返回未完成; 否则有失败任务返回失败; 全部成功返回成功
            boolean hasFailed = false;
            for (HashMap.Entry<String, Integer> entryStatus : mStatusMap.entrySet()) {
                if (entryStatus.getValue() == DOWNLOAD_SUCCESS) {
                    continue;
                }

                if (entryStatus.getValue() == DOWNLOAD_INIT) {
                    return DOWNLOAD_INIT;
                }

                if (entryStatus.getValue() == DOWNLOAD_FAILED) {
                    hasFailed = true;
                }
            }
            return hasFailed ? DOWNLOAD_FAILED : DOWNLOAD_SUCCESS;
        }

        private void handleDownloadSizeChanged(FileDownloadObject fileDownloadObject) {
            // A negative completed size is ignored and the task keeps its last known size.
            if (fileDownloadObject.getCompleteSize() >= 0) {
                mSizeMap.put(fileDownloadObject.getId(), fileDownloadObject.getCompleteSize());
            }

            // Nothing is summed or reported without a group callback. Otherwise the group size is
            // the sum over all tasks, e.g. 300 and 500 completed bytes report 800.
            if (mGroupCallback != null) {
                long totalComplete = 0;
                for (HashMap.Entry<String, Long> entrySize : mSizeMap.entrySet()) {
                    totalComplete += entrySize.getValue();
                    DlLog.log(TAG, "completeSize:" + entrySize.getValue() + "--" + entrySize.getKey());
                }
                DlLog.log(TAG, "total completeSize = " + totalComplete);
                mFileDownloadGroupBean.setCurDownloadObject(fileDownloadObject);
                mFileDownloadGroupBean.setCompleteSize(totalComplete);
                mGroupCallback.onDownloading(mFileDownloadGroupBean);
            }
        }
    }

}
