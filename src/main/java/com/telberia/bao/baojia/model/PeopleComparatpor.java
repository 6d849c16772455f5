/*
 * Orders CarInfo objects either by the year at the start of market_date or by whole-unit purchase
 * price, in a direction chosen by the type code given at construction.
 */
package com.telberia.bao.baojia.model;

import java.util.Comparator;

public class PeopleComparatpor implements Comparator<CarInfo> {
    private String type;

    public PeopleComparatpor(String type) {
        this.type = type;
    }

    @Override
    public int compare(CarInfo lhs, CarInfo rhs) {

        int retval = 0;

        // The first four characters are taken as the year, so a date such as 2015-06 gives 2015. A
        // string shorter than four characters throws, and so does a non-numeric prefix at
        // parseInt.
        String CreateTime1 = rhs.getMarket_date().substring(0, 4);
        String CreateTime2 = lhs.getMarket_date().substring(0, 4);

        // Type 1 puts newer years first, 2 older years first, 3 higher prices first and 4 lower
        // prices first; any other code returns 0 for every pair.
        if(type.equals("1")) {
            retval = Integer.parseInt(CreateTime1)-Integer.parseInt(CreateTime2);
        } else if (type.equals("2")) {
            retval = Integer.parseInt(CreateTime2)-Integer.parseInt(CreateTime1);
        } else if(type.equals("3")) {
            // intValue drops the fraction, so prices of 12.9 and 12.1 compare equal.
            retval = rhs.getPurchase_price().intValue()-lhs.getPurchase_price().intValue();
        } else if(type.equals("4")) {
            retval = lhs.getPurchase_price().intValue()-rhs.getPurchase_price().intValue();
        }

        return retval;
    }
}
