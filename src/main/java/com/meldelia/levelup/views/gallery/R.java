package com.meldelia.levelup.views.gallery;

public final class R {
    public static final class layout {
        public static final int main=0x7f030032;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
    }
}
