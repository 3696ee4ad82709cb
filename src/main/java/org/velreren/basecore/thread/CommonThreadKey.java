/*
 * Holds string constants for thread aliases and thread-name prefixes, plus four static lists of
 * known thread names for base library, component, open-source and system threads. The lists are
 * filled once in the static initializer when the class loads. The synchronized getters return the
 * list objects themselves rather than copies, so a change made through one caller's reference is
 * seen by every other caller and by later getter calls.
 */
package org.velreren.basecore.thread;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储下线程常量数据
 */
public class CommonThreadKey {
    //task manager 当中的各个 thread 标识
    public static final String ALIAS_TASK_MANAGER_THREAD = "TaskManager";
    /**
     * None of the ALIAS_* values is used by the lists or getters in this class; they are only
     * exposed as public constants.
     */
    public static final String ALIAS_FILE_DOWNLOAD_THREAD = "FileDownload";
    //task manager 当中其他 thread 标识
    public static final String ALIAS_BINDER_THREAD ="Binder";
    public static final String ALIAS_SYSTEM_THREAD = "SystemThread";
    public static final String ALIAS_COMPONENT_THREAD ="ComponentThread";
    public static final String ALIAS_OPEN_SOURCE_THREAD = "OpenSource";
    public static final String ALIAS_BASELIB_THREAD = "BaseLib";
    //一些默认的task manager thread 标识
    public static final String TASK_MANAGER_THREAD_PREFIX = "TM_";
    public static final String TASK_MANAGER_THREAD_IDLE = "TM#";
    public static final String TASK_MANAGER_THREAD_BINDER = "Binder_";

    /**
     * volatile covers only the field reference. The getters' class lock is released as soon as the
     * reference is returned, so any later reads or writes of a list happen outside that lock.
     */
    private static volatile List<String> sOpenSourceThreadList = new ArrayList<>();
    private static volatile List<String> sSystemThreadList = new ArrayList<>();
    private static volatile List<String> sBaseLibThreadList = new ArrayList<>();
    private static volatile List<String> sComponentThreadList = new ArrayList<>();

    static {
        //region baselib中线程列表
        sBaseLibThreadList.add("NetworkDispatcher");
        sBaseLibThreadList.add("CacheDispatcher");
        sBaseLibThreadList.add("OtherBusinessDispatcher");
        sBaseLibThreadList.add("LegacyImageLoaderImpl");
        sBaseLibThreadList.add("ParserThreadPool");
        //endregion

        //region 组件线程列表
        sComponentThreadList.add("PingBackThreadPool");
        sComponentThreadList.add("PingbackExecutor");
        sComponentThreadList.add("PingbackDispatcher");
        sComponentThreadList.add("CommonThreadPool");
        sComponentThreadList.add("ThreadMonitor");
        sComponentThreadList.add("MessageDelivery_singlePool");
        sComponentThreadList.add("sessionWorker");
        sComponentThreadList.add("JobManager-TimeExcutor");
        sComponentThreadList.add("PbReq");
        sComponentThreadList.add("PbDb");
        sComponentThreadList.add("PbScheduler");
        sComponentThreadList.add("BIQueueThread");
        sComponentThreadList.add("AntiHijackEngine_Worker");

        // Same list as above; the blank line only groups the entries and has no effect on order,
        // which is insertion order.
        sComponentThreadList.add("AsyncDBTaskQueue");
        sComponentThreadList.add("GlobalCubeTask");
        sComponentThreadList.add("AsyncRecomDBTaskQueue");
        sComponentThreadList.add("QiyiKeyManager");
        //endregion

        //region 开源线程列表
        sOpenSourceThreadList.add("OkHttp ConnectionPool");
        sOpenSourceThreadList.add("Okio Watchdog");
        sOpenSourceThreadList.add("OkHttp Dispatcher");
        //endregion

        //region 系统线程列表
        sSystemThreadList.add("FinalizerWatchdogDaemon");
        sSystemThreadList.add("ReferenceQueueDaemon");
        sSystemThreadList.add("HeapTaskDaemon");
        sSystemThreadList.add("FinalizerDaemon");
        sSystemThreadList.add("FileObserver");
        sSystemThreadList.add("ConnectivityThread");
        sSystemThreadList.add("TcmReceiver");
        sSystemThreadList.add("main");
        sSystemThreadList.add("process reaper");
        sSystemThreadList.add("GC");
        sSystemThreadList.add("Signal Catcher");
        sSystemThreadList.add("Compiler");
        sSystemThreadList.add("WifiManager");
        sSystemThreadList.add("JDWP");
        sSystemThreadList.add("java.lang.ProcessManager");
        //endregion
    }

    /**
     * Returns the same ArrayList instance on every call, so the lock held here protects only the
     * field read, not later use of the list.
     */
    public synchronized static List<String> getBaseLibThreadList() {
        return sBaseLibThreadList;
    }

    public synchronized static List<String> getSystemThreadList() {
        return sSystemThreadList;
    }

    public synchronized static List<String> getOpenSourceThreadList() {
        return sOpenSourceThreadList;
    }

    public synchronized static List<String> getComponentThreadList() {
        return sComponentThreadList;
    }
}
