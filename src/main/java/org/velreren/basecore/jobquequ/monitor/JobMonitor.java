/*
 * Collects timing records for job runs and, in batches, writes summary statistics to log files
 * under the app's external files directory. addJobInfo appends a WaitTimeJobStat to a shared list,
 * and every fifth append calls mergeJobInfoList. That method averages all buffered records, writes
 * the averages with append set to true, and groups the records by job name. analysis then writes
 * four rankings (by run count, wait time, execution time and add time), each with append set to
 * false. The instance is a lazily built singleton, and saveToLocalFile is synchronized, so only
 * one file write runs at a time.
 */
package org.velreren.basecore.jobquequ.monitor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.FileHelper;
import org.velreren.basecore.constant.ApplicationContext;
import org.velreren.basecore.jobquequ.utils.ProcessHelper;
import org.velreren.basecore.utils.ExceptionUtils;

public class JobMonitor {
    public static final String TAG = "JobMonitor";
    private static final boolean JOB_MONITOR = false;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile JobMonitor instance = null;
    /**
     * Shared buffer of added records. Nothing here removes entries, so each merge covers every
     * record added so far.
     */
    private List<WaitTimeJobStat> jobInfoList = new ArrayList<WaitTimeJobStat>();
    /**
     * Batch size: a merge runs at the 5th, 10th, 15th and later multiples of five additions.
     */
    private static final int JOB_STAT_COUNT = 5;
    /**
     * Counts every addition and is tested against JOB_STAT_COUNT. It is separate from the local
     * jobCount in mergeJobInfoList.
     */
    private int jobCount = 0;
    /**
     * These type codes pick the output file name in saveToLocalFile.
     */
    private static final int TYPE_TASK_AVG = 1;
    private static final int TYPE_TASK_WAIT_TIME = 2;
    private static final int TYPE_TASK_COUNT = 3;
    private static final int TYPE_TASK_EXCUTE_TIME = 4;
    private static final int TYPE_TASK_ADD_TIME = 5;


    private JobMonitor() {
    }

    /**
     * The first check skips the lock once the instance exists. The second check, inside the lock,
     * makes sure two threads that both passed the first check still create only one instance.
     */
    public static JobMonitor getInstance() {
        if (instance == null) {
            synchronized (JobMonitor.class) {
                if (instance == null) {
                    instance = new JobMonitor();
                }
            }
        }
        return instance;

    }

    public synchronized void monitor(WaitTimeJobStat info) {
    }

    /**
     * With a batch size of 5, the 10th call triggers a merge that averages all ten buffered
     * records, not only the last five.
     */
    private void addJobInfo(WaitTimeJobStat info) {
        jobInfoList.add(info);
        jobCount++;
        if (jobCount % JOB_STAT_COUNT == 0) {
            mergeJobInfoList();
        }
    }

