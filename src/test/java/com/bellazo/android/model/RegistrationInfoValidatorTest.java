/*
 * Checks the validator's results one rule at a time: an empty username, a null email, an email
 * without an @, and a three-character password, each with its error kind or message.
 */
package com.bellazo.android.model;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The join form's rules: each field's first failing rule and its message. */
public class RegistrationInfoValidatorTest {

    @Test
    public void eachFieldGivesItsFirstFailingRule() {
        RegistrationInfoValidator v = new RegistrationInfoValidator();
        assertEquals(RegistrationInfoValidator.Error.EMPTY, v.validateUsername("").getError());
        assertEquals("Field is required", v.validateEmail(null).getErrorMessage());
        assertEquals("Invalid email address", v.validateEmail("ann.example").getErrorMessage());
        assertEquals(RegistrationInfoValidator.Error.INVALID_LENGTH, v.validatePassword("abc").getError());
        assertEquals("Must be at least 4 characters long", v.validatePassword("abc").getErrorMessage());
        // Then the shortest inputs that pass: a four-character password, "a@b" and a three-letter
        // username. Four characters is exactly the minimum length, and "a@b" shows the email rule
        // accepts an address without a dot.
        assertTrue(v.validatePassword("abcd").isValid() && v.validateEmail("a@b").isValid() && v.validateUsername("ann").isValid());
    }
}
