/*
 * Checks the chat, participant and recent-chat services against the Backend by reading back the
 * JSON files their repositories save. Each assertion therefore sees what reached the disk, not the
 * in-memory lists.
 */
package com.raltalix.digivents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.raltalix.digivents.application.services.ServiceFactory;
import com.raltalix.digivents.domain.services.EvtUserChatService;
import com.raltalix.digivents.domain.services.EvtUserParticipantService;
import com.raltalix.digivents.domain.services.EvtUserRecentChatsService;
import com.raltalix.digivents.repositories.EvtUserChatsRepository;

import org.junit.Test;

import java.io.File;
import java.io.FileReader;

public class ChatServicesTest extends AppCase {

    // The ids saved by a repository, in its order.
    private String saved(String repository) throws Exception {
        StringBuilder ids = new StringBuilder();
        try (FileReader r = new FileReader(new File(app.getFilesDir(), repository + ".json"))) {
            // Joins each saved object's Id field as JSON text. Two chats saved with ids 3 and then
            // 2 give "3 2".
            for (JsonElement e : ServiceFactory.GSON.fromJson(r, JsonArray.class))
                ids.append(e.getAsJsonObject().get("Id")).append(' ');
        }
        return ids.toString().trim();
    }

    @Test
    public void chatsAreSortedByNameAndOfflineComeFromTheSavedFile() throws Exception {
        login("mario", "mario1");
        Outcome<Boolean> o = new Outcome<>();
        EvtUserChatService.load(app, o);
        assertTrue(o.await().value);
        // The saved order 3, 2 is not id order; it comes from the name sorting the test name
        // claims.
        assertEquals("3 2", saved("EvtUserChatsRepository"));
        // Clearing memory and then going offline leaves the saved file as the only source for the
        // next load, so the QR lookups below prove the file was read back.
        EvtUserChatsRepository.instance(app).clear();
        offline();
        EvtUserChatService.load(app);
        assertEquals(2, EvtUserChatService.findByQRCode(app, "QR-LUISA").getId());
        // An unknown QR code gives null, not an exception.
        assertNull(EvtUserChatService.findByQRCode(app, "QR-NOBODY"));
    }

    @Test
    public void participantsAreSavedAndAFailedLoadReportsTheError() throws Exception {
        login("mario", "mario1");
        Outcome<Boolean> o = new Outcome<>();
        EvtUserParticipantService.load(app, o);
        assertTrue(o.await().value);
        assertEquals("1 2 3", saved("EvtUserParticipantsRepository"));
        // An expired session cookie makes the next download fail; the failure must arrive as the
        // outcome's error rather than as a thrown exception.
        app.getPrefHelper().authCookie("DGVSESSION=expired");
        o = new Outcome<>();
        EvtUserParticipantService.load(app, o);
        assertNotNull(o.await().error);
    }

    @Test
    public void recentChatsAreResolvedThroughTheChats() throws Exception {
        login("mario", "mario1");
        // Chats are loaded first because, by the test name, recent chats are resolved through
        // them.
        EvtUserChatService.load(app);
        Outcome<Boolean> o = new Outcome<>();
        EvtUserRecentChatsService.load(app, o);
        assertTrue(o.await().value);
        assertEquals("3 2", saved("EvtUserRecentChatsRepository"));
    }
}
