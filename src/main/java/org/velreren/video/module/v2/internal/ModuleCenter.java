/*
 * A process-wide singleton registry for modules. It holds the module objects registered in this
 * process, plus a map from each module name to the ordered set of process names that host it.
 * Registering or unregistering updates the local object and the current process's entry in that
 * set, then hands the module and process name to DispatcherReceiver. updateModuleProcessMap
 * replaces whole per-module sets supplied from elsewhere. The find methods read a copy of a
 * module's set, fall back to the deprecated backup map when it is empty, and skip the current
 * process. Two further maps link module names to implementation names and implementation names to
 * instances.
 */
package org.velreren.video.module.v2.internal;

import android.support.annotation.Keep;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.velreren.video.module.utils.APMUtils;
import org.velreren.video.module.utils.LogUtils;
import org.velreren.video.module.v2.ModuleManager;
import org.velreren.video.module.v2.exception.MMIllegalStateException;
import org.velreren.video.module.v2.receiver.DispatcherReceiver;

@Keep
public class ModuleCenter {
    private static final String TAG = "MMV2_ModuleCenter";

    /**
     * Volatile is what makes the double-checked locking in getInstance publish a fully constructed
     * object to other threads.
     */
    private static volatile ModuleCenter sInstance;

    /**
     * The lock is taken only while the instance is still null; the second null check stops two
     * threads that both passed the first check from creating two instances.
     */
    public static ModuleCenter getInstance() {
        if (sInstance == null) {
            synchronized (ModuleCenter.class) {
                if (sInstance == null) {
                    sInstance = new ModuleCenter();
                }
            }
        }
        return sInstance;
    }

    /**
     * Keyed by module name and limited to objects registered in this process; ConcurrentHashMap
     * rejects null values, so registering a null object throws NullPointerException.
     */
    private Map<String, Object> mLocalModules = new ConcurrentHashMap<>();
    /**
     * A plain HashMap, so every read and write goes through synchronized on the map itself; the
     * LinkedHashSet values keep registration order.
     */
    private final Map<String, Set<String>> mModuleProcessMap = new HashMap<>();

    /**
     * Keyed by implementation name, as written by initModuleInstanceMap.
     */
    private Map<String, Object> mModuleInstanceMap = new ConcurrentHashMap<>();
    /**
     * Module name to implementation name, the key under which mModuleInstanceMap stores the
     * instance.
     */
    private Map<String, String> mModuleImplMap = new ConcurrentHashMap<>();

    /**
     * Consulted only by the find methods, and only when mModuleProcessMap has no process for the
     * module.
     */
    @Deprecated
    private final Map<String, Set<String>> mModuleProcessBackup = new HashMap<>();

    /**
     * A null or empty name is ignored; otherwise the local object is stored before the process is
     * recorded and the registration is announced.
     */
    public void registerModule(final String moduleName, final Object moduleObj) {
        if (TextUtils.isEmpty(moduleName)) {
            return;
        }
        final String processName = ModuleManager.getCurrentProcessName();
        LogUtils.d(TAG, ">>> registerModule ", moduleName, ", [", processName, "], ", moduleObj);
        mLocalModules.put(moduleName, moduleObj);
        registerProcess(moduleName, processName);
        DispatcherReceiver.notifyModuleRegistered(moduleName, processName);
    }

    /**
     * Removes only the current process from the module's set; the map entry stays, possibly as an
     * empty set.
     */
    public void unregisterModule(final String moduleName) {
        if (TextUtils.isEmpty(moduleName)) {
            return;
        }
        final String processName = ModuleManager.getCurrentProcessName();
        LogUtils.d(TAG, ">>> unregisterModule ", moduleName, ", [", processName, "]");
        mLocalModules.remove(moduleName);
        unregisterProcess(moduleName, processName);
        DispatcherReceiver.notifyModuleUnregistered(moduleName, processName);
    }

    public Object getModule(final String moduleName) {
        return !TextUtils.isEmpty(moduleName) ? mLocalModules.get(moduleName) : null;
    }

    public void initModuleInstanceMap(String moduleName, String implName, Object instance) {
        mModuleInstanceMap.put(implName, instance);
        mModuleImplMap.put(moduleName, implName);
    }

    @Deprecated
    public void initModuleProcessMap(String moduleName, List<String> processList) {
        synchronized (mModuleProcessBackup) {
            // Copying into a LinkedHashSet drops duplicates and keeps first-seen order, e.g.
            // [main, :player, main] becomes {main, :player}; a null list throws
            // NullPointerException.
            mModuleProcessBackup.put(moduleName, new LinkedHashSet<>(processList));
        }
    }

