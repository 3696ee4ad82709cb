/*
 * Starts, confirms and aborts a download task as a small state machine on the inherited status.
 * start() checks the current status under the executor's lock, moves the task to 4, and asks the
 * subclass's onStart() whether it may proceed. Once the long-running work is ready, startFinish()
 * moves the task from 4 to 1. abort() moves the task to 2 if the subclass agrees. All status
 * checks and changes run while holding the lock on this. Listener callbacks run after the lock is
 * released, so callers must call start() before startFinish().
 */
package com.iqiyi.video.download.engine.task;

import com.iqiyi.video.download.filedownload.utils.DlLog;

import org.velreren.video.module.download.exbean.XTaskBean;

/**
 * 渐变式任务执行器抽象类<br>
 * 实现了start():达到立即返回功能，任务先转至启动中状态"4"，再回调onStart()；<br>
 * onStart()返回false时恢复原状态，耗时操作完成后调用startFinish()转至运行中:"1"<br>
 *
 * 类的继承与扩展关系: <br>
 * XBaseTaskExecutor.java ------> XGradualTaskExecutor.java
 */
public abstract class XGradualTaskExecutor<B extends XTaskBean> extends XBaseTaskExecutor<B>
{

    public static final String TAG = XGradualTaskExecutor.class.getSimpleName();

    /**
     * 构造函数
     *
     * @param bean 任务信息实体
     */
    public XGradualTaskExecutor(B bean)
    {
        super(bean);
    }

    public XGradualTaskExecutor(B bean, int status)
    {
        super(bean, status);
    }


    /**
     * 任务实现，额外的携带一个或多个的（整型）参数 <pre>
     *             达到立即返回功能;
     *             第一个参数为额外允许启动的任务状态
     *         </pre>
     *
     * @param specificConditions
     */
    @Override
    public final int start(int... specificConditions)
    {

        synchronized (this)
        {

            // The old status is kept so that a refusal from onStart() can restore it exactly.
            final int oldStatus = super.getStatus();

            DlLog.log(TAG, super.getId() + " start task,old status:", oldStatus);

            // 4:启动中, 1:进行中
            if (oldStatus == 4 || oldStatus == 1)
            {

                DlLog.log(TAG, super.getId() + " start failed,current task status is starting or doing");

                return 3;
            }
            else if (!(super.getStatus() == 0
                    || super.getStatus() == 3
                    || (specificConditions.length > 0 ? super.getStatus() == specificConditions[0] : false)))
            {

                DlLog.log(TAG, super.getId() + " start failed,specific status is illegal:", super.getStatus());

                return 4;
            }

            // Status 4 is set before onStart() runs, so any other start() call made during that
            // time returns 3.
            super.setStatus(4);

            if (!this.onStart())
            {

                DlLog.log(TAG, super.getId() + " start failed,onStart() return false");

                super.setStatus(oldStatus);

                return 2;
            }

            DlLog.log(TAG, super.getId() + " start success");
        }

        //Callback
        if (super.getListener() != null)
        {

            super.getListener().onStart(super.getBean());
        }

        return 1;
    }

    //=====Difference here: One More Method For Confirming Work Finished======//

    /**
     * Param:
     * <pre>
     *             确认耗时操作完成
     *         </pre>
     *
     * @return 任务是否由启动中转为进行中
     */
    public final boolean startFinish()
    {

        DlLog.log(TAG, "startFinish");

        // 仅启动中的任务可转为进行中
        synchronized (this)
        {

            // This returns false if start() never succeeded, or if abort() has already moved the
            // task to 2.
            if (super.getStatus() != 4)
            {

                return false;
            }
            else
            {
                super.setStatus(1);
            }
        }

        super.notifyDoing(-1L);

        return true;
    }


    /**
     * 任务销毁
     */
    @Override
    public final boolean abort()
    {

        synchronized (this)
        {

            // For any other status, such as 2 or 3, abort() returns false without calling
            // onAbort().
            if (super.getStatus() == 1
                    || super.getStatus() == 0
                    || super.getStatus() == 4)
            {

                if (!this.onAbort())
                {    //外界返回false,表示不具备销毁条件，直接返回

                    return false;
                }
                else
                {

                    // Status 2 is set only after onAbort() returns true; otherwise the status is
                    // left unchanged.
                    super.setStatus(2);
                }
            }
            else
            {
                return false;
            }
        }

        //Callback
        if (super.getListener() != null)
        {

            super.getListener().onAbort(super.getBean());
        }

        return true;
    }


}
