/*
 * A null-safe emptiness check; whitespace such as " " counts as not empty.
 */
package com.prilaren.model.utils;

public class TextUtil {
    /**
     * True for null and for "".
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
