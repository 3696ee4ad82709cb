package com.baidu.location;

/** Stand-in for the Baidu location SDK (not served): positions come from Android's LocationManager (last known fix), with no address lookup. */
public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);

    public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
    }
}
