/*
 * Singleton execution backend with three paths: a main-looper Handler for UI work, a single
 * background thread for everything else, and a direct path that runs a task on the caller's
 * thread.
 */
package org.velreren.basecore.taskmanager.impl.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.velreren.basecore.taskmanager.Task;

/**
 * 任务执行类
 */
public class TaskManagerExecutor implements TaskExecutor {

    private static TaskManagerExecutor mInstance;
    // 后台任务线程池
    private final ExecutorService mBackgroundExecutor;
    // 主线程Handler
    private final Handler mMainThreadHandler;

    private TaskManagerExecutor() {
        // There is only one worker thread, so background runnables run one at a time in submission
        // order, and a long task delays all later ones.
        mBackgroundExecutor = Executors.newSingleThreadExecutor();
        mMainThreadHandler = new Handler(Looper.getMainLooper());

    }

    public static synchronized TaskManagerExecutor getInstance() {
        if (mInstance == null) {
            mInstance = new TaskManagerExecutor();
        }
        return mInstance;
    }

    /**
     * Execute request directly and current thread
     * @param request
     */
    @Override
    public void executeDirect(Task request) {
        request.doBeforeTask();
        // The result of doTask is passed straight to doAfterTask. Nothing here catches exceptions,
        // so they reach the caller.
        request.doAfterTask(request.doTask());
    }

    /**
     * Post request to main thread
     * @param r
     */
    @Override
    public void postToMainThread(Runnable r) {
        mMainThreadHandler.post(r);
    }

    /**
     * Execute request on work thread
     * @param runnable
     */
    @Override
    public void executeOnBackgroundThread(Runnable runnable) {
        mBackgroundExecutor.execute(runnable);
    }
}
