/*
 * Holds the app's map permission name as a string constant.
 */
package com.quaronia.code;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.quaronia.code.permission.MAPS_RECEIVE";
    }
}
