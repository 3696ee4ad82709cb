/*
 * Builds thread monitors preloaded with known thread names grouped under labels. Each createWith
 * method takes a monitor, passes every name from one CommonThreadKey list to add with its group
 * label, and returns the same monitor, so the calls can be nested. The common-key builder nests
 * them so that the system, open source, BaseLib and component keys are added, in that order, to
 * one default monitor.
 */
package org.velreren.basecore.thread;

import java.util.List;

public class ThreadMonitorFactory {

    public static IThreadMonitor create() {
        return new DefaultThreadMonitor();
    }

    public static IThreadMonitor createWithCommonThreadKey() {
        return createWithComponentThread(createWithIqiyiThread(
                createWithOpenSourceThread(createWithSystemThread(create()))));
    }

    public static IThreadMonitor createWithComponentThread(IThreadMonitor debugger) {

        // A null monitor yields a new default one with none of this group's names added.
        if ( debugger == null ) {
            debugger = create();
        } else {
            List<String> componentThreads = CommonThreadKey.getComponentThreadList();
            for (String s : componentThreads) {
                debugger.add(s, "ComponentThread");
            }
        }

        return debugger;

    }

    public static IThreadMonitor createWithSystemThread(IThreadMonitor debugger) {

        if ( debugger == null ) {
            debugger = create();
        } else {
            List<String> systemThread = CommonThreadKey.getSystemThreadList();
            for (String s : systemThread) {
                debugger.add(s, "SystemThread");
            }
        }

        return debugger;
    }

    public static IThreadMonitor createWithOpenSourceThread(IThreadMonitor debugger) {

        if ( debugger == null ) {
            debugger = create();
        } else {
            List<String> openSource = CommonThreadKey.getOpenSourceThreadList();
            for (String s : openSource) {
                debugger.add(s, "OpenSource");
            }
        }

        return debugger;

    }

    public static IThreadMonitor createWithIqiyiThread(IThreadMonitor debugger) {

        if ( debugger == null ) {
            debugger = create();
        } else {
            List<String> baseLibThreadList = CommonThreadKey.getBaseLibThreadList();
            for (String s : baseLibThreadList) {
                debugger.add(s, "BaseLib");
            }
            // Besides the list, this registers the strings TM_ and TM# under TaskManager and
            // Binder_ under Binder, while FileDownload goes through the single-argument add with
            // no label.
            debugger.add("TM_","TaskManager");
            debugger.add("TM#","TaskManager");
            debugger.add("Binder_","Binder");
            debugger.add("FileDownload");
        }

        return debugger;

    }

   }
