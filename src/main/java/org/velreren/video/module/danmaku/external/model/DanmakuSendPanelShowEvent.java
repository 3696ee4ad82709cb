/*
 * Panel event for showing the send panel, carrying a fake-write flag and optional preset input
 * text.
 */
package org.velreren.video.module.danmaku.external.model;

public class DanmakuSendPanelShowEvent extends DanmakuPanelEvent {

    private boolean mIsEnableFakeWrite;
    private String mInputContent;

    public DanmakuSendPanelShowEvent(boolean isEnableFakeWrite) {
        // Uses type code 101; DanmakuEvent matches 102 and 103 as hide events. mInputContent stays
        // null with this constructor.
        super(101);
        mIsEnableFakeWrite = isEnableFakeWrite;
    }

    public DanmakuSendPanelShowEvent(int eventType, boolean isEnableDefaultText, String inputContent) {
        // Here the caller picks the type code, and isEnableDefaultText fills the same fake-write
        // flag.
        super(eventType);
        mIsEnableFakeWrite = isEnableDefaultText;
        mInputContent = inputContent;
    }

    /**
     * 设置是否允许假写
     */
    public void setEnableFakeWrite(boolean isEnableFakeWrite) {
        mIsEnableFakeWrite = isEnableFakeWrite;
    }

    /**
     * 获取设置的假写内容
     */
    public String getInputContent() {
        return mInputContent;
    }

    /**
     * 设置假写内容
     */
    public void setInputContent(String inputContent) {
        mInputContent = inputContent;
    }

    /**
     * 是否允许假写
     */
    public boolean isEnableFakeWrite() {
        return mIsEnableFakeWrite;
    }

    @Override
    public String toString() {
        // mInputContent is left out of the printed text.
        return "DanmakuSendPanelShowEvent{" +
                "mIsEnableFakeWrite=" + mIsEnableFakeWrite +
                '}';
    }
}
