/*
 * Holds one discount slab exactly as the reply sent it, every value kept as text. Nothing is
 * parsed or checked here, so the minimum and maximum amounts stay strings until a reader converts
 * them.
 */
package com.jalvilor.Beans;

/**
 * One discount slab of a pattern and service (GDSP reply: SN, DP, DR, MINAMT, MAXAMT, SPNAME).
 */
public class DiscoutSlabgese {

    private String serviceName;
    private String discPer;
    private String discRs;
    private String minAmt;
    private String maxAmt;
    private String slabPatternName;

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getDiscPer() {
        return discPer;
    }

    public void setDiscPer(String discPer) {
        this.discPer = discPer;
    }

    public String getDiscRs() {
        return discRs;
    }

    public void setDiscRs(String discRs) {
        this.discRs = discRs;
    }

    /**
     * The minimum and maximum are returned as the received strings, so comparing an amount against
     * the slab needs numeric parsing first.
     */
    public String getMinAmt() {
        return minAmt;
    }

    public void setMinAmt(String minAmt) {
        this.minAmt = minAmt;
    }

    public String getMaxAmt() {
        return maxAmt;
    }

    public void setMaxAmt(String maxAmt) {
        this.maxAmt = maxAmt;
    }

    public void setSlabPatternName(String slabPatternName) {
        this.slabPatternName = slabPatternName;
    }
}
