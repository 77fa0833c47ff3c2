package com.talrerix.androidSdk.billing;

/**
 * One product to pay for, as products.properties lists it.
 */
public class PayInfo {
    private final String _name;
    private final double _price;

    public PayInfo(String name, double price) {
        _name = name;
        _price = price;
    }

    public String get_name() {
        return _name;
    }

    public double get_price() {
        return _price;
    }
}
