/*
 * Plain holder of six string fields, each starting as an empty string, with one getter and one
 * setter per field. ServiceConfig.getSy returns a new one when no Style was set, so its getters
 * then give the empty defaults.
 */
package com.lorvirex.analytics.domain.response;

public class Style {
    String nv = "";
    String fc = "";
    String fcp = "";
    String ly = "";
    String bg = "";
    String sh = "";

    public String getNv() {
        return nv;
    }

    public void setNv(String nv) {
        this.nv = nv;
    }

    public String getFc() {
        return fc;
    }

    public void setFc(String fc) {
        this.fc = fc;
    }

    public String getFcp() {
        return fcp;
    }

    public void setFcp(String fcp) {
        this.fcp = fcp;
    }

    public String getLy() {
        return ly;
    }

    public void setLy(String ly) {
        this.ly = ly;
    }

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public String getSh() {
        return sh;
    }

    public void setSh(String sh) {
        this.sh = sh;
    }
}
