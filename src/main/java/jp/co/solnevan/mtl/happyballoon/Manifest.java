/*
 * Holds the app's C2D_MESSAGE permission name as a compile-time string constant.
 */
package jp.co.solnevan.mtl.happyballoon;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="jp.co.solnevan.mtl.happyballoon.permission.C2D_MESSAGE";
    }
}
