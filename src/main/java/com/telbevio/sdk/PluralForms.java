package com.telbevio.sdk;

import java.util.HashMap;

/**
 * Abstract plural to implement some hashtable functionality
 */
public abstract class PluralForms extends HashMap<String, String> implements PluralRule {

    /**
     * Maps a quantity word ("one", "few", ...) to text. select() returns null when that quantity
     * was never parsed.
     */
    private static final long serialVersionUID = 1L;
    
}
