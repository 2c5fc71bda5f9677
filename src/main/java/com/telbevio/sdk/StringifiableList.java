/*
 * List that can also return its elements as a String array.
 */
package com.telbevio.sdk;

import java.util.List;

public interface StringifiableList<T> extends List<T> {
    String[] toStringArray();
}
