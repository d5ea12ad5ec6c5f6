package com.RenreRex.RenreRexMobileApp;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
