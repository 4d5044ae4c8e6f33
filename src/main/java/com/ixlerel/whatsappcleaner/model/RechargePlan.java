/*
 * Holds a single Integer amount in a public field.
 */
package com.ixlerel.whatsappcleaner.model;

public class RechargePlan {

    public Integer amount;
}
