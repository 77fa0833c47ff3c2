/*
 * Looks up a product id in products.properties, which is loaded from this class's package on first
 * use and then cached. Each value is split at its first comma into a price and a name, which
 * together become a PayInfo.
 */
package com.talrerix.androidSdk.billing;

import com.talrerix.androidSdk.utils.Logger;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The products on sale, read once from products.properties beside this class: "id=price,name".
 */
public class BillingMngr {
    private Properties _products;

    /**
     * @return the product's PayInfo, or null for an id that is not on sale
     */
    public PayInfo GetPayInfo(String pid, String parmeStr) {
        Logger.Info("GetPayInfo " + pid + " " + parmeStr);
        String product = products().getProperty(pid);
        if (product == null) {
            return null;
        }
        // Limit 2 keeps later commas in the name: "1.5, Big, Pack" gives price 1.5 and name "Big,
        // Pack". A value with no comma fails at index 1.
        String[] priceAndName = product.split(",", 2);
        return new PayInfo(priceAndName[1].trim(), Double.parseDouble(priceAndName[0].trim()));
    }

    private synchronized Properties products() {
        if (_products == null) {
            Properties products = new Properties();
            try (Reader reader = new InputStreamReader(
                    BillingMngr.class.getResourceAsStream("products.properties"), StandardCharsets.UTF_8)) {
                products.load(reader);
            } catch (IOException e) {
                // The throw leaves _products null, so the next lookup tries the load again.
                throw new IllegalStateException("products.properties unreadable", e);
            }
            _products = products;
        }
        return _products;
    }
}
