/*
 * Checks that the login held in App.session survives a restart, simulated by calling onCreate
 * again on the same App. It also checks that logout clears the login, so a later restart finds no
 * token or access key. Token and access key are written through apply; userId is read back as a
 * field.
 */
package com.raltaro.cvideo.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Test
    public void loginIsKeptAcrossRestartsUntilLogout() {
        App app = (App) RuntimeEnvironment.getApplication();
        App.session.setToken("t1").apply();
        App.session.setUserId("42");
        App.session.setAccessKey("a_42_x").apply();

        app.onCreate(); // the app starts again and reads what was saved
        assertEquals("t1", App.session.getToken());
        assertEquals("42", App.session.userId);
        assertEquals("a_42_x", App.session.getAccessKey());

        // The token is null both right after logout and after another onCreate, so logout clears
        // the saved value, not only the one in memory.
        App.session.logout();
        assertNull(App.session.getToken());
        app.onCreate();
        assertNull(App.session.getToken());
        assertNull(App.session.getAccessKey());
    }
}
