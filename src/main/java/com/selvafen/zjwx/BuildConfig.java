package com.selvafen.zjwx;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
