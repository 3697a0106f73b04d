package com.bradeza.xueba_android;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
