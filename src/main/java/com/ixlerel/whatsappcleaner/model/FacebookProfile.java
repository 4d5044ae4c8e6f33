/*
 * Wraps a string-to-string map in a public field, keeping the caller's map instance itself.
 */
package com.ixlerel.whatsappcleaner.model;

import java.util.HashMap;

public class FacebookProfile {

    public HashMap<String,String> profile;

    public FacebookProfile(HashMap<String,String> profile){
        this.profile=profile;
    }
}
