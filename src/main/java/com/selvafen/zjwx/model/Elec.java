/*
 * Serializable pair of a string id and a string name with plain accessors, so it can be placed in
 * a Bundle.
 */
package com.selvafen.zjwx.model;

import java.io.Serializable;

public class Elec implements Serializable {
    /**
     * 电费楼层ID
     */
    private String elecid;
    /**
     * 电费楼层名称
     */
    private String elecname;

    public String getElecid() {
        return elecid;
    }

    public void setElecid(String elecid) {
        this.elecid = elecid;
    }

    public String getElecname() {
        return elecname;
    }

    public void setElecname(String elecname) {
        this.elecname = elecname;
    }
}
