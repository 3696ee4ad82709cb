/*
 * Carries an action code, an instance id, an action callback and a bundle as a module message,
 * with instances recycled through a shared pool that holds up to ten idle beans. Callers take a
 * bean from obtain, which tags the action with the module flag when it lacks one, and hand it back
 * to release, which clears the fields before pooling it.
 */
package com.velreren.aivoice.module.exbean;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.util.Pools;

import org.velreren.video.module.action.aivoice.IAIVoiceAction;
import org.velreren.video.module.icommunication.ModuleBean;

public class AIVoiceExBean extends ModuleBean implements Parcelable {

    /**
     * Synchronized so that obtain and release can be called from different threads.
     */
    private final static Pools.SynchronizedPool<AIVoiceExBean> sPool = new Pools.SynchronizedPool<>(10);

    public static void release(AIVoiceExBean bean) {
        bean.functionExecute = null;
        bean.bundle = null;
        bean.instanceID = 0;
        sPool.release(bean);
    }

    public long instanceID;

    public IAIVoiceAction functionExecute;

    public Bundle bundle;

    /**
     * 构造动作Bean
     * @param action 动作值
     */
    private AIVoiceExBean(int action) {
        super();
        if (hasModuleFlag(action)) {
            mAction = action;
        } else {
            // Example: action 5 becomes 0x6400005, while passing 0x6400005 in again keeps it
            // unchanged because its 0x400000 bit falls inside the flag mask.
            mAction = 0x6400000 | action;
        }
    }

    /**
     * 重用Bean
     * @param action 动作值
     * @return 模块Bean
     */
    public static AIVoiceExBean obtain(int action) {
        AIVoiceExBean bean = sPool.acquire();
        if (bean != null) {
            if (hasModuleFlag(action)) {
                bean.mAction = action;
            } else {
                bean.mAction = 0x6400000 | action;
            }
        } else {
            bean = new AIVoiceExBean(action);
        }
        return bean;
    }

    /**
     * 判断Action值是否已包含Module标识符
     * @param action Action值
     * @return boolean 是否包含
     */
    private static boolean hasModuleFlag(int action) {
        // The mask has its top bit set, so an action with a negative value gives a negative result
        // here and counts as having no flag.
        return (0xf9c00000 & action) > 0;
    }
}
