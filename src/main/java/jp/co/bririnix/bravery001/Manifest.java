/*
 * Declares the package-scoped C2D_MESSAGE permission name as a string constant.
 */
package jp.co.bririnix.bravery001;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "jp.co.bririnix.bravery001.permission.C2D_MESSAGE";
    }
}
