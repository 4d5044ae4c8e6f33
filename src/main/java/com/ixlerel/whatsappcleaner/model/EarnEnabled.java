/*
 * Carries one public flag, set from the constructor argument.
 */
package com.ixlerel.whatsappcleaner.model;

public class EarnEnabled {

    public boolean adenabled;


    public EarnEnabled(boolean enableadd){
        this.adenabled=enableadd;
    }
}
