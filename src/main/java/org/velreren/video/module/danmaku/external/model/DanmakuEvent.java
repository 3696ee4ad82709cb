/*
 * Base class for danmaku events that gives receivers typed yes-or-no queries instead of casts.
 * Some queries test only the runtime subclass; others also need a DanmakuViewEvent operator code
 * or a DanmakuPanelEvent type code.
 */
package org.velreren.video.module.danmaku.external.model;

public class DanmakuEvent {

    public boolean isDanmakuViewEvent() {
        return this instanceof DanmakuViewEvent;
    }

    public boolean isDanmakuInitEvent() {
        return this instanceof DanmakuInitEvent;
    }

    public boolean isDanmakuPanelEvent() {
        return this instanceof DanmakuPanelEvent;
    }

    public boolean isDanmakuReadyEvent() {
        return this instanceof DanmakuReadyEvent;
    }

    public boolean isEnableOperatorEvent() {
        // The && short-circuits, so the cast runs only on DanmakuViewEvent instances; any other
        // event gets false, not a ClassCastException.
        return isDanmakuViewEvent() && ((DanmakuViewEvent) this).getOperatorType() == DanmakuViewEvent.OPERATOR_ENABLE;
    }

    public boolean isDisableOperatorEvent() {
        return isDanmakuViewEvent() && ((DanmakuViewEvent) this).getOperatorType() == DanmakuViewEvent.OPERATOR_DISABLE;
    }

    public boolean isResumeOperatorEvent() {
        return isDanmakuViewEvent() && ((DanmakuViewEvent) this).getOperatorType() == DanmakuViewEvent.OPERATOR_RESUME;
    }

    public boolean isPauseOperatorEvent() {
        return isDanmakuViewEvent() && ((DanmakuViewEvent) this).getOperatorType() == DanmakuViewEvent.OPERATOR_PAUSE;
    }

    public boolean isShowOperatorEvent() {
        // Show is detected by subclass, not by OPERATOR_SHOW, so a plain DanmakuViewEvent built
        // with that code returns false; seek below works the same way with OPERATOR_SEEK.
        return this instanceof DanmakuShowEvent;
    }

    public boolean isHideOperatorEvent() {
        return isDanmakuViewEvent() && ((DanmakuViewEvent) this).getOperatorType() == DanmakuViewEvent.OPERATOR_HIDE;
    }

    public boolean isSeekOperatorEvent() {
        return this instanceof DanmakuSeekEvent;
    }

    public boolean isPraiseOperatorEvent() {
        return isDanmakuViewEvent() && ((DanmakuViewEvent) this).getOperatorType() == DanmakuViewEvent.OPERATOR_PRAISE;
    }

    public boolean isEnableTouchEvent() {
        // The touch toggles use the same operator code path, with codes 21 and 22.
        return isDanmakuViewEvent() && ((DanmakuViewEvent) this).getOperatorType() == DanmakuViewEvent.OPERATOR_ENABLE_TOUCH;
    }

    public boolean isDisableTouchEvent() {
        return isDanmakuViewEvent() && ((DanmakuViewEvent) this).getOperatorType() == DanmakuViewEvent.OPERATOR_DISABLE_TOUCH;
    }

    public boolean isShowSendPanelEvent() {
        // Showing the send panel is matched by subclass, while hiding it uses panel type code 102
        // and hiding all panels uses 103.
        return this instanceof DanmakuSendPanelShowEvent;
    }

    public boolean isHideSendPanelEvent() {
        return isDanmakuPanelEvent()
                && ((DanmakuPanelEvent) this).getEventType() == 102;
    }

    public boolean isHideAllPanelEvent() {
        return isDanmakuPanelEvent()
                && ((DanmakuPanelEvent) this).getEventType() == 103;
    }

    public boolean isSendEvent() {
        return this instanceof DanmakuSendEvent;
    }

    public boolean isViewSizeChangeEvent() {
        return this instanceof DanmakuViewSizeChangeEvent;
    }

    /**
     * 是否是排行弹幕事件
     */
    public boolean isRankDanmakuEvent() {
        // The rank sub-kind is then read through DanmakuRankEvent's own queries.
        return this instanceof DanmakuRankEvent;
    }
}
