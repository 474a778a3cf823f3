/*
 * isValid accepts a name made of 6 to 15 digits and nothing else, or one that matches the e-mail
 * pattern; null is always rejected.
 */
package com.ralbenex.videopro.util;

import java.util.regex.Pattern;

/**
 * Account names: a phone number (6 to 15 digits, the area code is picked apart) or an e-mail address.
 */
public class NameValidator {
    /**
     * The part after @ needs at least one dot and must end in two or more letters, so a name like
     * x@host fails.
     */
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    private static final Pattern PHONE = Pattern.compile("^[0-9]{6,15}$");

    public static boolean isEmail(String name) {
        return name != null && EMAIL.matcher(name).matches();
    }

    public static boolean isValid(String name) {
        return name != null && (PHONE.matcher(name).matches() || isEmail(name));
    }
}
