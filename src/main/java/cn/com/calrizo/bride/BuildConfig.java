package cn.com.calrizo.bride;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
