package com.zalriria.android.fun4kids.preschoollearningphonelite;

public final class BuildConfig
{
    public final static boolean DEBUG = false;
}
