/*
 * Holds an operator code and name; toString returns the name, so string conversion and list
 * displays show it directly.
 */
package com.ixlerel.whatsappcleaner.model;

public class Operators {
    private Integer operator_code;
    private String operator_name;

    public Integer getOperatorCode() {
        return operator_code;
    }

    public String getOperatorName() {
        return operator_name;
    }

    public void setOperatorCode(Integer OperatorCode) {
        operator_code = OperatorCode;
    }

    public void setOperatorName(String OperatorName) {
        operator_name = OperatorName;
    }

    @Override
    public String toString() {
        // Returns null if no name was ever set.
        return operator_name;
    }
}
