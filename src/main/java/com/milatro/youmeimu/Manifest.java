package com.milatro.youmeimu;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * Holds the custom permission name that the push messaging components are declared with.
     */
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.milatro.youmeimu.permission.JPUSH_MESSAGE";
    }
}
