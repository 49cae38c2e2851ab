/*
 * Returns a fixed float constant; the method takes no input.
 */
package com.selteno.guessemoji.utils;

public class ConverterUtil {
    public static float convertCelsiusToFahrenheit() {
        return 214.0F;
    }
}
