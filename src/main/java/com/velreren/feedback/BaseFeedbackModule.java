/*
 * Routes module-framework requests to the feedback API methods that subclasses implement.
 * getDataFromModule answers action 900 with all feedback logs and action 901 with logs for a type
 * string. sendDataToModule unpacks action 903's eleven positional arguments and hands them to
 * sendFeedback. Both entry points ignore beans from other modules and release the bean in finally
 * once dispatch returns. They log any exception and rethrow it only in debug builds.
 */
package com.velreren.feedback;

import android.content.Context;

import java.util.ArrayList;

import org.velreren.video.module.api.feedback.IFeedbackApi;
import org.velreren.video.module.icommunication.BaseCommunication;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleBean;
import org.velreren.video.module.utils.LogUtils;

public abstract class BaseFeedbackModule extends BaseCommunication<ModuleBean> implements IFeedbackApi {
    private static final String TAG = "qyfeedbackModule";

    @Override
    public String getModuleName() {
        return "qyfeedback";
    }

    protected boolean isFeedbackModule(ModuleBean bean) {
        // 134217728 is 0x8000000. A null bean, or a bean for any other module, is rejected without
        // touching its arguments.
        return bean != null && bean.getModule() == 134217728;
    }

    @Override
    public <V> V getDataFromModule(ModuleBean bean) {
        try {
            if (isFeedbackModule(bean)) {
                // Unchecked cast: both actions produce a String, so a caller asking for another V
                // fails at its own assignment, not here.
                return (V) getFeedbackData(bean);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "getDataFromModule# error=", e);
            if (LogUtils.isDebug()) {
                // Release builds swallow the exception and fall through to return null.
                throw e;
            }
        } finally {
            // Runs after getFeedbackData has read every argument, so the bean is recycled only
            // once it is no longer needed. Callers must not reuse the bean after this call.
            ModuleBean.release(bean);
        }
        // Non-feedback beans, unknown actions and swallowed errors all end up returning null.
        return null;
    }

    private Object getFeedbackData(ModuleBean bean) {
        Object data = null;
        switch (bean.getAction()) {
            case 900:
                LogUtils.d(TAG, "getData# action=", bean.getAction());
                data = getAllFeedbackLog();
                break;

            case 901:
                // arg0 must be a String. Any other type throws ClassCastException, which the
                // caller's catch block handles.
                String arg0 = (String) bean.getArg("arg0");
                LogUtils.d(TAG, "getData# action=", bean.getAction(), ", arg0=", arg0);
                data = getLogForTypes(arg0);
                break;

            default:
                break;
        }
        return data;
    }

    @Override
    public <V> void sendDataToModule(ModuleBean bean, Callback<V> callback) {
        try {
            if (isFeedbackModule(bean)) {
                sendFeedbackAction(bean, callback);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "sendDataToModule# error=", e);
            if (LogUtils.isDebug()) {
                throw e;
            }
        } finally {
            // The bean is released even though the callback may fire later. This works because
            // every argument was already copied into locals before sendFeedback was called.
            ModuleBean.release(bean);
        }
    }

    private <V> void sendFeedbackAction(ModuleBean bean, Callback<V> callback) {
        switch (bean.getAction()) {
            case 903:
                // Arguments are positional, arg0 through arg10. A sender must fill them in this
                // exact order, and any key it omits arrives here as whatever getArg returns for
                // it.
                Context context = (Context) bean.getArg("arg0");
                String entranceId = (String) bean.getArg("arg1");
                String productVersion = (String) bean.getArg("arg2");
                String type = (String) bean.getArg("arg3");
                String subType = (String) bean.getArg("arg4");
                String attachedInfo = (String) bean.getArg("arg5");
                String phone = (String) bean.getArg("arg6");
                String email = (String) bean.getArg("arg7");
                String content = (String) bean.getArg("arg8");
                ArrayList<String> paths = (ArrayList<String>) bean.getArg("arg9");
                String feedbackLogPath = (String) bean.getArg("arg10");
                LogUtils.d(TAG, "doAction# action=", bean.getAction(), ", arg0=", context, ", arg1=", entranceId,
                        ", arg2=", productVersion, ", arg3=", type, ", arg4=", subType, ", arg5=", attachedInfo, ", arg6=", phone, ", arg7=", email,
                        ", arg8=", content, ", arg9=", paths, ", arg10=", feedbackLogPath);
                sendFeedback(context, entranceId, productVersion, type, subType, attachedInfo,
                        phone, email, content, paths, feedbackLogPath, callback);
                break;

            // Any action other than 903 does nothing, and the callback is never invoked.
            default:
                break;
        }
    }
}