    public Object getModuleInstance(String moduleName) {
        return mModuleInstanceMap.get(moduleName);
    }

    public String getModuleImpl(String moduleName) {
        return mModuleImplMap.get(moduleName);
    }

    /**
     * The set is created on first use; adding a process already present keeps its original
     * position, and that order decides which process findRemoteProcess returns.
     */
    public void registerProcess(final String moduleName, final String processName) {
        if (TextUtils.isEmpty(moduleName)) {
            return;
        }
        synchronized (mModuleProcessMap) {
            Set<String> processList = mModuleProcessMap.get(moduleName);
            if (processList == null) {
                processList = new LinkedHashSet<>();
            }
            processList.add(processName);
            // The put only matters for a newly created set; an existing set was already modified
            // in place.
            mModuleProcessMap.put(moduleName, processList);
        }
    }

    public void unregisterProcess(final String moduleName, final String processName) {
        if (TextUtils.isEmpty(moduleName)) {
            return;
        }
        // Once the last process is removed, the empty set is treated by the find methods the same
        // as a missing entry.
        synchronized (mModuleProcessMap) {
            Set<String> processList = mModuleProcessMap.get(moduleName);
            if (processList != null) {
                processList.remove(processName);
            }
        }
    }

    /**
     * putAll replaces each module's set rather than merging, e.g. {a, b} updated with {c} becomes
     * {c}, and the passed-in sets are stored as they are.
     */
    public void updateModuleProcessMap(Map<String, Set<String>> mapToUpdate) {
        if (mapToUpdate == null || mapToUpdate.isEmpty()) {
            return;
        }
        synchronized (mModuleProcessMap) {
            mModuleProcessMap.putAll(mapToUpdate);
        }
    }

    /**
     * The lock covers only the return; callers get the live map, not a copy, so they see later
     * changes.
     */
    public Map<String, Set<String>> getModuleProcessMap() {
        synchronized (mModuleProcessMap) {
            return mModuleProcessMap;
        }
    }

    private Set<String> getProcessSet(String moduleName) {
        synchronized (mModuleProcessMap) {
            Set<String> set = mModuleProcessMap.get(moduleName);
            // A copy is returned so the find methods iterate outside the lock and are not affected
            // by concurrent register or unregister calls.
            return set != null ? new LinkedHashSet<String>(set) : Collections.<String>emptySet();
        }
    }

    private Set<String> getBackupProcessList(String moduleName) {
        synchronized (mModuleProcessBackup) {
            Set<String> set = mModuleProcessBackup.get(moduleName);
            return set != null ? set : Collections.<String>emptySet();
        }
    }

    /**
     * Example: the set {main, :player, :push} in process main yields [:player, :push]; empty names
     * are skipped, and an empty list results when neither map lists another process.
     */
    public List<String> findAllRemoteProcesses(final String moduleName) {
        Set<String> processSet = getProcessSet(moduleName);
        // Report the missing process list and fall back to the backup map.
        if (processSet.isEmpty()) {
            APMUtils.reportBizException(new MMIllegalStateException("Invalid process list of " +
                    moduleName), "findAllRemoteProcesses");
            processSet = getBackupProcessList(moduleName);
        }
        List<String> remoteProcessList = new ArrayList<>();
        for (String processName : processSet) {
            if (!TextUtils.isEmpty(processName) &&
                    !processName.equals(ModuleManager.getCurrentProcessName())) {
                remoteProcessList.add(processName);
            }
        }
        return remoteProcessList;
    }

    /**
     * Returns the first process in insertion order that is not the current one, e.g. {main,
     * :player} in main gives :player; returns null when only the current process is listed.
     */
    public String findRemoteProcess(final String moduleName) {
        Set<String> processSet = getProcessSet(moduleName);
        // Report the missing process list and fall back to the backup map.
        if (processSet.isEmpty()) {
            APMUtils.reportBizException(new MMIllegalStateException("Invalid process list of " +
                                    moduleName), "findRemoteProcess");
            processSet = getBackupProcessList(moduleName);
        }
        for (String processName : processSet) {
            if (!TextUtils.isEmpty(processName) &&
                    !processName.equals(ModuleManager.getCurrentProcessName())) {
                return processName;
            }
        }
        return null;
    }
}
