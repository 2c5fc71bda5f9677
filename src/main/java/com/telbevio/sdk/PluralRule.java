/*
 * Chooses the text of the plural form that fits a count.
 */
package com.telbevio.sdk;

/**
 * Plural rule
 */
public interface PluralRule {

    public String select(int count);
}
