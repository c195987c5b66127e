/*
 * Maps each professional title constant to the display text returned by getTitle, with OTHER
 * carrying an empty string.
 */
package com.zallavia.network.v3.dt.enumeration;

public enum DoctorTitle {
    NP("NP"),
    PA("PA"),
    MD("MD"),
    DO("DO"),
    RN("RN"),
    PHARM_D("Pharm.D."),
    RPH("RPh"),
    PHD("PhD"),
    OTHER("");

    private String title;

    DoctorTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
