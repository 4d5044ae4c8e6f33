/*
 * An indexed, selectable list of junk files: callers map positions to files and back, toggle
 * selection, whitelist paths, and register a listener that is told when the list changes.
 */
package com.ixlerel.whatsappcleaner.interfaces;

import java.io.File;

public interface IJunkFilesUtil {

    int fileCount();

    boolean isSelected(File file);

    File fileAtPosition(int position);

    int positionForFile(File file);

    void setSelected(File file, boolean selected);

    void whitelistFilePath(File path);

    void registerChangeListener(IJunkFilesChangeListener listener);

    interface IJunkFilesChangeListener {
        void junkFilesChanged();
    }
}
