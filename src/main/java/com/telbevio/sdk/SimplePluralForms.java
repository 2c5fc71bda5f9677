/*
 * Returns the "one" text only for a count of exactly 1 and "other" for every other count,
 * including 0.
 */
package com.telbevio.sdk;

/**
 * Generic plural forms
 */
public final class SimplePluralForms extends PluralForms {

    private static final long serialVersionUID = 1L;

    @Override
    public final String select(int count) {
        if(count == 1) return get("one");
        return get("other");
    }

}
