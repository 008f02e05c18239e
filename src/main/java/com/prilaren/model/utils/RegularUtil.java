/*
 * Checks that text is only ASCII digits; null, "" and any sign give false, so "-5" fails here
 * although ConverterUtil parses it.
 */
package com.prilaren.model.utils;

public class RegularUtil {
    /**
     * True when the text is one or more decimal digits.
     */
    public static boolean isNumeric(String text) {
        return text != null && text.matches("[0-9]+");
    }
}
