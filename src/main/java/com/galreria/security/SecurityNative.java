/*
 * Declares four static native methods, so calls fail with an UnsatisfiedLinkError unless a library
 * defining them is loaded first.
 */
package com.galreria.security;

public class SecurityNative {
    public SecurityNative() {
    }

    public static native boolean checkSecurity();

    public static native String verityApp();

    public static native String verityMd5();

    public static native String veritySign();
}
