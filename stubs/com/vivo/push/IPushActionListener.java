package com.vivo.push;

/**
 * Stand-in for the vivo push SDK (vendor host, not served): told the state (0 = success) of a turn on or off.
 */
public interface IPushActionListener {
    void onStateChanged(int state);
}
