/*
 * Exposes the package's C2D_MESSAGE permission name as a string constant.
 */
package kr.dorrotro.HappyLifeJP;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="kr.dorrotro.HappyLifeJP.permission.C2D_MESSAGE";
    }
}
