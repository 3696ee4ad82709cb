package org.velreren.android.corejar.debug;

/** Settings of a log printer: how many stack frames a line shows. */
public class DebugSettings {

    private int methodCount = 1;

    public int getMethodCount() {
        return methodCount;
    }

    public DebugSettings setMethodCount(int methodCount) {
        this.methodCount = methodCount;
        return this;
    }
}
