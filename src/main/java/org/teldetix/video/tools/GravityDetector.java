/*
 * Turns accelerometer readings into one of three screen orientation codes plus a shake signal, and
 * reports them to a single IGravityDetectorListener. initGravityDetector must run first to cache
 * the SensorManager and accelerometer. enableGravityDetector then registers mSensorListener, whose
 * callbacks go through calculateOrientation and, for an accepted change, performScreenChange.
 * mCurrentModel holds the last orientation; updateGravityModel seeds it and each processed change
 * replaces it, which stops repeat callbacks. mEnabled, isShake and isSave decide which events
 * reach the listener.
 */
package org.teldetix.video.tools;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.SharedPreferencesFactory;

public class GravityDetector {
    private static final String TAG = "sensor";

    public static final int GRAVITY_MODEL_PORTRAIT = 0;//竖屏
    public static final int GRAVITY_MODEL_LANDSCAPE = 1;//正向横屏
    public static final int GRAVITY_MODEL_REVERSE_LANDSCAPE = 2;//反向横屏

    private Context mContext;
    private SensorManager mSM;
    private IGravityDetectorListener mGravityDetectorListener;
    private Sensor aSensor;
    /**
     * True after enableGravityDetector once a SensorManager exists; when false while events still
     * arrive, portrait targets are dropped.
     */
    private boolean mEnabled = false;//重力发射器是否可用
    private boolean isShake = false;
    /**
     * Set on the first strong shake of a shake session so the stored shake count grows at most
     * once per session; disableShake clears it.
     */
    private boolean isSave = false;

    private int mCurrentModel = -1;//当前位置

    public GravityDetector(Context context) {
        this.mContext = context;
    }

    /**
     * Stores the listener and lazily caches the SensorManager and default accelerometer; returns
     * false if either is missing, and enableGravityDetector then registers nothing.
     */
    public boolean initGravityDetector(IGravityDetectorListener listener) {
        mGravityDetectorListener = listener;
        if (mSM == null) {
            mSM = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        }

        if (mSM == null) {
            return false;
        }

        if (aSensor == null) {
            aSensor = mSM.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

        return aSensor != null;
    }

    /**
     * 1. reverse_landscape
     * 2. portrait
     * 3. landscape
     */
    public void updateGravityModel(Activity activity) {
        // Seeds mCurrentModel so a first reading that matches the current layout raises no
        // callback. Reverse landscape maps to its own model, three landscape constants map to
        // landscape, and every other value, including unspecified or sensor, counts as portrait.
        final int orientation = activity.getRequestedOrientation();
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {//反向横屏
            mCurrentModel = GRAVITY_MODEL_REVERSE_LANDSCAPE;
        } else if (orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                && orientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                && orientation != ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE) {
            mCurrentModel = GRAVITY_MODEL_PORTRAIT;
        } else {
            mCurrentModel = GRAVITY_MODEL_LANDSCAPE;
        }
    }


    public void disableGravityDetector() {
        DebugLog.log(TAG, "disableGravityDetector");
        if (mSM != null) {
            // Unregistering stops sensor callbacks entirely, unlike disableLockScrGravityDetector.
            mSM.unregisterListener(mSensorListener);
            mEnabled = false;
        }
    }

    public void disableLockScrGravityDetector() {
        DebugLog.log(TAG, "disableLockScrGravityDetector");
        if (!mEnabled)
            return;
        if (mSM != null) {

            // Only clears mEnabled and leaves the listener registered, so events keep arriving;
            // calculateOrientation then drops portrait targets but still forwards landscape ones.
            mEnabled = false;
        }
    }

    public void release() {
        if (mSM != null) {
            try {
                mSM.unregisterListener(mSensorListener);
                // Dropping both references means no further callbacks reach the old listener.
                mGravityDetectorListener = null;
                mSensorListener = null;
                mEnabled = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void disableShake() {
        this.isShake = false;
        // Clearing isSave lets the next enableShake session add one more shake to the stored
        // count.
        this.isSave = false;
    }

    public void enableShake() {
        this.isShake = true;
    }

    public void enableGravityDetector() {
        DebugLog.log(TAG, "enableGravityDetector");

        // Guard keeps repeated calls from registering the listener more than once.
        if (mEnabled) {
            return;
        }

        if (mSM != null) {
            if (aSensor != null) {
                // SENSOR_DELAY_UI sets the event rate, which the five-event debounce in
                // calculateOrientation thins further.
                mSM.registerListener(mSensorListener, aSensor, SensorManager.SENSOR_DELAY_UI);
            }
            mEnabled = true;
        }
    }

    /**
     * 防抖计数：每5次传感器回调才处理一次方向判断
     */
    private int isValidData = 0;

    SensorEventListener mSensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            calculateOrientation(event);
        }

        @Override
        public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
        }
    };

    private void calculateOrientation(SensorEvent event) {

        // 摇一摇逻辑
        if (isShake && event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Runs on every accelerometer event before the debounce, so shake detection is not
            // thinned. A reading above 13 m/s² in magnitude on any axis counts, while resting
            // gravity of about 9.8 stays below it.
            float[] values = event.values;
            if (Math.abs(values[0]) > 13 ||
                    Math.abs(values[1]) > 13 ||
                    Math.abs(values[2]) > 13) {
                if (mGravityDetectorListener != null) {
                    mGravityDetectorListener.onDoShake();
                }
                if (!isSave) {
                    isSave = true;
                    // The stored count grows by one per session and stops at 3: a stored 2 becomes
                    // 3, and a stored 3 is left as it is.
                    int n = SharedPreferencesFactory.get(mContext, "SHAKE_COUNT", 0);
                    if (n < 3) {
                        SharedPreferencesFactory.set(mContext, "SHAKE_COUNT", ++n);
                        if (DebugLog.isDebug()) {
                            DebugLog.e(TAG, "摇一摇 doShakeClose : " + n);
                        }
                    }
                }
            }
        }

        // 旋转屏幕逻辑
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Skips four events and handles the fifth: the counter goes 1, 2, 3, 4 on four early
            // returns, then the fifth call sees 4, resets to 0 and classifies.
            if (isValidData < 4)//抖动计数
            {
                isValidData++;
                return;
            }
            isValidData = 0;
            final float[] values = event.values;
            int targetModel = -1;
            // Values are gravity components in m/s² along the device axes. A reading of (0, 9.8,
            // 0.5) passes the portrait test, (9.8, 0, 1) gives landscape, and (-9.8, 0, 1) gives
            // reverse landscape. Flat on a table, (0, 0, 9.8) matches none and is ignored.
            if (values[0] >= -4 && values[0] < 4 && values[1] > 5 && values[2] <= 9) {
                targetModel = GRAVITY_MODEL_PORTRAIT;
            } else if (values[0] > 4 && values[1] >= -3 && values[1] <= 3 && values[2] <= 7) {
                targetModel = GRAVITY_MODEL_LANDSCAPE;
            } else if (values[0] < -4 && values[1] >= -3 && values[1] <= 3 && values[2] <= 7) {
                targetModel = GRAVITY_MODEL_REVERSE_LANDSCAPE;
            }

            // Unmatched readings and readings equal to mCurrentModel raise nothing, so a held
            // orientation fires only once.
            if (targetModel == -1 || targetModel == mCurrentModel) {
                return;
            }

            // After disableLockScrGravityDetector, landscape flips still pass, but a return to
            // portrait is dropped.
            if (!mEnabled) {
                if (targetModel == GRAVITY_MODEL_PORTRAIT) {
                    return;
                }
            }

            performScreenChange(targetModel);
        }

    }

