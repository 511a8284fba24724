/*
 * Plain record of one consumption entry; CheckNet builds lists of these with Gson from the
 * consumerDetails array of its response.
 */
package com.selvafen.zjwx.model;

/**
 * @describe 消费记录Model层
 */
public class Check {
    /**
     * Gson fills fields by name through reflection, so renaming a field here changes which JSON
     * key it reads, and the field stays null if that key is absent.
     */
    private String area;
    private String clientNo;
    /**
     * Amount and time stay as the server's strings; no parsing or formatting happens here.
     */
    private String consumeAmount;
    private String consumeTime;
    private String generalOperateTypeName;
    private String tradeBranchName;
    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getClientNo() {
        return clientNo;
    }

    public void setClientNo(String clientNo) {
        this.clientNo = clientNo;
    }

    public String getConsumeAmount() {
        return consumeAmount;
    }

    public void setConsumeAmount(String consumeAmount) {
        this.consumeAmount = consumeAmount;
    }

    public String getConsumeTime() {
        return consumeTime;
    }

    public void setConsumeTime(String consumeTime) {
        this.consumeTime = consumeTime;
    }

    public String getTradeBranchName() {
        return tradeBranchName;
    }

    public void setTradeBranchName(String tradeBranchName) {
        this.tradeBranchName = tradeBranchName;
    }

    public String getGeneralOperateTypeName() {
        return generalOperateTypeName;
    }

    public void setGeneralOperateTypeName(String generalOperateTypeName) {
        this.generalOperateTypeName = generalOperateTypeName;
    }
}
