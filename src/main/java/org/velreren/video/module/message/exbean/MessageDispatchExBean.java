/*
 * Pooled module bean that carries an event-bus message together with its subscriber and subscriber
 * index. Callers take instances from obtain and hand them back with release, which clears the
 * references so a pooled object holds none between uses. Both obtain and the private constructor
 * store the action with 0x4400000 ORed in when checkHasModule finds no bits above the low 22. Only
 * the ModuleBean part, the message's class name and the message itself are parcelled, so
 * subscriber and index stay in the sending process.
 */
package org.velreren.video.module.message.exbean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.Pools;

import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.velreren.video.module.icommunication.ModuleBean;

public class MessageDispatchExBean extends ModuleBean implements Parcelable {

    /**
     * Holds at most 5 idle beans; SynchronizedPool allows acquire and release from several
     * threads.
     */
    private static final Pools.SynchronizedPool<MessageDispatchExBean> sPool = new Pools.SynchronizedPool<>(5);
    private BaseEventBusMessageEvent mMessage;
    private String mMessageEventClassName;

    private Object mSubscriber;

    private SubscriberInfoIndex mIndex;

    private String mIndexClassName;

    public BaseEventBusMessageEvent getMessage() {
        return mMessage;
    }

    public void setMessage(BaseEventBusMessageEvent message) {
        mMessage = message;
    }

    public Object getSubscriber() {
        return mSubscriber;
    }

    public SubscriberInfoIndex getIndex() {
        return mIndex;
    }

    public void setSubscriber(Object subscriber) {
        mSubscriber = subscriber;
    }

    public void setIndex(SubscriberInfoIndex index) {
        mIndex = index;
    }

    public String getIndexClassName() {
        return mIndexClassName;
    }

    public void setIndexClassName(String indexClassName) {
        mIndexClassName = indexClassName;
    }

    /**
     * A pooled bean comes back with its message, subscriber and index cleared, and only the
     * action is rewritten. For example, 0x12 has no module bits and becomes 0x4400012, while
     * 0x400001 is kept as is.
     */
    public static MessageDispatchExBean obtain(int action) {
        MessageDispatchExBean obj;
        obj = sPool.acquire();
        if (obj != null) {
            if (checkHasModule(action)) {
                obj.mAction = action;
            } else {
                obj.mAction = 0x4400000 | action;
            }
            return obj;
        } else {
            return new MessageDispatchExBean(action);
        }
    }

    public static void release(MessageDispatchExBean data) {
        if (data != null) {
            data.mMessage = null;
            data.mMessageEventClassName = null;
            data.mSubscriber = null;
            data.mIndex = null;
            data.mIndexClassName = null;
            try {
                // Releasing an object already in the pool throws IllegalStateException, which is
                // only printed here; when the pool is full the bean is simply dropped.
                sPool.release(data);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    // true when any bit above the low 22 action bits (the module part) is set
    private static boolean checkHasModule(int code) {
        // Example: 0x3fffff gives 0 and so false, while 0x400000 gives true; a negative code masks
        // to a negative value and also reads as false.
        return (code & ~0x3fffff) > 0;
    }

    private MessageDispatchExBean(int action) {
        if (checkHasModule(action)) {
            mAction = action;
        } else {
            mAction = action | 0x4400000;
        }
    }


    protected MessageDispatchExBean(Parcel in) {
        super(in);
        // The class name written first supplies the class loader needed to rebuild the message; if
        // it cannot be loaded, the trace is printed and mMessage stays null.
        mMessageEventClassName = in.readString();
        try {
            mMessage = in.readParcelable(Class.forName(mMessageEventClassName).getClassLoader());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mMessage.getClass().getName());
        dest.writeParcelable(mMessage, flags);
    }

    public static final Creator<MessageDispatchExBean> CREATOR = new Creator<MessageDispatchExBean>() {
        @Override
        public MessageDispatchExBean createFromParcel(Parcel in) {
            return new MessageDispatchExBean(in);
        }

        @Override
        public MessageDispatchExBean[] newArray(int size) {
            return new MessageDispatchExBean[size];
        }
    };

}
