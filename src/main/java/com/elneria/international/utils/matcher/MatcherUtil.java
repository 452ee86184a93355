package com.elneria.international.utils.matcher;

import java.util.regex.Pattern;

/**
 * Checks of what the user types: e-mail, phone number, password, nickname.
 */
public class MatcherUtil {

    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9\\-]+(\\.[A-Za-z0-9\\-]+)*\\.[A-Za-z]{2,}$");
    private static final Pattern MOBILE = Pattern.compile("^\\+?[0-9]{6,15}$");
    private static final Pattern NUMERIC = Pattern.compile("^[0-9]+$");
    /**
     * 6 to 32 visible ASCII characters, no spaces.
     */
    private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7E]{6,32}$");
    /**
     * 6 to 32 letters and digits, with at least one of each.
     */
    private static final Pattern LETTER_DIGIT = Pattern.compile("^(?=.*[0-9])(?=.*[A-Za-z])[A-Za-z0-9]{6,32}$");

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean isNumeric(String text) {
        return text != null && NUMERIC.matcher(text).matches();
    }

    public static boolean isPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    public static boolean isLetterDigit(String password) {
        return password != null && LETTER_DIGIT.matcher(password).matches();
    }

    /**
     * 1 to 30 characters, not only spaces, with no angle brackets or control characters.
     */
    public static boolean isNickName(String name) {
        if (name == null || name.trim().length() == 0 || name.length() > 30) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c == '<' || c == '>' || Character.isISOControl(c)) {
                return false;
            }
        }
        return true;
    }
}
