/*
 * In-memory session state of the logged user, plus lookups of agenda items by id. Groups start
 * from the value saved in preferences, and the event id is read from preferences on every call
 * with a resource as fallback. Item lookups go through the domain services that Digivents caches.
 */
package com.raltalix.digivents.application;

import com.raltalix.digivents.Digivents;
import com.raltalix.digivents.R;
import com.raltalix.digivents.domain.models.Appuntamento;
import com.raltalix.digivents.domain.models.EvtUser;
import com.raltalix.digivents.domain.models.SessioneCheckin;
import com.raltalix.digivents.domain.services.AppuntamentoService;
import com.raltalix.digivents.domain.services.DomainService;
import com.raltalix.digivents.domain.services.SessioneCheckinService;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplicationData_V2 {
    private final Digivents ctx;
    /**
     * Public flag that callers set and read; nothing in this class changes it.
     */
    public boolean LOGGED;
    private String user;
    private String password;
    private long idUser;
    private Date userScadPwd;
    private Date userCess;
    private EvtUser userFull;
    private String groups;

    public ApplicationData_V2(Digivents ctx) {
        this.ctx = ctx;
        groups = ctx.getPrefHelper().prefs.getString("groups", null);
    }

    public void USER(String value) { user = value; }

    public void PASSWORD(String value) { password = value; }

    /**
     * value must not be null: it is unboxed into the long field.
     */
    public void ID_USER(Long value) { idUser = value; }

    public long ID_USER() { return idUser; }

    public void USER_SCAD_PWD(Date value) { userScadPwd = value; }

    public void USER_CESS(Date value) { userCess = value; }

    public void USER_FULL(EvtUser value) { userFull = value; }

    public EvtUser USER_FULL() { return userFull; }

    // remember: the groups are kept in the preferences for the next start too.
    public void GROUPS(String value, boolean remember) {
        groups = value;
        if (remember) ctx.getPrefHelper().prefs.edit().putString("groups", value).apply();
    }

    public String GROUPS() { return groups; }

    public int ID_EVENTO() {
        // Read each time, so a newly saved idEvento takes effect at once; without one, the
        // id_evento resource integer is used.
        return ctx.getPrefHelper().prefs.getInt("idEvento", ctx.getResources().getInteger(R.integer.id_evento));
    }

    public Appuntamento findAppuntamentoInAgenda(long id) {
        return findFirst(AppuntamentoService.class, id);
    }

    public SessioneCheckin findSessioneCheckin(long id) {
        return findFirst(SessioneCheckinService.class, id);
    }

    /**
     * Asks the service for rows whose Id equals id and returns the first, or null when none match.
     * Any exception also gives null, so a caller cannot tell a failure from a missing row.
     */
    private <T> T findFirst(Class<? extends DomainService<T>> service, long id) {
        Map<String, Object> params = new HashMap<>();
        params.put("Id", id);
        try {
            List<T> res = ctx.getDomainService(service).find(params);
            return res.isEmpty() ? null : res.get(0);
        } catch (Exception e) {
            return null;
        }
    }
}
