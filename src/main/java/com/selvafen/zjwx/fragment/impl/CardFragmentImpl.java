/*
 * One-method callback contract; each implementer decides what refreshFragment does.
 */
package com.selvafen.zjwx.fragment.impl;

/**
 * @describe 刷新一卡通状态
 */
public interface CardFragmentImpl {
    void refreshFragment();
}
