package com.ixlerel.whatsappcleaner.model;

/**
 * Upload URL together with its brand.
 */
public class AdUpload {
    public String uploadURL;
    public Brand brand;
}
