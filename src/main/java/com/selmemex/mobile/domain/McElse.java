/*
 * Holds one text value set at construction; unlike the data classes beside it, it is not
 * Serializable.
 */
package com.selmemex.mobile.domain;

public class McElse {
    private String mcRemind;

    public String getMcRemind() {
        return mcRemind;
    }

    public void setMcRemind(String mcRemind) {
        this.mcRemind = mcRemind;
    }

    public McElse(String mcRemind) {
        this.mcRemind = mcRemind;
    }
}
