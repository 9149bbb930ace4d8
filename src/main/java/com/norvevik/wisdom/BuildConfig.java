package com.norvevik.wisdom;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
