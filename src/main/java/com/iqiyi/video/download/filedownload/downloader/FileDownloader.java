/*
 * Backs the file-downloader base with in-memory tasks. The constructor creates the data source and
 * gives the task manager FileSchedule for ordering, plus a creator that builds each executor and
 * queue entry from the file stored under an id. Persistence does nothing in either direction: load
 * reports an empty list, and save reports success without writing. Deleting tasks also removes
 * their files from disk.
 */
package com.iqiyi.video.download.filedownload.downloader;

import android.content.Context;

import com.iqiyi.video.download.engine.data.DownloadDataSource;
import com.iqiyi.video.download.engine.task.ITaskSchedule;
import com.iqiyi.video.download.engine.task.TaskBean;
import com.iqiyi.video.download.engine.task.XBaseTaskExecutor;
import com.iqiyi.video.download.engine.taskmgr.IDownloadTaskCreator;
import com.iqiyi.video.download.filedownload.schedule.FileSchedule;
import com.iqiyi.video.download.filedownload.task.FileDownloadTask;
import com.iqiyi.video.download.filedownload.taskmgr.IFileTaskManager;
import com.iqiyi.video.download.filedownload.utils.FileDownloadHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.velreren.video.module.download.exbean.FileDownloadObject;

/**
 * The downloader of single files (patches, bundles, cloud resources). Its tasks are one-shot and
 * live in memory: the callers add them again at each start, so nothing is loaded or saved. Tasks
 * are ordered by FileSchedule and run by FileDownloadTask.
 */
public class FileDownloader extends BaseFileDownloader<FileDownloadObject> {

    /**
     * Covers the raw cast of FileSchedule below.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public FileDownloader(Context context, IFileTaskManager<FileDownloadObject> mgr) {
        super(mgr);
        mContext = context;
        // The creator below reads this source, so it is set before the creator is handed to the
        // manager.
        mAllDownloadData = new DownloadDataSource<>();
        setTaskSchedule((ITaskSchedule) new FileSchedule());
        mgr.setDownloadCreator(new IDownloadTaskCreator<FileDownloadObject>() {
            @Override
            public XBaseTaskExecutor<FileDownloadObject> createDownloadTask(String id) {
                // Null for an id not in the data source, so no executor is made for it.
                FileDownloadObject file = mAllDownloadData.getById(id);
                return file != null ? new FileDownloadTask(mContext, file) : null;
            }

            @Override
            public TaskBean<FileDownloadObject> createTaskBean(String id) {
                FileDownloadObject file = mAllDownloadData.getById(id);
                // The queue entry starts with the file's current status, so a file reset to 0
                // before the add enters the queue as waiting.
                return file != null ? new TaskBean<FileDownloadObject>(id, file.getStatus()) : null;
            }
        });
    }

    @Override
    protected void loadFromPersistence(ILoadFromPersistenceListener<FileDownloadObject> listener) {
        // Always an empty list, so nothing survives a restart and callers add their files again.
        listener.loadSuccess(new ArrayList<FileDownloadObject>());
    }

    @Override
    protected boolean saveToPersistence(List<FileDownloadObject> tasks, PersistenceType type,
                                        ISavePersistenceListener<FileDownloadObject> listener) {
        if (listener != null) {
            // Every task is reported as saved, though nothing is written.
            listener.addSuccess(tasks);
        }
        return true;
    }

    /** Removes each task's file, whole or partial. */
    @Override
    protected boolean deleteLocalFile(List<FileDownloadObject> deleted, IDeleteFileListener<FileDownloadObject> listener) {
        for (FileDownloadObject file : deleted) {
            // A task without a path has no file to remove and is skipped, yet the listener still
            // hears of it as deleted.
            if (file.getDownloadPath() != null) {
                FileDownloadHelper.clearDownloadFile(new File(file.getDownloadPath()));
            }
        }
        if (listener != null) {
            listener.deleteSuccess(deleted);
        }
        return true;
    }

    /** File tasks have no fields to update. */
    @Override
    protected boolean onUpdateDownloadTask(List<FileDownloadObject> tasks, int key, Object value) {
        // false for any key: nothing was changed.
        return false;
    }

    @Override
    protected boolean onUpdateDownloadTask(List<FileDownloadObject> tasks, int key) {
        return false;
    }

    @Override
    protected void setTaskSchedule(ITaskSchedule<FileDownloadObject> taskSchedule) {
        // The schedule is kept by the manager, which orders waiting tasks with it.
        mTaskMgr.setTaskSchedule(taskSchedule);
    }
}
