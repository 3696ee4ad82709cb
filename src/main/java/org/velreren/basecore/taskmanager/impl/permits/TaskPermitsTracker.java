/*
 * Fans permit-gated requests out to six permit controllers and turns their reports back into
 * scheduler calls. updatePermitTaskList adds or removes a batch at every controller. A controller
 * reports ids through onPermitMet, where they are filtered by areAllPermitsMet, and the surviving
 * ids go to the TaskPermitsCallback given at construction.
 */
package org.velreren.basecore.taskmanager.impl.permits;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.taskmanager.TaskRequest;
import org.velreren.basecore.taskmanager.impl.permits.controller.AdIsShowController;
import org.velreren.basecore.taskmanager.impl.permits.controller.AppRunInBackgroundController;
import org.velreren.basecore.taskmanager.impl.permits.controller.ApplicationDelayController;
import org.velreren.basecore.taskmanager.impl.permits.controller.FirstActivityController;
import org.velreren.basecore.taskmanager.impl.permits.controller.MainCardIsShowController;
import org.velreren.basecore.taskmanager.impl.permits.controller.PermitController;
import org.velreren.basecore.taskmanager.impl.permits.controller.WelcomeActivityController;

public class TaskPermitsTracker implements OnPermitUpdatedCallback {
    private static final String TAG = "TaskPermitsTracker";

    private TaskPermitsCallback mConstraintsCallback;
    private final PermitController[] mConstraintControllers;

    /**
     * Each controller is built with this tracker as its callback.
     */
    public TaskPermitsTracker(TaskPermitsCallback callback) {
        mConstraintsCallback = callback;

        // Register all permit controllers here.
        mConstraintControllers =
                new PermitController[]{
                        new AdIsShowController(this),
                        new MainCardIsShowController(this),
                        new AppRunInBackgroundController(this),
                        new WelcomeActivityController(this),
                        new ApplicationDelayController(this),
                        new FirstActivityController(this)
                };
    }

    /**
     * The scheduler calls this with isAdd true when it registers permit-gated requests, and with
     * false once it has dispatched them.
     */
    public void updatePermitTaskList(List<TaskRequest> taskRequests, boolean isAdd){
        for (PermitController controller : mConstraintControllers) {
            if(isAdd){
                controller.addTask(taskRequests);
            }else{
                controller.removeTask(taskRequests);
            }
        }
    }

    /**
     * Returns true as soon as any single controller reports the task permitted, and false only
     * when none of the six does. The first controller that permits the task ends the scan.
     */
    private boolean areAllPermitsMet(String taskId) {
        for (PermitController controller : mConstraintControllers) {
            if (controller.isTaskPermitted(taskId)) {
                DebugLog.log(TAG, String.format("Task %s not constrained by %s", taskId, controller.getClass().getSimpleName()));
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPermitMet(List<String> taskIds) {
        List<String> workSpecIds = new ArrayList<>();
        for(String taskId:taskIds){
            if (areAllPermitsMet(taskId)) {
                DebugLog.log(TAG, String.format("Permits met for %s", taskIds));
                workSpecIds.add(taskId);
            }
        }

        // The callback is invoked even when no id passed the filter, in which case it receives an
        // empty list.
        if (mConstraintsCallback != null) {
            mConstraintsCallback.onAllConstraintsMet(workSpecIds);
        }
    }

    @Override
    public void onPermitNotMet(List<String> taskIds) {
    }
}
