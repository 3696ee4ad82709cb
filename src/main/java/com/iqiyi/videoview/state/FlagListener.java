/*
 * Callback contract for pushing an enabled flag and a visible flag.
 */
package com.iqiyi.videoview.state;

public interface FlagListener {

    void setEnabled(boolean enabled);

    void setVisible(boolean visible);
}
