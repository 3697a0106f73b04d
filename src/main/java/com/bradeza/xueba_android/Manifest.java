/*
 * Holds the name string of a custom permission as a constant.
 */
package com.bradeza.xueba_android;

public final class Manifest {

    public static final class permission {
        public static final String xueba_android = "getui.permission.GetuiService.com.bradeza.xueba_android";
    }
}
