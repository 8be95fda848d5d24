/*
 * Gson target for the regions response; regions is null when that key is missing from the JSON.
 */
package com.velrivel.android.consumer.model.regions;

import java.util.List;

/**
 * The API's answer to a store's regions request: {"regions": [{"name": ..., "abbreviation": ...}]}.
 */
public class RegionsResponse {

    private List<Region> regions;

    public List<Region> getRegions() {
        return regions;
    }
}
