/*
 * Starts a native observer program from the app's lib directory as a separate process, passing it
 * the app's ids, paths and API level on its command line. initObserver first creates an empty
 * marker file observ.o in the app's files directory and then builds the command. It then posts a
 * background job that runs the command through execCmd, which waits for the process to end.
 */
package org.velreren.android.corejar.deliver.uninstall;

import android.content.Context;
import android.os.Build;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.basecore.io.FileUtils;

public class UninstallObserver {

    public final static String TAG = "uninstallBin";
    /**
     * Holds the command of the latest initObserver call; each call overwrites it.
     */
    private static String cmd;

    public static void initObserver(Context context, String qiyiId, String uid){
        // The paths are built from the /data/data/<package> prefix rather than from Context
        // directories, except path, which uses getFilesDir.
        String pkgName = context.getPackageName();
        String libprefix = "/data/data/" + pkgName;
        String path = context.getFilesDir().toString() + "/observ.o";
        String outpath = libprefix + "/libuninstall.o";
        String libpath =  libprefix + "/lib/";
        int api = Build.VERSION.SDK_INT;

        //观察进程执行文件路径
        String binPath = libprefix +  "/lib/libuninstall.so";
        DebugLog.i(TAG, "binPath:", binPath);

        // Creates or truncates observ.o before the command is built, so the file named by path
        // exists when the process starts.
        createLockFile(context, "observ.o");

        //执行观察进程的命令行
        cmd = binPath + " " + qiyiId + " " + uid
                + " mbdlog.example"
                + " " + path + " "
                + outpath + " "
                + libpath
                +" " + api;
        final String command = cmd;


        JobManagerUtils.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Runs the command captured when the job was posted, so a later initObserver
                // call does not change which command runs.
                UninstallObserver.execCmd(command);
            }
        }, "UninstallObserver");

    }

    public static void createLockFile(Context context, String fileName) {
        try {
            // Opening and closing the stream at once leaves an empty file and drops any existing
            // content.
            FileOutputStream fos = context.openFileOutput(fileName, context.MODE_PRIVATE);
            fos.close();
        } catch (Exception e) {
            DebugLog.i(TAG, "can't create lockfile:", e.getMessage());
            ExceptionUtils.printStackTrace(e);
        }
    }

    private static void execCmd(String cmd) {
        Process process = null;
        DataOutputStream dataOutputStream = null;
        try {
            process = Runtime.getRuntime().exec(cmd);
            dataOutputStream = new DataOutputStream(process.getOutputStream());
            // Sends exit to the process's standard input; waitFor then blocks the job thread until
            // the process ends.
            dataOutputStream.writeBytes("exit\n");
            dataOutputStream.flush();
            process.waitFor();
        } catch (IOException e) {
            ExceptionUtils.printStackTrace(e);
        } catch (InterruptedException e) {
            ExceptionUtils.printStackTrace(e);
            // Restores the interrupt flag that waitFor cleared, so the job runner can still see
            // it.
            Thread.currentThread().interrupt();
        } finally {
            if (dataOutputStream != null) {
                FileUtils.silentlyCloseCloseable(dataOutputStream);
            }
        }
    }

}
