package com.ixlerel.model;

/**
 * Simple project specific Callback class
 */
public interface Callback<T> {
    /**
     * Called with the result of the work it was handed to.
     */
    void call(T result);
}
