package com.jalvirex;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
