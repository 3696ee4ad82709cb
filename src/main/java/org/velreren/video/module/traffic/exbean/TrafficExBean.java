package org.velreren.video.module.traffic.exbean;

import android.os.Parcel;
import android.os.Parcelable;

import org.velreren.video.module.icommunication.ModuleBean;

/**
 * Request bean of the "traffic" (operator free-flow) module, with the ITrafficAction codes. An
 * action without module bits gets the traffic module bits 0x3400000.
 */
public class TrafficExBean extends ModuleBean implements Parcelable {
    public String sValue1;

    public TrafficExBean(int action) {
        if ((0xFFC00000 & action) > 0) {
            mAction = action;
        } else {
            mAction = 0x3400000 | action;
        }
    }

    protected TrafficExBean(Parcel in) {
        super(in);
        sValue1 = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(sValue1);
    }

    public static final Creator<TrafficExBean> CREATOR = new Creator<TrafficExBean>() {
        @Override
        public TrafficExBean createFromParcel(Parcel in) {
            return new TrafficExBean(in);
        }

        @Override
        public TrafficExBean[] newArray(int size) {
            return new TrafficExBean[size];
        }
    };
}
