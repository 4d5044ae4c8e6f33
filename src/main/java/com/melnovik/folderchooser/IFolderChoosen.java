/*
 * Callback receiving a chosen folder path and whether it is the base folder.
 */
package com.melnovik.folderchooser;

public interface IFolderChoosen {
    void folderChoosen(String folder, boolean isBaseFolder);
}
