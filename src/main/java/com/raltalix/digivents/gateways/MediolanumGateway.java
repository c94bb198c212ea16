/*
 * Sends the event id and the password as a two-entry map, with the session cookie, to the server's
 * traceRegistration call. The response body is never read, and any exception from the call reaches
 * the caller.
 */
package com.raltalix.digivents.gateways;

import com.raltalix.digivents.Digivents;
import com.raltalix.digivents.application.services.ServiceFactory;

import java.util.HashMap;
import java.util.Map;

public class MediolanumGateway {

    public static void traceRegistration(Digivents ctx, long idEvento, String pwd) throws Exception {
        Map<String, Object> registration = new HashMap<>();
        registration.put("IdEvento", idEvento);
        registration.put("Pwd", pwd);
        ServiceFactory.execute(ServiceFactory.getService().traceRegistration(ctx.getPrefHelper().authCookie(), registration));
    }
}
