/*
 * Exposes one custom permission name as a string constant.
 */
package com.dravobex.mksn;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.melmemex.sdk_oversea.demo.permission.C2D_MESSAGE";
    }
}
