package com.wellano.chat.carfriend_bf.module_main.login.utils;

/**
 * Password rules of the screens that set a password (register, reset, change).
 */
public class Verify {

    /**
     * True when the password may be used: 8-16 characters without spaces, holding at least two of
     * the kinds digits, letters and other characters. Every caller rejects a false answer with
     * "密码长度8-16位，数字、字符、英文至少包含两种".
     */
    public static boolean isContainsSpace(String password) {
        // Length counts UTF-16 chars, so a character outside the Basic Multilingual Plane counts
        // as two.
        if (password == null || password.length() < 8 || password.length() > 16) {
            return false;
        }
        boolean digit = false;
        boolean letter = false;
        boolean other = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            // Any whitespace, not only the space character, fails the whole check.
            if (Character.isWhitespace(c)) {
                return false;
            } else if (c >= '0' && c <= '9') {
                digit = true;
            } else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                letter = true;
            } else {
                other = true;
            }
        }
        int kinds = (digit ? 1 : 0) + (letter ? 1 : 0) + (other ? 1 : 0);
        // "abcd1234" has letters and digits, 2 kinds, true; "abcdefgh" has 1, false.
        return kinds >= 2;
    }

    /**
     * Strength score of a password, 0-100; callers refuse less than 60 as too easy to guess.
     * Length: 5 up to 4 characters, 10 up to 7, 25 from 8. Letters: 10 all one case, 20 mixed.
     * Digits: 10 for one or two, 20 from three. Other characters: 10 for one, 25 for more.
     * Bonus: 2 letters and digits, 3 letters, digits and others, 5 when the letters are also mixed.
     */
    public static int passwordStrong(String password) {
        if (password == null || password.length() == 0) {
            return 0;
        }
        int lower = 0;
        int upper = 0;
        int digits = 0;
        int others = 0;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (c >= 'a' && c <= 'z') {
                lower++;
            } else if (c >= 'A' && c <= 'Z') {
                upper++;
            } else if (c >= '0' && c <= '9') {
                digits++;
            } else {
                others++;
            }
        }
        int score;
        // "Aa1234!@": 25 for length, 20 mixed case, 20 digits, 25 others, bonus 5 = 95.
        // "abcd1234": 25 + 10 + 20 + 2 = 57, under 60.
        if (password.length() <= 4) {
            score = 5;
        } else if (password.length() <= 7) {
            score = 10;
        } else {
            score = 25;
        }
        boolean letters = lower + upper > 0;
        boolean mixedCase = lower > 0 && upper > 0;
        if (mixedCase) {
            score += 20;
        } else if (letters) {
            score += 10;
        }
        if (digits >= 3) {
            score += 20;
        } else if (digits > 0) {
            score += 10;
        }
        if (others > 1) {
            score += 25;
        } else if (others == 1) {
            score += 10;
        }
        // Only one bonus applies; the checks run from the richest mix down.
        if (mixedCase && digits > 0 && others > 0) {
            score += 5;
        } else if (letters && digits > 0 && others > 0) {
            score += 3;
        } else if (letters && digits > 0) {
            score += 2;
        }
        return score;
    }
}
