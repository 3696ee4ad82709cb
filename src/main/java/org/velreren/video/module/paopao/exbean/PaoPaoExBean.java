/*
 * General-purpose request bean for the PaoPao module. It holds two ints, two strings, a flag, an
 * Intent, a Bundle, one arbitrary object and a context, and its action code gets a module prefix
 * in the constructor. Every field except mContext is written to a Parcel, in the order the Parcel
 * constructor reads it back, and obj1 is kept only if it is Parcelable.
 */
package org.velreren.video.module.paopao.exbean;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.velreren.video.module.icommunication.ModuleBean;

public class PaoPaoExBean extends ModuleBean implements Parcelable {
    public int iValue1, iValue2;
    public String sValue1, sValue2;
    public boolean bValue;
    public Intent mIntent;
    public Bundle mExtras;
    public Object obj1;
    public Context mContext;


    public PaoPaoExBean(int action) {
        if (checkHasModule(action)) {
            mAction = action;
        } else {
            // Example: action 3 has no bits above bit 21, so mAction becomes 0x3000000 | 3 =
            // 0x3000003; an action that already has high bits is kept as given.
            mAction = 0x3000000 | action;
        }
    }

    // the module id sits in the bits above the lower 22 action bits
    private boolean checkHasModule(int action) {
        return (action & ~0x3fffff) > 0;
    }

    public PaoPaoExBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.iValue1);
        dest.writeInt(this.iValue2);
        dest.writeString(this.sValue1);
        dest.writeString(this.sValue2);
        dest.writeParcelable(this.mIntent, flags);
        // The flag is written between the Intent and the Bundle, so the constructor reads it as a
        // byte in that same slot.
        dest.writeByte(this.bValue ? (byte) 1 : (byte) 0);
        dest.writeBundle(this.mExtras);
        // obj1 is written only when it implements Parcelable. Any other object is dropped and
        // a null parcelable is written in its place.
        if (obj1 instanceof Parcelable) {
            dest.writeParcelable((Parcelable) obj1, flags);
        } else {
            dest.writeParcelable(null, flags);
        }
    }

    protected PaoPaoExBean(Parcel in) {
        super(in);
        this.iValue1 = in.readInt();
        this.iValue2 = in.readInt();
        this.sValue1 = in.readString();
        this.sValue2 = in.readString();
        this.mIntent = in.readParcelable(Intent.class.getClassLoader());
        this.bValue = in.readByte() != 0;
        this.mExtras = in.readBundle(getClass().getClassLoader());
        try{
            // Read with PaopaoJumpPageDataBase's class loader; if reading throws, the exception is
            // caught and obj1 stays null. This is the final read, so no later field depends on it.
            this.obj1 = in.readParcelable(PaopaoJumpPageDataBase.class.getClassLoader());
        }catch (Exception e){

        }
    }

    public static final Creator<PaoPaoExBean> CREATOR = new Creator<PaoPaoExBean>() {
        @Override
        public PaoPaoExBean createFromParcel(Parcel source) {
            return new PaoPaoExBean(source);
        }

        @Override
        public PaoPaoExBean[] newArray(int size) {
            return new PaoPaoExBean[size];
        }
    };
}
