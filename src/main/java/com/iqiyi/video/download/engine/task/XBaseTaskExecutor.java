package com.iqiyi.video.download.engine.task;

import org.velreren.video.module.download.exbean.XTaskBean;

/**
 * Base of the task executors. The executor's status is its task bean's status: 0 waiting, 4
 * starting, 1 doing, 3 paused or failed, 2 ended (done or aborted), -1 stopped. Subclasses do the
 * work in onStart/onPause/onAbort and report through the notify methods, which reach the listener.
 * pause returns 8 when a running task was paused and 10 when the task was not running; both count
 * as success for the task managers, any other value as failure.
 */
public abstract class XBaseTaskExecutor<B extends XTaskBean> implements ITaskExecutor<B> {

    private final B mBean;
    private ITaskListener<B> mListener;

    public XBaseTaskExecutor(B bean) {
        this.mBean = bean;
    }

    public XBaseTaskExecutor(B bean, int status) {
        this.mBean = bean;
        bean.setStatus(status);
    }

    /**
     * The first argument, when given, is the status the paused task takes (the managers pass -1 to
     * stop it); otherwise it becomes 3.
     */
    @Override
    public int pause(int... args) {
        synchronized (this) {
            int status = getStatus();
            if (status == 2) {
                return 11;
            }
            if (status != 1 && status != 4) {
                return 10;
            }
            if (!onPause()) {
                return 9;
            }
            setStatus(args.length > 0 ? args[0] : 3);
        }
        if (mListener != null) {
            mListener.onPause(mBean);
        }
        return 8;
    }

    protected abstract boolean onStart();

    protected abstract boolean onPause();

    protected abstract boolean onAbort();

    protected void notifyDoing(long completeSize) {
        if (mListener != null) {
            mListener.onDoing(mBean, completeSize);
        }
    }

    /**
     * Ends a running task: only a task still doing takes the end status, so a task paused or
     * aborted meanwhile reports nothing.
     */
    protected boolean endSuccess() {
        synchronized (this) {
            if (getStatus() != 1) {
                return false;
            }
            setStatus(2);
        }
        if (mListener != null) {
            mListener.onComplete(mBean);
        }
        return true;
    }

    protected boolean endError(String errorCode, boolean retry) {
        synchronized (this) {
            if (getStatus() != 1) {
                return false;
            }
            mBean.setErrorCode(errorCode);
            setStatus(retry ? 0 : 3);
        }
        if (mListener != null) {
            mListener.onError(mBean, errorCode, retry);
        }
        return true;
    }

    @Override
    public B getBean() {
        return mBean;
    }

    @Override
    public ITaskListener<B> getListener() {
        return mListener;
    }

    @Override
    public void setListener(ITaskListener<B> listener) {
        this.mListener = listener;
    }

    @Override
    public String getId() {
        return mBean.getId();
    }

    @Override
    public int getStatus() {
        return mBean.getStatus();
    }

    @Override
    public void setStatus(int status) {
        mBean.setStatus(status);
    }

    @Override
    public long getCompleteSize() {
        return mBean.getCompleteSize();
    }
}
