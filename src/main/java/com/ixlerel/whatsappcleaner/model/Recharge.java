/*
 * Holds amount, mobile, type, operator code and operator circle as strings set by the constructor,
 * with no accessors.
 */
package com.ixlerel.whatsappcleaner.model;

public class Recharge {
    String amount, mobile, type, operatorcode, operatorcircle;

    public Recharge(String amount, String mobile, String type, String operatorCode, String OperatorCircle){
        this.amount=amount;
        this.mobile=mobile;
        this.type=type;
        this.operatorcode=operatorCode;
        this.operatorcircle=OperatorCircle;
    }
}
