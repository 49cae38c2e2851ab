/*
 * Holds one shared, ordered list of 27 uppercase letters, including Ç, Ğ, Ö and Ş and leaving out
 * Q, W and X.
 */
package com.selteno.guessemoji;

import java.util.ArrayList;

public class Constants {
    /**
     * Filled by double-brace initialization, which creates an anonymous ArrayList subclass; the
     * list is static and modifiable, so a change made through it is seen by every reader.
     */
    public static ArrayList<Character> alphabet = new ArrayList<Character>(){{
        add('A');
        add('B');
        add('C');
        add('Ç');
        add('D');
        add('E');
        add('F');
        add('G');
        add('Ğ');
        add('H');
        add('I');
        add('J');
        add('K');
        add('L');
        add('M');
        add('N');
        add('O');
        add('Ö');
        add('P');
        add('R');
        add('S');
        add('Ş');
        add('T');
        add('U');
        add('V');
        add('Y');
        add('Z');
    }};
}
