/*
 * Picks a stored plural text from the count's last digit (d1) and last two digits (d2), and treats
 * endings 11 to 14 apart from other endings.
 */
package com.telbevio.sdk;

/**
 * Complex Plural Form
 */
public final class ComplexPluralForms extends PluralForms {

    private static final long serialVersionUID = 1L;

    @Override
    public final String select(int count) {
        int d1 = count % 10; // 1 2 3 4 5 6 7 8 9 0
        int d2 = count % 100; //                      11 12 13 14
        // For example, 21 gives "one" and 23 gives "few", while 11, 12, 5 and 0 all fall through
        // to "many".
        if(d1 == 1 && d2 != 11) return get("one");
        if((d1 >= 2 && d1 <= 4) && (d2 < 12 || d2 > 14)) return get("few");
        if((d1 != 0 && (d1 < 5) || (d1 > 9)) && (d2 < 11 || d2 > 14)) return get("other");
        return get("many");
    }

}
