package com.evretor.dini.myrestaurant.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Number rounding for the bill and the kitchen-order-ticket (KOT) prefix sent with each order.
 */
public class KotPrefixProvider {

    /**
     * Rounds half up to the given number of decimals, e.g. 2.345 to 2.35.
     */
    public static double round(double value, int places) {
        // BigDecimal.valueOf goes through the double's shortest decimal text, so 2.345 stays 2.345
        // and rounds to 2.35. new BigDecimal(double) would see the binary value just below it and
        // give 2.34.
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Today's date as yyyyMMdd, so every ticket of one day shares the prefix.
     */
    public static String getKotPrefix() {
        // A new formatter on every call, because SimpleDateFormat is not thread-safe. It uses the
        // device's time zone, so the prefix changes at local midnight.
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }
}
