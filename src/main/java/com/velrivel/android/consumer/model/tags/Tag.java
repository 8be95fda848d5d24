/*
 * Serializable named tag that travels as the "fulfillment_type" extra and is shown at the end of
 * slot rows.
 */
package com.velrivel.android.consumer.model.tags;

import java.io.Serializable;

public class Tag implements Serializable {

    private final String name;

    public Tag(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
