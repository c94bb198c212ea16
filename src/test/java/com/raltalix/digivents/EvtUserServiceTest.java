/*
 * Tests EvtUserService against the Backend. It covers the side effects of a login on application
 * data, preferences, the cookie and push subscriptions, then the failure paths and the
 * registration trace for one event. It also tests find, enableChat, save and download. savedUsers
 * reads back EvtUserRepository.json to show what the repository wrote.
 */
package com.raltalix.digivents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.raltalix.digivents.application.services.ServiceFactory;
import com.raltalix.digivents.domain.models.EvtUser;
import com.raltalix.digivents.domain.services.EvtUserService;

import org.junit.Test;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.util.Arrays;

import backend.Backend;

public class EvtUserServiceTest extends AppCase {

    private EvtUserService service() {
        return app.getDomainService(EvtUserService.class);
    }

    private EvtUser[] savedUsers() throws Exception {
        try (FileReader r = new FileReader(new File(app.getFilesDir(), "EvtUserRepository.json"))) {
            return ServiceFactory.GSON.fromJson(r, EvtUser[].class);
        }
    }

    @Test
    public void loginFillsApplicationDataPushAndCookie() {
        Outcome<EvtUser> o = new Outcome<>();
        service().login("mario", "mario1", "udid", true, o);
        assertEquals("Mario", o.await().value.getNome());
        assertTrue(app.getApplicationData().LOGGED);
        assertEquals(1, app.getApplicationData().ID_USER());
        // The user's groups are stored as one comma-joined string.
        assertEquals("staff,speakers", app.getPrefHelper().prefs.getString("groups", null));
        assertTrue(app.getPrefHelper().authCookie().startsWith("DGVSESSION="));
        // Subscriptions are keyed by the push device id: one topic for the event, then one per
        // group, in that order.
        assertEquals(Arrays.asList("evento_1", "gruppo_staff", "gruppo_speakers"),
                app.getPushProvider().subscriptions.get(app.getPrefHelper().pushClientDeviceId()));
        assertEquals(1, app.getPushProvider().getPushParams().userId);
        // With the default event, login traces no registration.
        assertEquals(0, Backend.table("Registrations").size());
    }

    @Test
    public void wrongOrEmptyPasswordFails() {
        // A wrong password and an empty one must both fail through the outcome's error.
        for (String pwd : new String[]{"wrong", ""}) {
            Outcome<EvtUser> o = new Outcome<>();
            service().login("mario", pwd, "udid", false, o);
            assertNotNull(o.await().error);
        }
        // Failed logins leave the app logged out and the stored cookie empty.
        assertFalse(app.getApplicationData().LOGGED);
        assertEquals("", app.getPrefHelper().authCookie());
    }

    @Test
    public void loginForEvent453TracesRegistrationAndDownloadsWowMedia() throws Exception {
        // commit rather than apply, so the event id is written before login reads it.
        app.getPrefHelper().prefs.edit().putInt("idEvento", 453).commit();
        login("mario", "mario1");
        // For event 453, login adds a row with that event id to the server's Registrations table.
        assertEquals(453, Backend.table("Registrations").get(0).getAsJsonObject().get("IdEvento").getAsInt());
        // The downloaded file holds the media bytes from the Backend, and a positive timestamp
        // marks the download.
        assertEquals("wow button media", new String(Files.readAllBytes(new File(app.getFilesDir(), "wow_media").toPath())));
        assertTrue(app.getPrefHelper().prefs.getLong("wowTimestamp", 0) > 0);
    }

    @Test
    public void findKeepsTheUserInTheRepository() throws Exception {
        login("mario", "mario1");
        Outcome<EvtUser> o = new Outcome<>();
        service().find(2, o);
        assertEquals("luisa", o.await().value.getUser());
        // find keeps the fetched user in the repository, so the saved file starts with id 2.
        assertEquals(2, savedUsers()[0].getId());
        o = new Outcome<>();
        service().find(99, o);
        // An unknown id gives a null value and no error.
        assertNull(o.await().value);
        assertNull(o.error);
    }

    @Test
    public void enableChatTellsPushAndFailsOffline() throws Exception {
        login("mario", "mario1");
        assertTrue(service().enableChat(true));
        // The push provider records the chat flag under user id 1.
        assertEquals(Boolean.TRUE, app.getPushProvider().chatStatus.get(1L));
        offline();
        Outcome<Boolean> o = new Outcome<>();
        service().enableChat(false, o);
        // Offline, the error carries the download_error message that
        // IoUtils.checkInternetConnection throws, and the push chat status below stays true, so
        // nothing was changed.
        assertEquals(app.getString(R.string.download_error), o.await().error.getMessage());
        assertEquals(Boolean.TRUE, app.getPushProvider().chatStatus.get(1L));
    }

    @Test
    public void saveChangesTheServerCopy() throws Exception {
        login("mario", "mario1");
        // User 1 with a new name and a new password.
        EvtUser changed = ServiceFactory.GSON.fromJson("{\"Id\": 1, \"User\": \"mario\", \"Pass\": \"secret\", \"Nome\": \"Marco\"}", EvtUser.class);
        Outcome<EvtUser> o = new Outcome<>();
        service().save(changed, o);
        assertEquals("Marco", o.await().value.getNome());
        // save also updates the logged user in application data.
        assertEquals("Marco", app.getApplicationData().USER_FULL().getNome());
        // Logging in with the new password returns the new name, so the server copy changed.
        assertEquals("Marco", service().login("mario", "secret", "udid", false).getNome());
    }

    @Test
    public void downloadExportsAllUsers() throws Exception {
        login("mario", "mario1");
        EvtUserService.download(app);
        // download exported both Backend users into the repository file.
        assertEquals(2, savedUsers().length);
    }
}
