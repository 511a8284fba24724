/*
 * Holds one card's account id, card id, cost, first flag and status as strings, with plain
 * accessors and no validation. Because it is Serializable, it can travel inside an Android Bundle.
 */
package com.selvafen.zjwx.model;

import java.io.Serializable;

public class CardInfo implements Serializable {
    private String accountId;
    private String cardID;
    /**
     * Cost is text, so the caller must parse it before any arithmetic.
     */
    private String cost;
    private String firstFlag;
    private String status;
    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getCardID() {
        return cardID;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getFirstFlag() {
        return firstFlag;
    }

    public void setFirstFlag(String firstFlag) {
        this.firstFlag = firstFlag;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
