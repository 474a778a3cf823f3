/*
 * Checks that isValid accepts a phone number or an e-mail, and that isEmail accepts only an
 * e-mail.
 */
package com.ralbenex.videopro.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NameValidatorTest {

    @Test
    public void aPhoneNumberOrAnEmailIsValid() {
        assertTrue(NameValidator.isValid("13800001111"));
        assertTrue(NameValidator.isValid("user.name@mail.example.com"));
        // Five digits are too short, dashes are not accepted, and an e-mail domain needs a dot.
        assertFalse(NameValidator.isValid("12345"));
        assertFalse(NameValidator.isValid("138-0000-1111"));
        assertFalse(NameValidator.isValid("user@nodot"));
        assertFalse(NameValidator.isValid(null));
    }

    @Test
    public void onlyAnEmailIsAnEmail() {
        assertTrue(NameValidator.isEmail("a+b@x.cn"));
        assertFalse(NameValidator.isEmail("13800001111"));
    }
}
