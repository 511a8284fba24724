/*
 * Holds the user's name, student code and balance, each as a String, and declares no setters.
 */
package com.selvafen.zjwx.model;

/**
 * @describe 用户信息（stuInfo.do 的 accountInfo）
 */
public class Information {
    private String name;
    private String stuCode;
    private String balance;

    public String getName() {
        return name;
    }

    public String getStuCode() {
        return stuCode;
    }

    public String getBalance() {
        return balance;
    }
}
