/*
 * Passes the main looper's message-dispatch log lines on to a list of registered printers. The
 * shared instance from getInstance installs itself as the main looper's logger five seconds after
 * it is built. Registering and removing printers is posted to the main thread, which is the thread
 * the looper calls println on, so the list only changes between dispatches and never during an
 * iteration.
 */
package org.velreren.basecore.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Printer;

import java.util.ArrayList;
import java.util.List;

public class LooperPrinterManager implements Printer {
    /**
     * Printers are kept in registration order, and duplicates are kept too; each unregister call
     * removes only the first matching entry.
     */
    private List<Printer> looperPrinters = new ArrayList();

    /**
     * Lazy holder: INSTANCE is created, and its logger install is scheduled, only when getInstance
     * first loads this class.
     */
    private static class LooperPrinterManagerHolder {
        private static final LooperPrinterManager INSTANCE = new LooperPrinterManager();

        private LooperPrinterManagerHolder() {
        }
    }

    public static LooperPrinterManager getInstance() {
        return LooperPrinterManagerHolder.INSTANCE;
    }

    /**
     * The constructor is public, so more instances can be built; each one schedules its own
     * install, and the last to run replaces the earlier logger because setMessageLogging holds a
     * single printer.
     */
    public LooperPrinterManager() {
        final LooperPrinterManager manager = this;
        // Installs this instance as the main looper's message logger after a delay.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                Looper.getMainLooper().setMessageLogging(manager);
            }
        }, 5000);
    }

    public void registerPrinter(final Printer printer) {
        if (printer != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    if (!(LooperPrinterManager.this.looperPrinters == null || printer == null)) {
                        LooperPrinterManager.this.looperPrinters.add(printer);
                    }
                }
            });
        }
    }

    public void unregisterPrinter(final Printer printer) {
        if (printer != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    if (!(LooperPrinterManager.this.looperPrinters == null || printer == null)) {
                        LooperPrinterManager.this.looperPrinters.remove(printer);
                    }
                }
            });
        }
    }

    /**
     * Once installed, the looper calls this before and after each message, and the line is
     * forwarded in order to every non-null printer.
     */
    public void println(String log) {
        if (this.looperPrinters != null) {
            for (Printer printer : this.looperPrinters) {
                if (printer != null) {
                    printer.println(log);
                }
            }
        }
    }
}
