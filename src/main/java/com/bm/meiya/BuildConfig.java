package com.bm.meiya;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
