/*
 * Loads a list of task names to filter from a JSON file on external storage and then answers
 * whether a given task or request should be filtered. Loading happens only in the constructor, and
 * only when DebugLog reports launch test mode. getInstance lazily creates the shared instance that
 * runs this constructor. The name map is static, so names added by any instance are seen by all of
 * them. Read or parse errors are printed, and any names already added are kept.
 */
package org.velreren.basecore.taskmanager.impl.test;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.taskmanager.Task;
import org.velreren.basecore.taskmanager.TaskRequest;
import org.velreren.basecore.utils.ExceptionUtils;

public class TaskTester {
    private static final String TAG = "TaskTester";
    private static TaskTester instance;
    /**
     * 需要过滤的Task名称
     */
    private static HashMap<String, String> mTaskNameMap = new HashMap<>();

    private boolean isInit = false;

    public TaskTester() {
        if (!isInit) {
            // Outside launch test mode nothing is ever put in the map, so both isNeedFilter
            // overloads return false.
            if (DebugLog.isLaunchTestMode()) {
                parserTaskFromFile();
            }
            isInit = true;
        }
    }

    public static TaskTester getInstance() {
        if (instance == null) {
            instance = new TaskTester();
        }
        return instance;
    }

    private void parserTaskFromFile() {
        File json = new File("/sdcard/TaskTest.json");
        StringBuilder fileSb = new StringBuilder();
        String line;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(json));
            while ((line = reader.readLine()) != null) {
                fileSb.append(line).append('\n');
            }
            // The file is read into one string, parsed as an object and its "list_task" array is
            // taken. For example, {"list_task":[{"name":"A"},{"name":"B"}]} adds A and B. A
            // missing key throws JSONException, which is caught below, and entries added before
            // the failing one remain.
            JSONArray jList = new JSONObject(fileSb.toString()).getJSONArray("list_task");
            for (int i = 0; i < jList.length(); i++) {
                JSONObject jo = jList.getJSONObject(i);
                String fileName = jo.getString("name");
                DebugLog.log(TAG, "Need filter task : " + fileName);
                // The name is both key and value, so duplicate names collapse into one entry.
                mTaskNameMap.put(fileName, fileName);
            }

        } catch (IOException e) {
            ExceptionUtils.printStackTrace(e);
        } catch (JSONException ex) {
            ExceptionUtils.printStackTrace(ex);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    ExceptionUtils.printStackTrace(e);
                }
            }
        }
    }

    public boolean isNeedFilter(Task task) {
        return mTaskNameMap.containsKey(task.getName());
    }

    public boolean isNeedFilter(TaskRequest request) {
        // The request must carry a non-null task, or getName throws a NullPointerException.
        Task task = request.getTask();
        return mTaskNameMap.containsKey(task.getName());
    }
}
