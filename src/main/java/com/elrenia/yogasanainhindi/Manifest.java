/*
 * Holds one constant: the fully qualified name of the app's custom C2D_MESSAGE permission.
 */
package com.elrenia.yogasanainhindi;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.elrenia.yogasanainhindi.permission.C2D_MESSAGE";
    }
}
