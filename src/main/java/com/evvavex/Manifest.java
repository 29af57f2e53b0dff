/*
 * Declares the app's dynamic receiver permission name as a string constant.
 */
package com.evvavex;

public final class Manifest {
    public static final class permission {
        public static final String DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION = "com.evvavex.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
    } 
}
