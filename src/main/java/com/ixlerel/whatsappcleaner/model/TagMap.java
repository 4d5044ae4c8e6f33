/*
 * Pairs an integer code with a tag string set only by the constructor.
 */
package com.ixlerel.whatsappcleaner.model;

public class TagMap {
    private int code;
    private String tag;

    public TagMap(int code, String tag) {
        this.code = code;
        this.tag = tag;
    }
}
