/*
 * Holds one message string in a public field.
 */
package com.ixlerel.whatsappcleaner.model;

public class RedeemServerMessage {
    public String message;
}
