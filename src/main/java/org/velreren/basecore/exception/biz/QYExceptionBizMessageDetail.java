/*
 * Carries a description plus network, cloud and proportion values for a business exception, and
 * serializes itself through QYExceptionUtils. QYExceptionBizMessage.serialize puts that string
 * into its own detail field.
 */
package org.velreren.basecore.exception.biz;

import org.velreren.basecore.exception.utils.QYExceptionUtils;

/**
 * the biz message's detail define for the QY exception
 */
public class QYExceptionBizMessageDetail implements IQYExceptionBizSerializable{
    protected String desc;
    /**
     * Stays at -10000 unless setNetwork is called.
     */
    protected int network = -10000;
    protected int cloud;
    protected String proportion;

    public QYExceptionBizMessageDetail(String description){
        desc = description;
    }
    public QYExceptionBizMessageDetail setDesc(String description){
        desc = description;
        return this;
    }
    public String getDetail(){
        return this.desc;
    }

    public void setProportion(int pro,int count){
        // Stored as text in the form "pro/count", so setProportion(3, 10) gives "3/10". No
        // division is done, so a count of zero is stored as given.
        this.proportion = String.valueOf(pro)+"/"+String.valueOf(count);
    }

    public void setNetwork(int network){
        this.network = network;
    }

    /**
     * Package-private. It raises cloud from its default 0 to 1, and no method here sets it back.
     */
    void cloud(){
        cloud = 1;
    }

    public String serialize(){
        return QYExceptionUtils.serizlize(this);
    }

}
