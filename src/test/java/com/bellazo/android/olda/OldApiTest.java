package com.bellazo.android.olda;

import android.os.Looper;

import com.bellazo.android.PbApp;
import com.bellazo.android.motd.MOTDManager;
import com.bellazo.android.motd.MOTDStatus;
import com.bellazo.android.testing.StandIn;
import com.bellazo.api.service.DirectLoginStrategy;
import com.bellazo.api.service.UserRegistrationStrategy;
import com.bellazo.api.service.exception.APIException;
import com.bellazo.api.service.exception.RegistrationException;
import com.bellazo.api.service.model.User;

import java.util.Calendar;
import java.util.UUID;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The oldest version (part A) against the stand-in server, through its own API library and
 * PbApp: the message of the day that the start-up code fetches; registration, its own email check,
 * login (OAuth 1 signed) and the server's error for a wrong password.
 */
@RunWith(RobolectricTestRunner.class)
public class OldApiTest {

    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    @Test
    public void startUpCodeFetchesTheMessageOfTheDay() throws Exception {
        PbApp app = (PbApp) RuntimeEnvironment.getApplication();
        app.executeStartUpCode(app);
        MOTDManager motd = MOTDManager.getInstance();
        for (int i = 0; i < 100 && motd.getStatus() != MOTDStatus.NewMessage; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(MOTDStatus.NewMessage, motd.getStatus());
        assertTrue(motd.getLatestMOTD(false).startsWith("Welcome to Bellazo"));
    }

    @Test
    public void registerThenLogInAndAWrongPasswordGetsTheServersError() throws Exception {
        String name = "u" + UUID.randomUUID().toString().substring(0, 8);
        UserRegistrationStrategy registration = registration(name, "not-an-email");
        try {
            registration.preValidate();
            fail("a bad email must be refused");
        } catch (RegistrationException e) {
            assertEquals("Email does not appear valid", e.getMessage());
        }

        registration = registration(name, name + "@example.com");
        PbApp.getApiService().execute(registration);
        assertEquals(name, registration.getUser().getUsername());

        DirectLoginStrategy login = new DirectLoginStrategy(name, "secret1");
        PbApp.getApiService().execute(login);
        User user = login.getUser();
        assertNotNull(user.getOauthToken());
        PbApp app = (PbApp) RuntimeEnvironment.getApplication();
        app.setUser(user);
        assertTrue(app.isAuthenticated());

        try {
            PbApp.getApiService().execute(new DirectLoginStrategy(name, "wrong-password"));
            fail("a wrong password must be refused");
        } catch (APIException e) {
            assertEquals("Username or password is incorrect", e.getMessage());
            assertEquals(401, e.getHttpResponseCode());
        }
        assertFalse(app.getApiUser() == null);
    }

    private static UserRegistrationStrategy registration(String name, String email) {
        UserRegistrationStrategy s = new UserRegistrationStrategy();
        s.setUsername(name);
        s.setPassword("secret1");
        s.setEmail(email);
        Calendar birthday = Calendar.getInstance();
        birthday.set(1990, Calendar.MARCH, 15);
        s.setBirthday(birthday);
        s.setGender(UserRegistrationStrategy.Gender.FEMALE);
        s.setCountryCode("US");
        s.setTermsOfService(UserRegistrationStrategy.TOS.ACCEPTED);
        return s;
    }
}
