/*
 * Checks the domain services reached through app.getDomainService against the Backend. It covers
 * how load and find choose between the server and local data, the need for a login, and the
 * required-field check. Several tests change a Backend table after a first read, to tell which
 * answers come from the server and which from locally stored data.
 */
package com.raltalix.digivents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.raltalix.digivents.domain.models.Appuntamento;
import com.raltalix.digivents.domain.models.EvtUserExtra;
import com.raltalix.digivents.domain.models.EvtUserProfile;
import com.raltalix.digivents.domain.models.MyAgendaView;
import com.raltalix.digivents.domain.services.AppuntamentoService;
import com.raltalix.digivents.domain.services.EvtUserExtraService;
import com.raltalix.digivents.domain.services.EvtUserProfileService;
import com.raltalix.digivents.domain.services.MyAgendaService;
import com.raltalix.digivents.domain.services.ParametriEvtUserService;

import org.junit.Test;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import backend.Backend;

public class DomainServiceTest extends AppCase {

    @Test
    public void loadDownloadsTheUsersRowsAndOfflineReadsTheDb() throws Exception {
        login("mario", "mario1");
        Outcome<List<MyAgendaView>> o = new Outcome<>();
        app.getDomainService(MyAgendaService.class).load(o);
        // mario's data in stubs/data.json holds five agenda rows.
        assertEquals(5, o.await().value.size());
        // A server row is removed and the app goes offline; five rows still come back, so the
        // offline load reads the local store that the first load filled.
        Backend.table("MyAgendaView").remove(0);
        offline();
        assertEquals(5, app.getDomainService(MyAgendaService.class).load().size());
    }

    @Test
    public void findReadsTheDbThenTheServer() throws Exception {
        login("mario", "mario1");
        // Filters the rows whose Id equals 10.
        Map<String, Object> params = Collections.singletonMap("Id", 10L);
        Outcome<List<Appuntamento>> o = new Outcome<>();
        app.getDomainService(AppuntamentoService.class).find(params, o);
        assertEquals("Meeting with the sponsors", o.await().value.get(0).getTitolo());
        // The server title is changed, yet the second find returns the old title, so find answered
        // from the local copy without downloading again.
        Backend.table("Appuntamento").get(0).getAsJsonObject().addProperty("Titolo", "changed");
        assertEquals("Meeting with the sponsors", app.getDomainService(AppuntamentoService.class).find(params).get(0).getTitolo());
        // An id with no row gives an empty list, not null or an error.
        assertTrue(app.getDomainService(AppuntamentoService.class).find(Collections.singletonMap("Id", 99L)).isEmpty());
        offline();
        // Offline, an id not stored locally gives an empty list instead of an error.
        assertTrue(app.getDomainService(AppuntamentoService.class).find(Collections.singletonMap("Id", 11L)).isEmpty());
    }

    @Test
    public void extrasAreTheLoggedUsersAndNeedALogin() throws Exception {
        Outcome<List<EvtUserExtra>> o = new Outcome<>();
        // Without a login, load reports its failure through the outcome's error.
        app.getDomainService(EvtUserExtraService.class).load(o);
        assertNotNull(o.await().error);
        login("mario", "mario1");
        List<EvtUserExtra> extras = app.getDomainService(EvtUserExtraService.class).load();
        assertEquals(1, extras.size());
        // The extra belongs to the logged user and is read from the Backend data file.
        assertEquals("Milano", extras.get(0).getValue());
    }

    @Test
    public void profilesComeFromTheDbWhileTheServerUpdateTimeStays() throws Exception {
        login("mario", "mario1");
        EvtUserProfileService service = app.getDomainService(EvtUserProfileService.class);
        assertEquals(3, service.load().get(0).fields().size());
        JsonObject server = Backend.table("EvtUserProfile").get(0).getAsJsonObject();
        // A field is removed on the server, but both load and find below still see three, so both
        // read the stored copy.
        server.getAsJsonArray("Fields").remove(0);
        EvtUserProfile cached = service.load().get(0);
        assertEquals(3, cached.fields().size());
        assertEquals(3, service.find(Collections.singletonMap("Name", cached.getName())).get(0).fields().size());
        // Moving the CacheControl row's update time makes the next load download again and see two
        // fields.
        Backend.table("CacheControl").get(0).getAsJsonObject().addProperty("DataAggiornamento", "2026-12-02T10:00:00");
        assertEquals(2, service.load().get(0).fields().size());
    }

    @Test
    public void requiredEmptyFieldsFollowTheUsersExtras() throws Exception {
        EvtUserProfileService profiles = app.getDomainService(EvtUserProfileService.class);
        login("mario", "mario1");
        // Parameters, profiles and extras are loaded before the check so that it has data to
        // compare.
        app.getDomainService(ParametriEvtUserService.class).load();
        profiles.load();
        app.getDomainService(EvtUserExtraService.class).load();
        assertFalse(profiles.existsRequiredEmptyFields());
        // For luisa only the extras are reloaded, so the change in the result comes from her
        // extras alone.
        login("luisa", "luisa2");
        app.getDomainService(EvtUserExtraService.class).load();
        assertTrue(profiles.existsRequiredEmptyFields());
    }
}
