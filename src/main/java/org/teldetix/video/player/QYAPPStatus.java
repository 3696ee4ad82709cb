/*
 * Holds process-wide player state in a synchronized lazy singleton. The state is a list of
 * registered player codes with a current code, a UI activity code that takes priority over it, and
 * flags for the mobile-network notice and its hide toast. addData and removeData maintain the
 * list, isValid and getPlayerNum query it, and getHashCode chooses which code is current.
 */
package org.teldetix.video.player;

import com.velreren.baselib.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.mymain.exbean.MyMainExBean;

public class QYAPPStatus {

    private static QYAPPStatus _instance;

    private QYAPPStatus() {

    }

    private boolean hasShowMobileTrafficTip = false; // 有没有显示过移动网的提示

    public boolean hasShowMobileTrafficTip() {
        return hasShowMobileTrafficTip;
    }

    public void setShowMobileTrafficTip(boolean hasShowMobileTrafficTip) {
        this.hasShowMobileTrafficTip = hasShowMobileTrafficTip;
    }

    private final List<Integer> codeList = new ArrayList<Integer>();
    private int mCurrentHashCode = 0;

    // 默认为0，UI层Activity的HashCode
    private int mCurrentUIHashCode = 0;

    public void setHashCode(int mCurrentHashCode) {
        this.mCurrentHashCode = mCurrentHashCode;
    }

    public void setUIActivity(int mCurrentUIHashCode) {
        this.mCurrentUIHashCode = mCurrentUIHashCode;
    }

    /**
     * Duplicates are allowed. The added code also becomes the current hash code, and removeData
     * does not reset it.
     */
    public void addData(int code) {
        codeList.add(code);
        this.mCurrentHashCode = code;
    }

    public void removeData(int code) {
        if (!codeList.isEmpty()) {
            int index = codeList.indexOf(code);
            if (index <= -1) {
                return;
            }
            // Removes by the index found with indexOf, so only the first occurrence of code is
            // removed.
            codeList.remove(index);
        }
    }

    /**
     * Returns true when code is not registered, including when the list is empty, and false once
     * it has been added.
     */
    public boolean isValid(int code) {
        if (StringUtils2.isEmpty(codeList) || !codeList.contains(code)) {
            return true;
        }
        return false;
    }

    /**
     * Duplicates added through addData are each counted.
     */
    public int getPlayerNum() {
        if (!StringUtils2.isEmpty(codeList)) {
            return codeList.size();
        }
        return 0;
    }

    public synchronized static QYAPPStatus getInstance() {
        if (_instance == null) {
            _instance = new QYAPPStatus();
        }

        return _instance;
    }

    /**
     * A positive UI code wins; otherwise, the last value from setHashCode or addData is returned.
     */
    public int getHashCode() {
        //优先使用UI层的HashCode
        if (mCurrentUIHashCode > 0) {
            return mCurrentUIHashCode;
        }
        return mCurrentHashCode;
    }

    private ICommunication<MyMainExBean> mMyMainModule;
    public boolean isNeedShowNetLayer() {
        if (mMyMainModule == null) {
            mMyMainModule = ModuleManager.getInstance().getMyMainModule();
        }
        MyMainExBean exBean = new MyMainExBean(114);
        Integer isLite = (Integer)mMyMainModule.getDataFromModule(exBean);
        // Any non-zero module answer to request 114 marks a lite app, which never shows the net
        // layer. Otherwise, the layer shows until the mobile traffic tip is marked as shown.
        boolean isLiteApp = (isLite != null && isLite != 0);
        boolean isNeedShowNetLayer = false;
        if (!isLiteApp) {
            isNeedShowNetLayer = !hasShowMobileTrafficTip();
        }
        return isNeedShowNetLayer;
    }

    /**
     * 是否需要弹出隐藏网络条的toast
     */
    private boolean needShowHideNetLayerToast = false;

    public boolean isNeedShowHideNetLayerToast() {
        return needShowHideNetLayerToast;
    }

    public void setNeedShowHideNetLayerToast(boolean needShowHideNetLayerToast) {
        this.needShowHideNetLayerToast = needShowHideNetLayerToast;
    }
}
