/*
 * Holds one task with its permits, state, delay, running thread and id, all taken from a Builder.
 * Builder defaults are Permits.NONE, State.ENQUEUED, no delay, BACKGROUND_THREAD and a random
 * UUID. Only the state can change after construction.
 */
package org.velreren.basecore.taskmanager;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.velreren.basecore.utils.StringUtils;

public class TaskRequest {
    private Permits mPermits;
    private Task mTask;
    private State mState;
    private String mTaskClassName;
    /**
     * Taken from the builder, whose UUID is fixed when the builder is created. Two requests built
     * from the same builder therefore share an id.
     */
    private UUID mId;
    /**
     * Stored already converted to milliseconds by setInitialDelayTime.
     */
    private long mDelayTime;//任务初始化的延时时间单位毫秒
    private RunningThread mRunningThread;


    /**
     * Calls mTask.getName(), so a builder made with a null task throws NullPointerException here.
     */
    public TaskRequest(Builder builder) {
        this.mId = builder.mId;
        this.mTask = builder.mTask;
        this.mState = builder.mState;
        // If StringUtils.isEmpty reports the name as empty, mTaskClassName stays null.
        if (!StringUtils.isEmpty(mTask.getName())) {
            mTaskClassName = mTask.getName();
        }
        this.mDelayTime = builder.mDelayTime;
        this.mPermits = builder.mPermits;
        this.mRunningThread = builder.mRunningThread;
    }

    public UUID getId() {
        return mId;
    }

    public Task getTask() {
        return mTask;
    }

    public State getState() {
        return mState;
    }

    /**
     * The only mutator, so a request's state can move on after it is built.
     */
    public void setState(State mState) {
        this.mState = mState;
    }

    public long getDelayTime() {
        return mDelayTime;
    }

    public String getTaskClassName() {
        return mTaskClassName;
    }

    public boolean hasPermits() {
        // This is an identity check against the shared NONE instance, because Permits does not
        // override equals. Any other Permits, even one with all flags false, counts as having
        // permits.
        return !(Permits.NONE.equals(mPermits));
    }

    public Permits getPermits() {
        return mPermits;
    }

    public RunningThread getRunningThread() {
        return mRunningThread;
    }

    public static class Builder {
        Task mTask;
        /**
         * Defaults mean a request built with only a task runs in the background with no delay and
         * no permits, in state ENQUEUED.
         */
        Permits mPermits = Permits.NONE;
        State mState = State.ENQUEUED;
        long mDelayTime = 0;
        RunningThread mRunningThread = RunningThread.BACKGROUND_THREAD;
        /**
         * Generated once when the builder is created, not once per build.
         */
        UUID mId = UUID.randomUUID();

        /**
         * {@link Task} 为不能为空的字段，可以放在构造函数里。
         * @param task {@link Task}
         */
        public Builder(Task task) {
            // Not checked here; a null task fails later, in the TaskRequest constructor.
            mTask = task;
        }

        public Builder setPermits(Permits permits) {
            this.mPermits = permits;
            return getThis();
        }

        /**
         * Initial {@link State} for this work.
         *
         * @param state initial {@link State}
         * @return {@link Builder}
         */
        public Builder setInitialState(State state) {
            mState = state;
            return getThis();
        }

        public Builder setInitialDelayTime(long duration, TimeUnit timeUnit) {
            // Converted with TimeUnit, e.g. (2, SECONDS) stores 2000.
            mDelayTime = timeUnit.toMillis(duration);
            return getThis();
        }

        /**
         * Set the executing thread for task
         * @param thread {@link RunningThread}
         * @return {@link Builder}
         */
        public Builder setRunningThread(RunningThread thread) {
            mRunningThread = thread;
            return getThis();
        }

        public TaskRequest build() {
            return new TaskRequest(this);
        }

        /**
         * Every setter returns through this, which gives back the same builder so calls can be
         * chained.
         */
        Builder getThis(){
            return this;
        }
    }
}
