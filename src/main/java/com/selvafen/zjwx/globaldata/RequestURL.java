/*
 * Base address the network classes prefix to their api request paths.
 */
package com.selvafen.zjwx.globaldata;

/**
 * @describe 全局请求地址设置（Java系统属性 zjwx.url 可改写）
 */
public class RequestURL {
    public static final String URL = System.getProperty("zjwx.url", "http://203.0.113.10:7004/zjwx/");
}
