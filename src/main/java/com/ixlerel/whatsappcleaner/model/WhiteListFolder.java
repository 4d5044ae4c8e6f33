/*
 * Copies a set of folder paths into a public string array once, at construction.
 */
package com.ixlerel.whatsappcleaner.model;

import java.util.Set;

public class WhiteListFolder {
    public String[] path;

    public WhiteListFolder(Set<String> folders) {
        path = folders.toArray(new String[folders.size()]);
    }
}