    private void mergeJobInfoList() {
        // The work runs on a copy, so the in-place sort in jobStatByWaitTime reorders the copy and
        // never jobInfoList.
        List<WaitTimeJobStat> list = new ArrayList<WaitTimeJobStat>(jobInfoList);
        if (list.size() == 0) {
            return;
        }
        // This local count shadows the field and is the divisor for the averages. It cannot be
        // zero because of the empty check above.
        int jobCount = list.size();
        long allWaitTime = 0;
        long allExcuteTime = 0;
        // Groups each record's wait and execution times by job name for jobStatByCount. A name
        // seen twice ends up with a two-entry list.
        HashMap<String, List<JobStatBean>> temp = new HashMap<String, List<JobStatBean>>();
        long allAddTime = 0l;
        for (WaitTimeJobStat jobStat : list) {
            allWaitTime += jobStat.getWaitTime();
            allExcuteTime += jobStat.getExcutionTime();
            allAddTime += jobStat.getAddTime();
            if (temp.containsKey(jobStat.getJobName())) {
                JobStatBean bean = new JobStatBean();
                bean.setWaitTime(jobStat.getWaitTime());
                bean.setExcuteTime(jobStat.getExcutionTime());
                temp.get(jobStat.getJobName()).add(bean);

            } else {
                List<JobStatBean> beans = new ArrayList<JobStatBean>();
                JobStatBean bean = new JobStatBean();
                bean.setWaitTime(jobStat.getWaitTime());
                bean.setExcuteTime(jobStat.getExcutionTime());
                beans.add(bean);
                temp.put(jobStat.getJobName(), beans);
            }

        }

        // Float division keeps fractions: five records whose wait times sum to 503 give
        // avgWaitTime 100.6 instead of 100.
        float everyTask = (1.0f * jobCount);
        float avgWaitTime = 1.0f * allWaitTime / everyTask;
        float avgExcuteTime = 1.0f * allExcuteTime / everyTask;
        float avgAddTime = 1.0f * allAddTime / everyTask;

        StringBuilder sb = new StringBuilder();
        sb.append("totalTask:").append(jobCount).append(",").
                append("avgAddTime:").append(avgAddTime).append(",")
                .append("avgWaitTime:").append(avgWaitTime).append(",")
                .append("avgExcuteTime:").append(avgExcuteTime).append("\n");
        DebugLog.log(TAG, sb.toString());
        // The averages file is the only one written with append set to true, so each merge adds
        // one line to it.
        saveToLocalFile(TYPE_TASK_AVG, sb.toString(), true);
        analysis(list, temp);

    }

    /**
     * jobStatByWaitTime sorts the list in place, so the later steps receive it in wait-time order.
     * Those steps copy into their own types and sort again, so their output does not depend on
     * that order.
     */
    private void analysis(List<WaitTimeJobStat> list, HashMap<String, List<JobStatBean>> map) {
        // 对任务发起的数量进行排序
        jobStatByCount(map);
        // 对等待时间排序
        jobStatByWaitTime(list);
        // 对执行时间排序
        jobStatByExcuteTime(list);
        // 对添加时间排序
        jobStatByAddTime(list);
    }

    /**
     * Copies the name and add time into AddTimeJobStat records and sorts them by that type's own
     * ordering.
     */
    private void jobStatByAddTime(List<WaitTimeJobStat> list) {

        if (list == null || list.isEmpty()) {
            return;
        }
        List<AddTimeJobStat> temp = new ArrayList<AddTimeJobStat>();
        for (WaitTimeJobStat info : list) {
            AddTimeJobStat stat = new AddTimeJobStat();
            stat.setJobName(info.getJobName());
            stat.setAddTime(info.getAddTime());
            temp.add(stat);
        }

        Collections.sort(temp);
        List<AddTimeJobStat> result = null;
        // At most nine entries are written. With ten or more, indices 0 through 8 are kept; with
        // fewer, all are kept.
        if (list.size() >= 10) {
            result = temp.subList(0, 9);
        } else {
            result = temp;
        }
        StringBuilder sb = new StringBuilder();
        DebugLog.log(TAG, ">>>>>>jobStatByAddTime");
        for (AddTimeJobStat info : result) {
            sb.append(info.toString()).append("\n");
            DebugLog.log(TAG, info.toString());
        }
        saveToLocalFile(TYPE_TASK_ADD_TIME, sb.toString(), false);

    }

    private void jobStatByWaitTime(List<WaitTimeJobStat> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // The sort puts the longest wait first, following WaitTimeJobStat.compareTo.
        Collections.sort(list);
        List<WaitTimeJobStat> result = null;
        if (list.size() >= 10) {
            result = list.subList(0, 9);
        } else {
            result = list;
        }

        StringBuilder sb = new StringBuilder();
        DebugLog.log(TAG, ">>>>>>jobStatByWaitTime");
        for (WaitTimeJobStat info : result) {
            sb.append(info.toString()).append("\n");
            DebugLog.log(TAG, info.toString());
        }
        saveToLocalFile(TYPE_TASK_WAIT_TIME, sb.toString(), false);
    }

