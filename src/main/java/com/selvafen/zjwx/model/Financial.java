/*
 * Bean for one payment item: id, name, start and end dates, status, amount and mode, all strings
 * with plain accessors. It does no parsing or checking. Unlike CardInfo, Elec and InteType it is
 * not Serializable, so it cannot be passed to putSerializable.
 */
package com.selvafen.zjwx.model;

/**
 * @describe 缴费
 */
public class Financial {
    private String paymentid;     // 缴费ID
    private String paymentname;
    /**
     * Dates are kept as received; nothing here checks their format or that the start precedes the
     * end.
     */
    private String paymentstartdate;
    private String paymentenddate;
    private String paymentstatus;
    /**
     * Amount is text; callers must parse it before any arithmetic.
     */
    private String paymentmoney;
    private String paymentmodel;
    public String getPaymentid() {
        return paymentid;
    }
    public void setPaymentid(String paymentid) {
        this.paymentid = paymentid;
    }
    public String getPaymentname() {
        return paymentname;
    }
    public void setPaymentname(String paymentname) {
        this.paymentname = paymentname;
    }
    public String getPaymentstartdate() {
        return paymentstartdate;
    }
    public void setPaymentstartdate(String paymentstartdate) {
        this.paymentstartdate = paymentstartdate;
    }
    public String getPaymentenddate() {
        return paymentenddate;
    }
    public void setPaymentenddate(String paymentenddate) {
        this.paymentenddate = paymentenddate;
    }
    public String getPaymentstatus() {
        return paymentstatus;
    }
    public void setPaymentstatus(String paymentstatus) {
        this.paymentstatus = paymentstatus;
    }
    public String getPaymentmoney() {
        return paymentmoney;
    }
    public void setPaymentmoney(String paymentmoney) {
        this.paymentmoney = paymentmoney;
    }
    public String getPaymentmodel() {
        return paymentmodel;
    }
    public void setPaymentmodel(String paymentmodel) {
        this.paymentmodel = paymentmodel;
    }
}
