/*
 * Stores a file name and path and derives a media type letter from the name's extension.
 */
package com.ixlerel.whatsappcleaner.model;

public class MediaFile {
    String filename,mediatype,filePath;

    public MediaFile(String filename, String filePath){
        this.filename=filename;
        this.filePath=filePath;
        // mediatype stays null when no extension matches; the last match wins.
        for (MediaExtension mediaExtension: MediaExtension.getList()){
            if(filename.endsWith(mediaExtension.extension))
                this.mediatype = mediaExtension.apiShortName;
        }
    }

}
