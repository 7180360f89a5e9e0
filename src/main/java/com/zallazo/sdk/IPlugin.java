package com.zallazo.sdk;

/**
 * What every plugin answers: whether it supports a method, by name.
 */
public interface IPlugin {

    /**
     * Matches by exact name; SimpleDefaultUser returns true only for "login".
     */
    boolean isSupportMethod(String methodName);
}
