/*
 * Holds one experiment result (an id, a hit flag and a plan id) behind plain getters and setters.
 */
package com.velreren.android.ticket.network.bean;

public class ExperimentBean extends TkBaseData {

    /**
     * 实验id
     */
    private String expId;
    /**
     * 是否命中实验
     */
    private boolean isHit;
    /**
     * 命中的planId
     */
    private int planId;

    public String getExpId() {
        return expId;
    }

    public void setExpId(String expId) {
        this.expId = expId;
    }

    public boolean isHit() {
        return isHit;
    }

    /**
     * The field isHit is exposed through isHit/setHit, so its bean property name is hit.
     */
    public void setHit(boolean hit) {
        isHit = hit;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }
}
