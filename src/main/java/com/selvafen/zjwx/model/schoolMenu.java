/*
 * Serializable holder of one menu code string, read through a getter.
 */
package com.selvafen.zjwx.model;

import java.io.Serializable;

/**
 * @describe 学校功能菜单
 */
public class schoolMenu implements Serializable {
    private String menuCode;

    public String getMenuCode() {
        return menuCode;
    }
}
