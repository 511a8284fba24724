package com.selvafen.zjwx.globaldata;

/**
 * @describe 全局请求地址设置
 */
public class RequestURL {
    public static final String URL = "http://203.0.113.10:7004/zjwx/";
}
