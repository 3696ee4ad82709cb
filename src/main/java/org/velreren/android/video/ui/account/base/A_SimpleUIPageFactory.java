/*
 * Maps page ids to page classes and builds page fragments from that map. Registering an id again
 * keeps only its latest class, and resetUIPage empties the map.
 */
package org.velreren.android.video.ui.account.base;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.iqiyi.passportsdk.utils.PassportLog;

import java.util.LinkedHashMap;

public class A_SimpleUIPageFactory {
    private LinkedHashMap<Integer, Class<? extends A_UIPage>> mIUiAutoMap = new LinkedHashMap<Integer, Class<? extends A_UIPage>>();

    private Activity mActivity = null;

    public A_SimpleUIPageFactory(Activity activity) {
        mActivity = activity;
    }


    public A_BaseUIPage generateUIPage(int pageId) {
        Class<? extends A_UIPage> clazz = mIUiAutoMap.get(pageId);
        A_BaseUIPage uiPage = null;
        if(clazz!=null){
            try {
                // Fragment.instantiate builds the page through its public no-argument constructor,
                // and the result must be an A_BaseUIPage. An unregistered id, a failed
                // instantiation or a failed cast all give null, and failures are logged.
                uiPage = (A_BaseUIPage) Fragment.instantiate(mActivity, clazz.getName());
                if (uiPage != null) {
                    uiPage.setPageId(pageId);
                }
            } catch (Exception e) {
                PassportLog.d("error", "generateUIPage e:%s", e.toString());
            }

        }
        return uiPage;
    }

    public void registerUIPage(int pageId, Class<? extends A_UIPage> clazz) {
        mIUiAutoMap.put(pageId, clazz);
    }

    public void resetUIPage() {
        mIUiAutoMap.clear();
    }
}