    /**
     * 执行重力屏幕切换
     *
     * @param targetModel 切换类型
     */
    private void performScreenChange(int targetModel) {

        // When this returns true, every target model is forwarded to its matching listener method.
        if (PlayerTools.isOpenAutoRotationSwitch(mContext)) {
            // 跟随系统 则从此分支切换
            if (targetModel == GRAVITY_MODEL_PORTRAIT) {

                if (mGravityDetectorListener != null) {
                    mGravityDetectorListener.onScreenChangeToPortrait();
                }

            } else if (targetModel == GRAVITY_MODEL_LANDSCAPE) {

                if (mGravityDetectorListener != null) {
                    mGravityDetectorListener.onScreenChangeToLandscape();
                }

            } else if (targetModel == GRAVITY_MODEL_REVERSE_LANDSCAPE) {

                if (mGravityDetectorListener != null) {
                    mGravityDetectorListener.onScreenChangeToReverseLandscape();
                }

            }


        } else {
            // 不跟随系统切换逻辑
            //仅在系统横屏状态下，重力改变正反横屏状态
            final int currentOrientation = mContext.getResources().getConfiguration().orientation;
            // Otherwise a change is forwarded only when the configuration is already landscape and
            // the target is a landscape model; portrait targets, and any change while in portrait,
            // are only logged.
            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (targetModel == GRAVITY_MODEL_LANDSCAPE) {
                    if (mGravityDetectorListener != null) {
                        mGravityDetectorListener.onScreenChangeToLandscape();
                    }
                } else if (targetModel == GRAVITY_MODEL_REVERSE_LANDSCAPE) {
                    if (mGravityDetectorListener != null) {
                        mGravityDetectorListener.onScreenChangeToReverseLandscape();
                    }
                } else {
                    if (DebugLog.isDebug()) {
                        DebugLog.i(TAG, "ignore current screen change from gravity detector, because mCurrentModel= ", gravityModelToString(mCurrentModel), ", targetModel=", gravityModelToString(targetModel));
                    }
                }
            } else {
                if (DebugLog.isDebug()) {
                    DebugLog.i(TAG, "ignore current screen change from gravity detector, because mCurrentModel= ", gravityModelToString(mCurrentModel), ", targetModel=", gravityModelToString(targetModel));
                }
            }
        }

        // Updated even when the change was dropped, so the same target won't fire again until
        // readings move to another model.
        this.mCurrentModel = targetModel;

    }


    /**
     * 获取当前的方向
     */
    public int getCurrentModel() {
        return mCurrentModel;
    }

    /**
     * Used only in debug logs; unknown codes, such as the initial -1, give an empty string.
     */
    private String gravityModelToString(int targetModel) {
        if (targetModel == GRAVITY_MODEL_PORTRAIT) {
            return "GRAVITY_MODEL_PORTRAIT";
        }

        if (targetModel == GRAVITY_MODEL_LANDSCAPE) {
            return "GRAVITY_MODEL_LANDSCAPE";
        }

        if (targetModel == GRAVITY_MODEL_REVERSE_LANDSCAPE) {
            return "GRAVITY_MODEL_REVERSE_LANDSCAPE";
        }

        return "";
    }

    /**
     * onDoShake fires on every qualifying reading while shake is enabled, with no debounce.
     */
    public interface IGravityDetectorListener {

        void onScreenChangeToPortrait();

        void onScreenChangeToLandscape();

        void onScreenChangeToReverseLandscape();

        void onDoShake();
    }

    @Deprecated
    public void resetLastStoredOritation() {
        /**
         * no use... This method empty impl.
         */
    }

}
