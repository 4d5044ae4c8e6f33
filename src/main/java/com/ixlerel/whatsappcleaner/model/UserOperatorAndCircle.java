/*
 * Mutable holder for an operator name, circle and code, filled through setters and read back
 * through getters.
 */
package com.ixlerel.whatsappcleaner.model;

public class UserOperatorAndCircle {
    private String operator;
    private Integer operator_circle;
    private Integer operator_code;

    /**
     * Leaves all three fields null; each getter returns null until its setter runs, since the
     * circle and code are boxed Integer.
     */
    public UserOperatorAndCircle() {

    }

    public void setOperator(final String Operator) {
        this.operator = Operator;
    }

    public void setOperator_code(final Integer OperatorCode) {
        this.operator_code = OperatorCode;
    }

    public void setOperator_circle(final Integer OperatorCircle) {
        this.operator_circle = OperatorCircle;
    }

    public String getOperatorName() {
        return operator;
    }

    public Integer getOperatorCode() {
        return operator_code;
    }

    public Integer getOperatorCircle() {
        return operator_circle;
    }
}
