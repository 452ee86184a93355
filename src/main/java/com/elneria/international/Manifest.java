/*
 * Holds one permission-name string constant, nested under a static class.
 */
package com.elneria.international;

public final class Manifest {
    
    public final static class permission {

        public static final String C2D_MESSAGE = "com.elneria.international.permission.C2D_MESSAGE";
    }
}
