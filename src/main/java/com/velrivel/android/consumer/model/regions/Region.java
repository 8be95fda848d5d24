/*
 * One region as Gson reads it from the regions response, for example name Texas with abbreviation
 * TX.
 */
package com.velrivel.android.consumer.model.regions;

public class Region {

    private String name;
    private String abbreviation;

    public String getName() {
        return name;
    }

    public String getAbbreviation() {
        return abbreviation;
    }
}
