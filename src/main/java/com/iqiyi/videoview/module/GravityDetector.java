/*
 * Turns accelerometer readings into screen-orientation requests. The constructor looks up the
 * accelerometer, enable registers the listener, disable unregisters it, and release unregisters
 * and drops every reference. Every fifth sensor event is classified as portrait, landscape or
 * reverse landscape, and the first classified reading only sets the baseline. After that, each
 * change goes through handleOrientationChange, which calls the OrientationController or refreshes
 * the Updatable depending on detectState, the auto-rotation switch and the activity's requested
 * orientation.
 */
package com.iqiyi.videoview.module;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.iqiyi.videoview.viewcomponent.Updatable;

import org.teldetix.video.tools.PlayerTools;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.ExceptionUtils;

/**
 * 重力感应器
 */
public class GravityDetector {

    /**
     * Sensor
     */
    private Sensor sensor;

    /**
     * 重力感应器是否开启开关
     * disable: -3, disablePortrait:2, enable:3
     */
    private int detectState = -3;

    /**
     * 传感器事件计数，每5次事件才处理一次
     */
    private int stableCount = 0;

    /**
     * 上次手机状态
     * -1 startup, 0 ORIENTATION_PORTRAIT, 1 ORIENTATION_LANDSCAPE, 2 ORIENTATION_REVERSE_LANDSCAPE
     */
    private int lastOrientation = -1;

