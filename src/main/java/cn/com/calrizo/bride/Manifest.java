/*
 * Holds the app's custom permission name as a constant string.
 */
package cn.com.calrizo.bride;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="cn.com.calrizo.bride.permission.JPUSH_MESSAGE";
    }
}
