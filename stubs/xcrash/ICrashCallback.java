/*
 * Stand-in for xCrash (the crash-capture library of the app's maker, not used here): the callback
 * that the crash reporter registers for Java and native crashes.
 */
package xcrash;

public interface ICrashCallback {
    void onCrash(String logPath, String emergency) throws Exception;
}
