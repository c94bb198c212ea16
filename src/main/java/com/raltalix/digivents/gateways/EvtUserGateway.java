/*
 * Logs the user in against the server and fetches user records. Login stores the session cookie
 * that the authenticated calls later send through PrefHelper.authCookie.
 */
package com.raltalix.digivents.gateways;

import android.content.Context;

import com.raltalix.digivents.Digivents;
import com.raltalix.digivents.application.services.ServiceFactory;
import com.raltalix.digivents.application.services.ServiceResponse;
import com.raltalix.digivents.domain.models.EvtUser;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class EvtUserGateway {
    private final Digivents ctx;

    private EvtUserGateway(Digivents ctx) {
        this.ctx = ctx;
    }

    public static EvtUserGateway instance(Context ctx) {
        return new EvtUserGateway((Digivents) ctx.getApplicationContext());
    }

    // Keeps the session cookie that the server answers; a refused login throws.
    public EvtUser login(String usr, String pwd, String udid) throws Exception {
        Map<String, String> credentials = new HashMap<>();
        credentials.put("User", usr);
        credentials.put("Pwd", pwd);
        credentials.put("Udid", udid);
        Response<ServiceResponse<EvtUser>> res = ServiceFactory.execute(ServiceFactory.getService().login(credentials));
        // Keeps only the part before the first ';', so "session=abc; Path=/" becomes
        // "session=abc".
        ctx.getPrefHelper().authCookie(res.headers().get("Set-Cookie").split(";")[0]);
        return res.body().result;
    }

    public List<EvtUser> get(String id) throws Exception {
        // The id travels as a string under Id.
        return ExportGateway.export(ctx, EvtUser.class, ExportGateway.headers(ctx), Collections.<String, Object>singletonMap("Id", id));
    }
}
