package com.selmetra.merchantclient;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
