package com.wellano.chat.carfriend_bf.lib_common.utils;

public class ParserUtils {

    /**
     * The number in the text, or 0 when it holds none.
     */
    public static int parseInteger(String text) {
        try {
            // A null text fails here and gives 0. " 12 " gives 12, while "12a" or a number beyond
            // the int range gives 0.
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
