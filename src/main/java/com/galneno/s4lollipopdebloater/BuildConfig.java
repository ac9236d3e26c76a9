package com.galneno.s4lollipopdebloater;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