    /**
     * SensorEventListener
     */
    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Any exception from classifying or switching is caught here so it does not leave the
            // sensor callback; the stack trace is printed only when DebugLog.isDebug() is true.
            try {
                onSensorEvent(event);
            } catch (Exception e) {
                if (DebugLog.isDebug()) {
                    ExceptionUtils.printStackTrace(e);
                }
            }
        }

        // Nothing is needed here because only event values are used.
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Activity
     */
    private Activity activity;

    /**
     * SensorManager
     */
    private SensorManager sensorManager;

    /**
     * updatable view
     */
    private Updatable viewComponent;

    /**
     * OrientationController
     */
    private OrientationController orientationController;

    /**
     * constructor
     *
     * @param activity activity
     */
    public GravityDetector(Activity activity) {
        this.activity = activity;
        // activity must be assigned first, because initSensor gets the SensorManager from its
        // application context.
        initSensor();
    }

    /**
     * init Sensor
     */
    @SuppressLint("WrongConstant")
    private void initSensor() {
        // With a null activity the SensorManager and sensor stay null, so a later enable leaves
        // detectState at -3 and no events arrive.
        if (activity != null) {
            Context mContext = activity.getApplicationContext();
            if (sensorManager == null) {
                sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
            }

            // getDefaultSensor returns null on a device without an accelerometer; enable then sets
            // state 3 without registering anything.
            if (null != sensorManager && sensor == null) {
                sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            }
        }
    }

    /**
     * 3 means enable.
     */
    public void enable() {
        // Only state 3 returns early; from -3 or 2 the code goes on to register the listener and
        // set state 3.
        if (detectState == 3) {
            DebugLog.i("VideoGravityDetechor", " prepare enable GravityDetector, but current is enable.");
            return;
        }
        DebugLog.i("VideoGravityDetechor", "enable GravityDetector.");

        if (null != sensorManager) {
            if (sensor != null) {
                sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_UI);
            }
            // The state becomes 3 whenever a SensorManager exists, even if no accelerometer was
            // found.
            detectState = 3;
        }
    }

    /**
     * -3 means disable.
     */
    public void disable() {
        if (detectState == -3) {
            DebugLog.i("VideoGravityDetechor", " prepare diable GravityDetector, but current is disable.");
            return;
        }

        DebugLog.i("VideoGravityDetechor", " disable GravityDetector.");

        if (null != sensorManager) {
            // Without a SensorManager the state is left unchanged.
            sensorManager.unregisterListener(sensorListener);
            detectState = -3;
        }

    }

    /**
     * 2 means disable portrait
     */
    public void disablePortrait() {
        // Only a disabled detector is refused; state 2 keeps the listener registered and only
        // makes onSensorEvent skip changes whose target is portrait.
        if (detectState == -3) {
            DebugLog.i("VideoGravityDetechor", " prepare diable portrait GravityDetector, but current is disable.");
            return;
        }

        DebugLog.i("VideoGravityDetechor", " disable portrait GravityDetector.");

        detectState = 2;
    }


    /**
     * 释放重力感应
     */
    public void release() {
        // disable must run before the fields are cleared because it needs sensorManager to
        // unregister; initSensor is not called again, so enable after release does nothing.
        disable();
        orientationController = null;
        sensorManager = null;
        sensor = null;
        activity = null;
    }

    /**
     * @param orientationController OrientationController callback
     */
    public void setOrientationController(OrientationController orientationController) {
        // Can be set or replaced at any time; with none set, sensor changes still update
        // lastOrientation but switch nothing.
        this.orientationController = orientationController;
    }

    /**
     * Callback if sensor event changed.
     *
     * @param event SensorEvent
     */
    private void onSensorEvent(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Only every fifth accelerometer event is processed: events one to four raise
            // stableCount to 4, and the fifth resets it to 0 and goes on.
            if (stableCount < 4) {
                stableCount++;
                return;
            }

            stableCount = 0;

            float[] values = event.values;
            // Values are accelerations along the device axes: x 0, y 9.8, z 0 gives 0, x 9.8, y 0,
            // z 0 gives 1, and x -9.8 gives 2. An x of exactly 4.0 fits neither the portrait range
            // (x < 4) nor landscape (x > 4), so that sample is dropped.
            int currentOrientation;
            // 0 ORIENTATION_PORTRAIT, 1 ORIENTATION_LANDSCAPE, 2 ORIENTATION_REVERSE_LANDSCAPE, others are ignored.
            if (values[0] >= -4.0f && values[0] < 4.0f && values[1] > 5.0f && values[2] <= 9.0f) {
                currentOrientation = 0;
            } else if (values[0] > 4.0f && values[1] >= -3.0f && values[1] <= 3.0f && values[2] <= 7.0f) {
                currentOrientation = 1;
            } else if (values[0] < -4.0f && values[1] >= -3.0f && values[1] <= 3.0f && values[2] <= 7.0f) {
                currentOrientation = 2;
            } else {
                // Samples outside all three ranges, such as x 0, y 0, z 9.8, change nothing, not
                // even lastOrientation.
                return;
            }

            // The first classified reading after creation only sets the baseline, so no switch
            // happens at startup.
            if (lastOrientation == -1) {
                lastOrientation = currentOrientation;
                return;
            }

            if (currentOrientation != lastOrientation) {
                int current = getRequestedOrientationType();
                // The change is skipped when state is 2 and the target is portrait, or state is 1
                // and the target is either landscape. A skipped change leaves lastOrientation as
                // it was, so the check repeats on each later sample.
                if (!((detectState == 2 && currentOrientation == 0)
                        || (detectState == 1 && (currentOrientation == 1 || currentOrientation == 2)))) {
                    handleOrientationChange(current, currentOrientation);
                }
            }
        }
    }

    /**
     * get current orientation state.
     *
     * @return 0 portrait, 1 landscape, 2 reverse landscape
     */
    private int getRequestedOrientationType() {
        // Maps the activity's requested orientation to 0, 1 or 2; any other value, and a null
        // activity, count as portrait 0.
        int current = 0;
        if (this.activity != null) {
            int orientation = this.activity.getRequestedOrientation();
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                current = 2;
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE) {
                current = 1;
            }
        }
        return current;
    }

    /**
     * 处理手机状态变动
     *
     * @param current current orientation state in activity
     * @param currentOrientation new orientation state.
     */
    private void handleOrientationChange(int current, int currentOrientation) {
        // When PlayerTools.isOpenAutoRotationSwitch(activity) returns true, every target
        // orientation is followed.
        if (PlayerTools.isOpenAutoRotationSwitch(activity)) {
            if (currentOrientation == 0) {
                // A set viewComponent takes over the portrait case: it is refreshed, and
                // switchToPortrait is not called.
                if (viewComponent != null) {
                    viewComponent.refresh();
                } else {
                    if (null != orientationController) {
                        orientationController.switchToPortrait();
                    }
                }
            } else if (currentOrientation == 1) {
                if (null != orientationController) {
                    orientationController.switchToLandscape();
                }
            } else if (currentOrientation == 2) {
                if (null != orientationController) {
                    orientationController.switchToReverseLandscape();
                }
            }
        } else {
            // With the switch off, moves happen only between the two landscape forms. For example,
            // current 1 with target 2 calls switchToReverseLandscape, while a portrait current or
            // a portrait target is only logged.
            if (current != 1 && current != 2) {
                if (DebugLog.isDebug()) {
                    DebugLog.i("VideoGravityDetechor", "ignore current screen change from gravity detector, "
                            + "because current= ", orientationName(current),
                            ", target=", orientationName(currentOrientation));
                }
            } else {
                if (currentOrientation == 1) {
                    if (null != orientationController) {
                        orientationController.switchToLandscape();
                    }
                } else if (currentOrientation == 2) {
                    if (null != orientationController) {
                        orientationController.switchToReverseLandscape();
                    }
                } else {
                    if (DebugLog.isDebug()) {
                        DebugLog.i("VideoGravityDetechor", "ignore current screen change from gravity detector, "
                                + "because current= ", orientationName(current),
                                ", target= ", orientationName(currentOrientation));
                    }
                }
            }
        }

        // Updated after every handled change, logged ones included, so the same target does not
        // fire again until the sensor reports a different orientation.
        lastOrientation = currentOrientation;
    }

    /**
     * @param orientation orientation type: 0 portrait, 1 landscape, 2 reverse landscape
     * @return orientation string name
     */
    private String orientationName(int orientation) {
        String name;
        switch (orientation) {
            case 0:
                name = "ORIENTATION_PORTRAIT";
                break;
            case 1:
                name = "ORIENTATION_LANDSCAPE";
                break;
            case 2:
                name = "ORIENTATION_REVERSE_LANDSCAPE";
                break;
            default:
                // Unknown values fall back to their number, so -1 gives "-1".
                name = orientation + "";
                break;
        }
        return name;
    }
}
