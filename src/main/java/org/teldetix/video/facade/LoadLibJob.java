/*
 * Job wrapper around the dynamic library load: it sets the simple-core option, initializes the
 * load controller with the stored context and plugin flag, loads and applies the play core, and
 * sets up the player pool when the big core is chosen.
 */
package org.teldetix.video.facade;

import android.content.Context;

import com.iqiyi.video.qyplayersdk.core.PumaPlayerSynchronizedPool;

import org.teldetix.video.jobmanager.PlayerJob;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.coreplayer.bigcore.DLController;

/**
 * do initialization and load lib
 */
public class LoadLibJob extends PlayerJob {
    private transient Context mContext;
    private           boolean mIsPlugin;

    private final boolean onlyUseSimpleCore;

    public LoadLibJob(int jobPriority, Context context, boolean onlyUseSimpleCore) {
        super(jobPriority);

        mContext = context;
        this.onlyUseSimpleCore = onlyUseSimpleCore;
    }

    /**
     * Must be called before doInitAndLoadLib, because the flag is read only when init runs; it
     * defaults to false.
     */
    public void setPlugin() {
        mIsPlugin = true;
    }

    public void doInitAndLoadLib() { // 初始化并加载库

        DLController.getInstance().setOnlyUseSimpleCore(onlyUseSimpleCore);
        DLController.getInstance().init(mContext, mIsPlugin);
        DebugLog.i("qiyippsplay", "动态加载", "库加载开始");
        DLController.getInstance().loadLib();
        DLController.getInstance().applyPlayCore();
        if (DLController.getInstance().checkIsBigCore()) {
            PumaPlayerSynchronizedPool.initPool(2, 1);
        }
    }

    /**
     * Runs the same load when the job framework executes the job; the result is null and
     * onPostExecutor ignores it.
     */
    @Override
    public Object onRun(Object...objects) throws Throwable {
        doInitAndLoadLib();
        return null;
    }

    @Override
    public void onPostExecutor(Object obj) {}
}
