/*
 * Receives batches of task ids whose permits have been judged met or not met.
 */
package org.velreren.basecore.taskmanager.impl.permits;

import java.util.List;

public interface TaskPermitsCallback {
    void onAllConstraintsMet(List<String> taskIds);

    void onAllConstraintsNotMet(List<String> taskIds);
}
