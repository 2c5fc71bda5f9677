package com.valletra.hoh3.util;

/**
 * Thrown by the synchronous in-app billing calls; carries the failed result.
 */
public class IabException extends Exception {

    private final IabResult result;

    public IabException(IabResult result) {
        super(result.toString());
        this.result = result;
    }

    public IabResult getResult() {
        return result;
    }
}
