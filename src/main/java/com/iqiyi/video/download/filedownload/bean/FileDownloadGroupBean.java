/*
 * Holds the state of a group of file downloads: the task list, the item currently downloading,
 * byte and task counters, and error details. Its getters turn these counters into display strings
 * and ratios, such as a combined progress line built from the group name, task count and current
 * item.
 */
package com.iqiyi.video.download.filedownload.bean;

import java.util.List;

import org.velreren.video.module.download.exbean.FileDownloadObject;

public class FileDownloadGroupBean {
    //当前下载项目
    private FileDownloadObject curDownloadObject;
    //整个任务列表
    private List<FileDownloadObject> taskList;
    private String groupName;
    private long completeSize;
    private long totalSize;
    //完成的任务数量
    private int completeTasks;
    //任务总数量
    private int totalTasks;
    private float percent;

    //其它参数
    private String errorInfo;
    private String errorCode;

    public List<FileDownloadObject> getFileDownloadObjectList() {
        return fileDownloadObjectList;
    }

    public void setFileDownloadObjectList(List<FileDownloadObject> fileDownloadObjectList) {
        this.fileDownloadObjectList = fileDownloadObjectList;
    }

    /**
     * Kept apart from taskList; no code in this class links the two lists.
     */
    private List<FileDownloadObject> fileDownloadObjectList;

    public FileDownloadGroupBean(){
    }

    public String getDownloadingInfo(){
        // Example: group "a", 3 of 4 tasks and no current item gives "a--3/4--NoTaskName--0.0".
        return groupName+"--"+getProgressInfo()+"--"+getCurTaskName()+"--"+getCurTaskPercent();
    }
    public FileDownloadObject getCurDownloadObject(){
        return curDownloadObject;
    }

    public void setCurDownloadObject(FileDownloadObject object){
        curDownloadObject = object;
    }

    public String getCurTaskName(){
        if(curDownloadObject!=null){
            return curDownloadObject.getFileName();
        }else {
            return "NoTaskName";
        }
    }

    public float getCurTaskPercent(){
        if(curDownloadObject!=null){
            // Passes through the current item's download percent, or 0 when no item is set.
            return curDownloadObject.getDownloadPercent();
        }else {
            return 0.0f;
        }
    }

    /**
     * 获取整个任务组的下载进度
     */
    public String getProgressInfo(){
        // Example: 3 complete of 4 total gives "3/4"; both counters come only from the setters.
        return completeTasks+"/"+totalTasks;
    }

    /**
     * 获取所有任务的完成度
     */
    public float getTaskProgress(){
        // Float division, so 3 of 4 gives 0.75; with totalTasks 0 it returns Infinity, or NaN when
        // completeTasks is also 0, rather than throwing.
        return (float)completeTasks/(float)totalTasks;
    }

    public float getPercent() {
        // Returns a fraction, not a percentage: 50 of 200 bytes gives 5000/200 = 25.0, then
        // divided by 100 = 0.25. A zero total returns 0 instead of dividing by zero.
        if(totalSize!=0){
            return (completeSize*100.0f/(float)(totalSize))/(float)100;
        }else {
            return 0.0f;
        }
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public List<FileDownloadObject> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<FileDownloadObject> taskList) {
        this.taskList = taskList;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public long getCompleteSize() {
        return completeSize;
    }

    public void setCompleteSize(long completeSize) {
        this.completeSize = completeSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public int getCompleteTasks() {
        return completeTasks;
    }

    public void setCompleteTasks(int completeTasks) {
        this.completeTasks = completeTasks;
    }

    public int getTotalTasks() {
        return totalTasks;
    }

    public void setTotalTasks(int totalTasks) {
        this.totalTasks = totalTasks;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
