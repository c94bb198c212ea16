/*
 * Builds a Cookie header from the stored session and sends it to the server's export call, which
 * returns the rows of one model type. The JSON result is then turned into a typed list. Callers
 * pass headers(ctx) as the headers argument of export.
 */
package com.raltalix.digivents.gateways;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.raltalix.digivents.Digivents;
import com.raltalix.digivents.application.services.ServiceFactory;
import com.raltalix.digivents.application.services.ServiceResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExportGateway {

    // The server's rows of type whose fields equal every value of params.
    public static <T> List<T> export(Digivents ctx, Class<T> type, Map<String, String> headers, Map<String, Object> params) throws Exception {
        // The simple class name, such as EvtUser, names the server table. A null params is sent as
        // an empty map, which by the rule above matches every row.
        ServiceResponse<JsonElement> res = ServiceFactory.execute(ServiceFactory.getService()
                .export(headers, type.getSimpleName(), params != null ? params : new HashMap<>())).body();
        // getParameterized builds List<type> at run time because T is erased; without it Gson
        // would return untyped maps instead of T objects.
        return ServiceFactory.GSON.fromJson(res.result, TypeToken.getParameterized(List.class, type).getType());
    }

    // The session cookie, as DomainService sends it.
    public static Map<String, String> headers(Digivents ctx) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Cookie", ctx.getPrefHelper().authCookie());
        return headers;
    }
}
