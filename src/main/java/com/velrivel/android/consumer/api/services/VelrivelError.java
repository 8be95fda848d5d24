/*
 * Holds only the message text of a failed request, which VelrivelService fills from the
 * exception's toString: the class name followed by its message.
 */
package com.velrivel.android.consumer.api.services;

/**
 * A failed API request, as VelrivelService hands it to its callers.
 */
public class VelrivelError {

    private final String errorMessage;

    public VelrivelError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
