/*
 * Acts as the placeholder passport module that ModuleManager.getModule hands out when no real
 * passport module is found, answering every query and action with fixed empty values. Building the
 * singleton installs a user-tracker factory whose create returns null. getDataFromModule returns a
 * default chosen by the bean's action when the bean carries the action module value.
 * sendDataToModule reports onFail to any callback. Both release the incoming bean in a finally
 * block, so callers must not reuse it after the call.
 */
package org.velreren.video.module.icommunication.empty;

import android.support.v4.util.Pair;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;

import java.util.LinkedList;

import org.velreren.video.module.event.passport.UserTrackerFactory;
import org.velreren.video.module.icommunication.BaseCommunication;
import org.velreren.video.module.icommunication.Callback;

public class PassportEmptyModule extends BaseCommunication<PassportExBean> {

    /**
     * The constructor runs once, through SingletonHolder, so the null-returning tracker factory is
     * installed on the first get() call.
     */
    private PassportEmptyModule() {
        UserTrackerFactory.get().setSdkUserTrackerFactory(new UserTrackerFactory.ISdkUserTrackerFactory() {
            @Override
            public UserTrackerFactory.ISdkUserTracker create() {
                return null;
            }
        });
    }

    public static PassportEmptyModule get() {
        return SingletonHolder.instance;
    }

    /**
     * Loaded only on the first get(); JVM class initialization is serialized, so two threads
     * calling get() still share one instance.
     */
    private static class SingletonHolder {
        private static PassportEmptyModule instance = new PassportEmptyModule();
    }

    @Override
    public <V> V getDataFromModule(PassportExBean passportEx) {
        // The default is computed before the finally block releases the bean. A bean without the
        // 0x800000 module value, including null, yields null and still reaches the release.
        try {
            if (!checkActionModule(passportEx)) {
                return null;
            }
            // The result is cast to V without a check, so a mismatch surfaces as a
            // ClassCastException at the caller's assignment, e.g. when reading action 100, which
            // yields a Boolean, into a String.
            return (V) getData(passportEx);
        } finally {
            PassportExBean.release(passportEx);
        }
    }

    //按action返回默认的空值
    private Object getData(PassportExBean passportEx) {
        // Defaults by action: most return false or "", 101 and 302 a new UserInfo, 122 and 124 the
        // Integer -1, 123 the Integer 0, 130 a new LinkedList, and any unlisted action null.
        // UserInfo and LinkedList results are new objects on every call, so callers never share
        // them.
        int action = passportEx.getAction();
        Object mReturnObj;
        switch (action) {
            case 100:
                mReturnObj = false;
                break;
            case 101:
                mReturnObj = new UserInfo();
                break;
            case 102:
                mReturnObj = "";
                break;
            case 103:
                mReturnObj = "";
                break;
            case 104:
                mReturnObj = "";
                break;
            case 105:
                mReturnObj = "";
                break;
            case 106:
                mReturnObj = "";
                break;
            case 107:
                mReturnObj = false;
                break;
            case 108:
                mReturnObj = false;
                break;
            case 109:
                mReturnObj = false;
                break;
            case 110:
                mReturnObj = false;
                break;
            case 111:
                mReturnObj = false;
                break;
            case 112:
                mReturnObj = false;
                break;
            case 113:
                mReturnObj = false;
                break;
            case 114:
                mReturnObj = false;
                break;
            case 115:
                mReturnObj = false;
                break;
            case 116:
                mReturnObj = false;
                break;
            case 117:
                mReturnObj = false;
                break;
            case 118:
                mReturnObj = false;
                break;
            case 119:
                mReturnObj = "";
                break;
            case 120:
                mReturnObj = "";
                break;
            case 121:
                mReturnObj = "";
                break;
            case 122:
                mReturnObj = -1;
                break;
            case 123:
                mReturnObj = 0;
                break;
            case 124:
                mReturnObj = -1;
                break;
            case 125:
                mReturnObj = false;
                break;
            case 126:
                mReturnObj = false;
                break;
            case 127:
                mReturnObj = "";
                break;
            case 128:
                mReturnObj = "";
                break;
            case 129:
                mReturnObj = "";
                break;
            case 130:
                mReturnObj = new LinkedList<>();
                break;
            case 131:
                mReturnObj = "";
                break;
            case 132:
                mReturnObj = false;
                break;
            case 133:
                mReturnObj = false;
                break;
            case 227:
                mReturnObj = false;
                break;
            case 228:
                mReturnObj = false;
                break;
            case 229:
                mReturnObj = "";
                break;
            case 230:
                mReturnObj = false;
                break;
            case 231:
                mReturnObj = false;
                break;
            case 232:
                mReturnObj = false;
                break;
            case 233:
                mReturnObj = false;
                break;
            case 239:
                mReturnObj = "";
                break;
            case 241:
                mReturnObj = false;
                break;
            case 242:
                mReturnObj = false;
                break;
            case 243:
                mReturnObj = "";
                break;
            case 244:
                mReturnObj = false;
                break;
            case 245:
                mReturnObj = false;
                break;
            case 246:
                mReturnObj = false;
                break;
            case 247:
                mReturnObj = false;
                break;
            case 250:
                mReturnObj = false;
                break;
            case 251:
                mReturnObj = false;
                break;
            case 252:
                mReturnObj = "";
                break;
            case 253:
                mReturnObj = false;
                break;
            case 254:
                mReturnObj = false;
                break;
            case 255:
                mReturnObj = false;
                break;
            case 302:
                mReturnObj = new UserInfo();
                break;
            case 308:
                mReturnObj = "";
                break;
            case 309:
                mReturnObj = "";
                break;
            case 1200:
                mReturnObj = "";
                break;
            case 1211:
                mReturnObj = "";
                break;

            default:
                mReturnObj = null;
                break;
        }
        return mReturnObj;
    }

