package com.ixlerel.accessibility.model;

import java.util.List;

/**
 * Server result for one picture's tags; field names match the response keys. A non-null uploadURL
 * means the hash is unknown and the picture is to be uploaded there.
 */
public class APIInstagramData {
    public String uploadURL;
    /**
     * Either list is null when its key is absent from the response.
     */
    public List<String> ObjectTag;
    public List<String> PopularTag;
}
