/*
 * Groups the dismissal callback that DecPopContainer fires when its exit animation ends.
 */
package com.velreren.animation.utils.popwindow;

public class DecPopCallbacks
{
    public interface OnDismissListener
    {
        public void onDismiss();
    }
}
