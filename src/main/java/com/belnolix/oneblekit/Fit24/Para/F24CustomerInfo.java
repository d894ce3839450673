/*
 * Carries one customer-name parameter that starts at a preset value and can be overwritten
 * directly.
 */
package com.belnolix.oneblekit.Fit24.Para;

public class F24CustomerInfo {
    //FIT24特定参数：客户名称
    public String customerName ="Acme";

    @Override
    public String toString() {
        return "F24CustomerInfo{" +
                "\ncustomerName='" + customerName + '\'' +
                '}';
    }
}
