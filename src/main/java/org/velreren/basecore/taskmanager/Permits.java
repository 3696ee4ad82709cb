/*
 * Fixed set of boolean run conditions for a task. Instances are made only through Builder, whose
 * flags all default to false. NONE is the shared all-false instance. TaskRequest checks for NONE
 * by identity, so a separately built all-false Permits still counts as having permits.
 */
package org.velreren.basecore.taskmanager;

public class Permits {
    /**
     * Each flag is copied from the builder once and has no setter, so a built Permits never
     * changes.
     */
    private boolean mRequiresMemoryNotLow;
    private boolean mRequiresDeviceNotLow;
    private boolean mRequiresCPUNotLow;
    /**
     * Filled from the builder's window-foreground flag; no builder setter writes a
     * run-in-background value directly.
     */
    private boolean mRequiresRunInBackground;//true 当window处在foreground的时候可执行
    private boolean mRequiresAdIsShow;
    private boolean mRequiresMainCardShow;
    private boolean mRequiresWelcomeActivity;
    private boolean mRequiresApplicationDelay;
    private boolean mRequiresFirstActivity;

    /**
     * Private, so Builder.build is the only way to create one. Changing the builder later does not
     * affect Permits already built.
     */
    private Permits(Builder builder) {
        this.mRequiresMemoryNotLow = builder.mRequiresMemoryNotLow;
        this.mRequiresDeviceNotLow = builder.mRequiresDeviceNotLow;
        this.mRequiresCPUNotLow = builder.mRequiresCPUNotLow;
        this.mRequiresRunInBackground = builder.mRequiresWindowForeground;
        this.mRequiresAdIsShow = builder.mRequiresAdIsShow;
        this.mRequiresMainCardShow = builder.mRequiresMainCardShow;
        this.mRequiresWelcomeActivity = builder.mRequiresWelcomeActivity;
        this.mRequiresApplicationDelay = builder.mRequiresApplicationDelay;
        this.mRequiresFirstActivity = builder.mRequiresFirstActivity;
    }

    /**
     * @return true 内存不为low时，可以运行；
     */
    public boolean isRequiresMemoryNotLow() {
        return mRequiresMemoryNotLow;
    }

    /**
     * @return true 磁盘空间不为low时，可以运行；
     */
    public boolean isRequiresDeviceNotLow() {
        return mRequiresDeviceNotLow;
    }

    /**
     * 处理器比较空闲的时候，可以运行；
     */
    public boolean isRequiresCPUNotLow() {
        return mRequiresCPUNotLow;
    }

    /**
     * 当window处在foreground的时候可执行
     */
    public boolean isRequiresRunInBackground() {
        // Returns the value passed to Builder.setRequiresWindowForeground.
        return mRequiresRunInBackground;
    }

    public boolean isRequiresAdIsShow() {
        return mRequiresAdIsShow;
    }

    public boolean isRequiresMainCardShow() {
        return mRequiresMainCardShow;
    }

    public boolean isRequiresWelcomeActivity() {
        return mRequiresWelcomeActivity;
    }

    /**
     * Returns the value passed to Builder.setRequiresApplicationDelay; note the extra "m" in this
     * getter's name.
     */
    public boolean ismRequiresApplicationDelay() {
        return mRequiresApplicationDelay;
    }

    public boolean isRequiresFirstActivity() {
        return mRequiresFirstActivity;
    }

    /**
     * {@link Permits} 一个builder
     */
    public final static class Builder {
        //默认为false
        private boolean mRequiresMemoryNotLow = false;
        //默认为false
        private boolean mRequiresDeviceNotLow = false;
        //默认为false
        private boolean mRequiresCPUNotLow = false;
        /**
         * Copied into Permits as mRequiresRunInBackground.
         */
        private boolean mRequiresWindowForeground = false;
        /**
         * This and the fields below default to false, so any condition not set imposes no
         * requirement.
         */
        private boolean mRequiresAdIsShow = false;
        private boolean mRequiresMainCardShow = false;
        private boolean mRequiresWelcomeActivity = false;
        private boolean mRequiresApplicationDelay = false;
        private boolean mRequiresFirstActivity = false;

        /**
         * @param requiresMemoryNotLow true 内存不为low时，可以运行；
         * @return {@link Builder}
         */
        public Builder setRequiresMemoryNotLow(boolean requiresMemoryNotLow) {
            // Each setter returns this same builder, so calls chain, e.g. new
            // Builder().setRequiresMemoryNotLow(true).setRequiresCPUNotLow(true).build().
            mRequiresMemoryNotLow = requiresMemoryNotLow;
            return this;
        }

        /**
         * @param requiresDeviceNotLow true 磁盘空间不为low时，可以运行；
         * @return {@link Builder}
         */
        public Builder setRequiresDeviceNotLow(boolean requiresDeviceNotLow) {
            mRequiresDeviceNotLow = requiresDeviceNotLow;
            return this;
        }

        /**
         * @param requiresCPUNotLow true 处理器比较空闲的时候，可以运行；
         * @return {@link Builder}
         */
        public Builder setRequiresCPUNotLow(boolean requiresCPUNotLow) {
            mRequiresCPUNotLow = requiresCPUNotLow;
            return this;
        }

        /**
         * 当window处在foreground的时候可执行
         * @return {@link Builder}
         */
        public Builder setRequiresWindowForeground(boolean requiresWindowForeground) {
            // Passing true here is what later makes isRequiresRunInBackground return true.
            mRequiresWindowForeground = requiresWindowForeground;
            return this;
        }

        public Builder setRequiresAdIsShow(boolean requiresAdIsShow) {
            this.mRequiresAdIsShow = requiresAdIsShow;
            return this;
        }

        public Builder setRequiresMainCardIsShow(boolean requiresMainCardShow) {
            this.mRequiresMainCardShow = requiresMainCardShow;
            return this;
        }

        public Builder setRequiresWelcomeActivity(boolean requiresWelcomeActivity) {
            this.mRequiresWelcomeActivity = requiresWelcomeActivity;
            return this;
        }

        public Builder setRequiresApplicationDelay(boolean requiresApplicationDelay) {
            this.mRequiresApplicationDelay = requiresApplicationDelay;
            return this;
        }

        public Builder setRequiresFirstActivity(boolean requiresFirstActivity) {
            this.mRequiresFirstActivity = requiresFirstActivity;
            return this;
        }

        public Permits build() {
            // Each call makes a new Permits. Permits does not override equals, so two builds with
            // identical flags are different objects, and neither equals NONE.
            return new Permits(this);
        }
    }

    /**
     * 任务无条件执行
     */
    public static final Permits NONE = (new Builder()).build();
}
