package com.valletra.hoh3.purchases;

/**
 * Thrown when a purchase manager cannot start a purchase or a restore.
 */
public class PurchaseException extends Exception {

    public PurchaseException(String message) {
        super(message);
    }
}