    @Override
    public void sendDataToModule(PassportExBean passportEx) {
        // Delegates with a null callback, so only the action handling, the event check and the
        // release take effect.
        sendDataToModule(passportEx, null);
    }

    @Override
    public <V> void sendDataToModule(PassportExBean passportEx, Callback<V> callback) {
        try {
            // A bean with the action module value goes to doAction. Any other bean, including
            // null, makes a non-null callback fail with null and then passes through checkEvent;
            // nothing further happens for such beans.
            if (checkActionModule(passportEx)) {
                doAction(passportEx, callback);
            } else {
                if (callback != null) {
                    callback.onFail(null);
                }
                checkEvent(passportEx);
            }
        } finally {
            // Release sits in finally, so it is reached on every path, including when a callback
            // throws.
            PassportExBean.release(passportEx);
        }
    }

    private <V> void doAction(PassportExBean passportEx, Callback<V> callback) {
        // Every action ends in onFail, and only the payload differs. 200 gets a freshly obtained
        // PassportExBean, 209 a Pair of two empty strings, and 211 and 212 the Integer 0. The
        // other listed actions get an empty string, and unlisted ones get null. With a null
        // callback nothing happens.
        int action = passportEx.getAction();
        switch (action) {
            case 200:
                if (callback != null) {
                    // The obtained bean is handed to the callback and is not released here; the
                    // release in sendDataToModule applies only to the incoming bean.
                    callback.onFail(PassportExBean.obtain());
                }
                break;
            case 202:
                if (callback != null) {
                    callback.onFail("");
                }
                break;
            case 203:
                if (callback != null) {
                    callback.onFail("");
                }
                break;
            case 204:
                if (callback != null) {
                    callback.onFail("");
                }
                break;
            case 205:
                if (callback != null) {
                    callback.onFail("");
                }
                break;
            case 206:
                if (callback != null) {
                    callback.onFail("");
                }
                break;
            case 208:
                if (callback != null) {
                    callback.onFail("");
                }
                break;
            case 209:
                if (callback != null) {
                    callback.onFail(Pair.create("", ""));
                }
                break;
            case 211:
                if (callback != null) {
                    callback.onFail(0);
                }
                break;
            case 212:
                if (callback != null) {
                    callback.onFail(0);
                }
                break;
            case 215:
                if (callback != null) {
                    callback.onFail("");
                }
                break;
            case 225:
                if (callback != null) {
                    callback.onFail("");
                }
                break;
            case 234:
                if (callback != null) {
                    callback.onFail("");
                }
                break;
            case 235:
                if (callback != null) {
                    callback.onFail("");
                }
                break;
            case 236:
                if (callback != null) {
                    callback.onFail("");
                }
                break;
            case 237:
                if (callback != null) {
                    callback.onFail("");
                }
                break;
            case 238:
                if (callback != null) {
                    callback.onFail("");
                }
                break;

            case 310:
                if (callback != null) {
                    callback.onFail("");
                }
                break;
            case 311:
                if (callback != null) {
                    callback.onFail("");
                }
                break;
            default:
                if (callback != null) {
                    callback.onFail(null);
                }
        }
    }

    //8388608(0x800000)为获取数据/执行动作类型的模块掩码
    private boolean checkActionModule(PassportExBean passportEx) {
        // Exact equality rather than a bit test: the module value must be 8388608 itself, so a
        // value with extra low bits set, such as 8388609, fails the check.
        if (null != passportEx && passportEx.getModule() == 8388608) {
            return true;
        } else {
            return false;
        }
    }

    //12582912(0xc00000)为事件类型的模块掩码
    private boolean checkEvent(PassportExBean passportEx) {
        // Same exact comparison, against 12582912; a null bean returns false.
        if (null != passportEx && passportEx.getModule() == 12582912) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String getModuleName() {
        // Matches the "passport" name that ModuleManager.getModule special-cases when falling back
        // to this placeholder.
        return "passport";
    }
}
