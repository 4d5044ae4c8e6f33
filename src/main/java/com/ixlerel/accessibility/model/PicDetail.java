/*
 * Data holder with two public, mutable tag lists, object and popular, both set by the constructor.
 */
package com.ixlerel.accessibility.model;

import java.util.List;

public class PicDetail {

    public List<String> ObjectTag;
    public List<String> PopularTag;

    public PicDetail(List<String> object, List<String> popular) {
        this.ObjectTag = object;
        this.PopularTag = popular;
    }
}