    private void jobStatByExcuteTime(List<WaitTimeJobStat> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Copying into ExcuteTimeJobStat makes the sort use execution time, longest first.
        List<ExcuteTimeJobStat> temp = new ArrayList<ExcuteTimeJobStat>();
        for (WaitTimeJobStat info : list) {
            ExcuteTimeJobStat stat = new ExcuteTimeJobStat();
            stat.setJobName(info.getJobName());
            stat.setExcutionTime(info.getExcutionTime());
            temp.add(stat);
        }
        Collections.sort(temp);
        List<ExcuteTimeJobStat> result = null;
        if (list.size() >= 10) {
            result = temp.subList(0, 9);
        } else {
            result = temp;
        }
        StringBuilder sb = new StringBuilder();
        DebugLog.log(TAG, ">>>>>>JobStatByExcuteTime");
        for (ExcuteTimeJobStat info : result) {
            sb.append(info.toString()).append("\n");
            DebugLog.log(TAG, info.toString());
        }
        saveToLocalFile(TYPE_TASK_EXCUTE_TIME, sb.toString(), false);

    }

    /**
     * For each job name, counts its records and averages their wait and execution times. For
     * example, two runs that waited 30 and 50 give a count of 2 and an avgWaitTime of 40.0. The
     * results are sorted by count, highest first.
     */
    private void jobStatByCount(HashMap<String, List<JobStatBean>> map) {
        if (map == null || map.size() == 0) {
            return;
        }
        List<RunningCountJobStat> temp = new ArrayList<>();
        for (Map.Entry<String, List<JobStatBean>> entry : map.entrySet()) {
            String jobName = entry.getKey();
            List<JobStatBean> value = entry.getValue();
            // Skipping empty lists keeps the average from dividing by a zero count.
            if (value == null || value.size() <= 0) {
                continue;
            }
            float waitTime = 0;
            float excuteTime = 0;
            for (JobStatBean bean : value) {
                waitTime += bean.getWaitTime();
                excuteTime += bean.getExcuteTime();
            }
            int count = value.size();
            float avgWaitTime = waitTime / (1.0f * count);
            float avgExcuteTime = excuteTime / (1.0f * count);
            RunningCountJobStat bean = new RunningCountJobStat(jobName, count, avgWaitTime, avgExcuteTime);
            temp.add(bean);
        }
        DebugLog.log(TAG, ">>>>>>jobStatByCount");
        Collections.sort(temp);
        StringBuilder sb = new StringBuilder();
        for (RunningCountJobStat bean : temp) {
            sb.append(bean.toString()).append("\n");
            DebugLog.log(TAG, bean.toString());
        }
        saveToLocalFile(TYPE_TASK_COUNT, sb.toString(), false);


    }

    /**
     * Builds the path as the external files directory, then the process name, then the file name,
     * so each process writes to its own directory. Nothing is written when getExternalFilesDir
     * returns null, and any exception is printed and swallowed.
     */
    private synchronized void saveToLocalFile(int type, String result, boolean append) {
        try {
            String pName = ProcessHelper.getCurrentProcessName(ApplicationContext.app);
            if (ApplicationContext.app.getExternalFilesDir(null) != null) {
                String dir = ApplicationContext.app.getExternalFilesDir(null)
                        .getAbsolutePath();
                String fName = "";
                StringBuilder sb = new StringBuilder();
                switch (type) {
                    case TYPE_TASK_AVG:
                        fName = dir + File.separator + pName + "/" + "task_avg_info.log";
                        break;
                    case TYPE_TASK_EXCUTE_TIME:
                        fName = dir + File.separator + pName + "/" + "task_excute_time.log";
                        break;
                    case TYPE_TASK_COUNT:
                        fName = dir + File.separator + pName + "/" + "task_count.log";
                        break;
                    case TYPE_TASK_WAIT_TIME:
                        fName = dir + File.separator + pName + "/" + "task_wait_time.log";
                        break;
                    case TYPE_TASK_ADD_TIME:
                        fName = dir + File.separator + pName + "/" + "task_add_time.log";
                        break;
                }

                sb.append(fName);
                FileHelper.string2File(result, sb.toString(), append);
            }
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(e);
        }

    }
}
