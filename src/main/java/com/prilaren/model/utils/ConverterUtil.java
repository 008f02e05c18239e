/*
 * Parses decimal text into an int with Integer.parseInt; a leading sign is accepted, so "-5" gives
 * -5.
 */
package com.prilaren.model.utils;

public class ConverterUtil {
    /**
     * Throws NumberFormatException for text that is not a decimal int.
     */
    public static int getInteger(String text) {
        return Integer.parseInt(text);
    }
}
