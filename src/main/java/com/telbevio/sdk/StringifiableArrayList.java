package com.telbevio.sdk;

import java.util.ArrayList;

/**
 * ArrayList that can return its elements as a String array
 *
 */
public final class StringifiableArrayList<T> extends ArrayList<T> implements StringifiableList<T> {

    private static final long serialVersionUID = 1L;

    @Override
    public String[] toStringArray() {
        String[] array = new String[size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = this.get(i).toString();
        }
        return array;
    }
}
