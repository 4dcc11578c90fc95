/*
 * Exposes a custom permission's full name as a string constant.
 */
package com.fenrevo.app;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "in.ispg.ollco.permission.C2D_MESSAGE";
    }
}
