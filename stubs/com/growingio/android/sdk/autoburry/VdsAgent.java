package com.growingio.android.sdk.autoburry;

/**
 * Stand-in for GrowingIO's VdsAgent (analytics auto-tracking, not served). Its build plugin put a
 * hook beside each click, page and dialog call of the app; the app's own call already does the
 * work, so every hook here does nothing.
 */
public class VdsAgent {

    private VdsAgent() {
    }

    /**
     * This body is empty here, whereas GrowingIO's own agent records the clicked view as an
     * auto-tracked analytics event; none of the other hooks below records anything either.
     */
    public static void onClick(Object... args) {
    }

    public static void showDialog(Object... args) {
    }

    public static void showToast(Object... args) {
    }

    public static void onFragmentTransactionAdd(Object... args) {
    }

    public static void loadUrl(Object... args) {
    }

    public static void onBroadcastReceiver(Object... args) {
    }

    public static void onNewIntent(Object... args) {
    }

    public static void onFragmentTransactionReplace(Object... args) {
    }

    public static void showAtLocation(Object... args) {
    }

    public static void setFragmentUserVisibleHint(Object... args) {
    }

    public static void onFragmentResume(Object... args) {
    }

    public static void onFragmentPause(Object... args) {
    }

    public static void onFragmentHiddenChanged(Object... args) {
    }

    public static void onFragmentShow(Object... args) {
    }

    public static void onCheckedChanged(Object... args) {
    }

    public static void showDialogFragment(Object... args) {
    }

    public static void onPendingIntentGetBroadcastBefore(Object... args) {
    }

    public static void onPendingIntentGetBroadcastAfter(Object... args) {
    }

    public static void onFocusChange(Object... args) {
    }

    public static void setWebChromeClient(Object... args) {
    }

    public static void showAsDropDown(Object... args) {
    }

    public static void onStopTrackingTouch(Object... args) {
    }

    public static void onProgressChangedStart(Object... args) {
    }

    public static void onProgressChangedEnd(Object... args) {
    }

    public static void onNotify(Object... args) {
    }

    public static void onItemClick(Object... args) {
    }

    public static void showAlertDialogBuilder(Object... args) {
    }

    public static void onXiaoMiMessageClick(Object... args) {
    }

    public static void onXiaoMiMessageArrived(Object... args) {
    }

    public static void onReceiveLocation(Object... args) {
    }

    public static void onItemSelected(Object... args) {
    }

    public static void loadData(Object... args) {
    }
}
