/*
 * Base class for the in-memory item lists that subclasses save as JSON files named after
 * themselves. Callers fill data through setData or load, change it, and then call save. load
 * empties the list first, so a missing or broken file leaves no stale items behind.
 */
package com.raltalix.digivents.repositories;

import com.google.gson.reflect.TypeToken;
import com.raltalix.digivents.Digivents;
import com.raltalix.digivents.application.services.ServiceFactory;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * A list of items kept in memory and saved as a JSON file in the app's files; one instance per subclass and app.
 */
public abstract class Repository<T> {
    /**
     * Keyed by subclass, not by T, so the chats and recent-chats repositories stay separate even
     * though both hold EvtUserChat.
     */
    private static final Map<Class<?>, Repository<?>> instances = new HashMap<>();
    private final Digivents ctx;
    private final Class<T> type;
    protected List<T> data = new ArrayList<>();

    protected Repository(Digivents ctx, Class<T> type) {
        this.ctx = ctx;
        this.type = type;
    }

    @SuppressWarnings("unchecked")
    protected static synchronized <R extends Repository<?>> R instance(Digivents ctx, Class<R> kind, Function<Digivents, R> create) {
        Repository<?> r = instances.get(kind);
        // A cached object built for another app context is replaced, so a new application object
        // gets fresh, empty repositories.
        if (r == null || r.ctx != ctx) {
            r = create.apply(ctx);
            instances.put(kind, r);
        }
        // The cast holds because each key is only ever stored with an object made by that
        // subclass's own factory.
        return (R) r;
    }

    private File file() {
        // getClass() is the runtime subclass, so EvtUserChatsRepository saves to
        // EvtUserChatsRepository.json.
        return new File(ctx.getFilesDir(), getClass().getSimpleName() + ".json");
    }

    public void setData(List<T> data) {
        // Gson returns null for an empty file, and that null becomes an empty list, so data is
        // never null after this call.
        this.data = data != null ? data : new ArrayList<>();
    }

    public void clear() {
        data = new ArrayList<>();
    }

    public void save() throws Exception {
        // Overwrites the whole file on each save; an I/O error is thrown to the caller.
        try (Writer w = new FileWriter(file())) {
            ServiceFactory.GSON.toJson(data, w);
        }
    }

    // Loads the saved items; nothing saved (or unreadable) leaves the repository empty.
    public void load() {
        clear();
        try (Reader r = new FileReader(file())) {
            setData(ServiceFactory.GSON.fromJson(r, TypeToken.getParameterized(List.class, type).getType()));
        } catch (Exception ignore) {
        }
    }
}
