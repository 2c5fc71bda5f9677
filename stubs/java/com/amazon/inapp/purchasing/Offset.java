// Stand-in for Amazon In-App Purchasing v1: where a purchase updates request starts (see
// PurchasingManager).
package com.amazon.inapp.purchasing;

public final class Offset {

    public static final Offset BEGINNING = new Offset("BEGINNING");

    private final String position;

    private Offset(String position) {
        this.position = position;
    }

    @Override
    public String toString() {
        return position;
    }
}
