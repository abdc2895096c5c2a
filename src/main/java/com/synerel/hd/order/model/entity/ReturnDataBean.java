/*
 * Serializable holder of seven double amounts and a list of rule strings, each behind a setter and
 * getter that store and return values unchanged. The doubles default to 0.0, so an amount that was
 * never set cannot be told apart from a real zero, while the list defaults to null. No method here
 * relates the amounts to one another, so any total or difference is computed by callers.
 */
package com.synerel.hd.order.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ReturnDataBean implements Serializable {
    private double money;
    private double total_money;
    private double active_money;
    private double pay_money;
    private double coupon_money;
    private double return_carriage;
    private double return_back_carriage;
    private ArrayList<String> return_rules;


    public ArrayList<String> getReturn_rules() {
        return return_rules;
    }

    /**
     * The list reference is stored as given, so later changes the caller makes to that list show
     * up through getReturn_rules.
     */
    public void setReturn_rules(ArrayList<String> return_rules) {
        this.return_rules = return_rules;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setTotal_money(double total_money) {
        this.total_money = total_money;
    }

    public void setActive_money(double active_money) {
        this.active_money = active_money;
    }

    public void setPay_money(double pay_money) {
        this.pay_money = pay_money;
    }

    public void setCoupon_money(double coupon_money) {
        this.coupon_money = coupon_money;
    }

    public void setReturn_carriage(double return_carriage) {
        this.return_carriage = return_carriage;
    }

    public void setReturn_back_carriage(double return_back_carriage) {
        this.return_back_carriage = return_back_carriage;
    }

    public double getMoney() {
        return money;
    }

    public double getTotal_money() {
        return total_money;
    }

    public double getActive_money() {
        return active_money;
    }

    public double getPay_money() {
        return pay_money;
    }

    public double getCoupon_money() {
        return coupon_money;
    }

    public double getReturn_carriage() {
        return return_carriage;
    }

    public double getReturn_back_carriage() {
        return return_back_carriage;
    }
}
