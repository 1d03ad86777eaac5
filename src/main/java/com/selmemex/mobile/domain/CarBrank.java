/*
 * Holds one brand or model entry as six text fields, all null until set; nothing ties the brand
 * ids to the model ids. CarBrankData keeps two lists of this same type, so an entry does not
 * record which list it belongs to.
 */
package com.selmemex.mobile.domain;

import java.io.Serializable;

public class CarBrank implements Serializable {
    private String branid;
    private String branname;
    private String foreignname;
    /**
     * firstchar is a String, not a char, and may be null or empty, so check it before taking
     * charAt(0).
     */
    private String firstchar;
    private String modelname;
    private String modelid;

    public String getModelname() {
        return modelname;
    }

    public void setModelname(String modelname) {
        this.modelname = modelname;
    }

    public String getModelid() {
        return modelid;
    }

    public void setModelid(String modelid) {
        this.modelid = modelid;
    }

    public String getBranid() {
        return branid;
    }

    public void setBranid(String branid) {
        this.branid = branid;
    }

    public String getBranname() {
        return branname;
    }

    public void setBranname(String branname) {
        this.branname = branname;
    }

    public String getForeignname() {
        return foreignname;
    }

    public void setForeignname(String foreignname) {
        this.foreignname = foreignname;
    }

    public String getFirstchar() {
        return firstchar;
    }

    public void setFirstchar(String firstchar) {
        this.firstchar = firstchar;
    }
}
