/*
 * Message event holding a Bundle next to the inherited action; setMessageBundle returns this for
 * chaining, and reset clears both, as the base class asks.
 */
package org.velreren.video.module.message.exbean;

import android.os.Bundle;

public class PaoPaoNoticeMessageEvent extends BaseEventBusMessageEvent<PaoPaoNoticeMessageEvent> {


    public Bundle getMessageBundle() {
        return mMessageBundle;
    }

    public PaoPaoNoticeMessageEvent setMessageBundle(Bundle messageBundle) {
        mMessageBundle = messageBundle;
        return this;
    }

    Bundle mMessageBundle;

    @Override
    public void reset() {
        super.reset();
        mMessageBundle = null;
    }

}
