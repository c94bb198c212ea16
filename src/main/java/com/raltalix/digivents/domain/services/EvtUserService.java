/*
 * Handles the logged user's account: login, lookup by id, chat availability, profile save and the
 * full user list download. Login and save write their results into the shared ApplicationData: the
 * logged flag, credentials, id and full user object. Other services, such as EvtUserExtraService,
 * read the user id from there through ID_USER. Login also sets push parameters, subscribes push
 * channels and records a login statistic. Each blocking method has an asynchronous overload that
 * runs it on a new thread and reports through a handler or callback.
 */
package com.raltalix.digivents.domain.services;

import android.content.Context;

import com.goapp.pushnotifications.dto.PushParams;
import com.raltalix.digivents.Digivents;
import com.raltalix.digivents.R;
import com.raltalix.digivents.Utility;
import com.raltalix.digivents.application.TaskCompleteHandler;
import com.raltalix.digivents.application.services.ServiceFactory;
import com.raltalix.digivents.application.services.ServiceResponse;
import com.raltalix.digivents.domain.models.EvtUser;
import com.raltalix.digivents.domain.models.Statistica;
import com.raltalix.digivents.gateways.EvtUserGateway;
import com.raltalix.digivents.gateways.ExportGateway;
import com.raltalix.digivents.gateways.MediolanumGateway;
import com.raltalix.digivents.repositories.EvtUserRepository;
import com.raltalix.digivents.synchro.AsyncCallback;
import com.raltalix.digivents.synchro.IoUtils;
import com.raltalix.digivents.ui.components.StatsManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class EvtUserService extends DomainService<EvtUser> {

    public EvtUserService(Context appCtx) {
        super(EvtUser.class, appCtx);
    }

    public EvtUser login(String usr, String pwd, String udid, boolean remember) throws Exception {

        IoUtils.checkInternetConnection(getApplicationContext());

        EvtUser evtUser = EvtUserGateway.instance(getApplicationContext()).login(usr, pwd, udid);

        // Application data is written only after the gateway call returns, so a login that throws
        // leaves the previous state unchanged. The user id stored here is the one
        // EvtUserExtraService requires.
        getDigiventsContext().getApplicationData().LOGGED = true;
        getDigiventsContext().getApplicationData().GROUPS(evtUser.getGroups(),remember);
        getDigiventsContext().getApplicationData().USER(usr);
        getDigiventsContext().getApplicationData().PASSWORD(pwd);
        getDigiventsContext().getApplicationData().ID_USER(evtUser.getId());
        getDigiventsContext().getApplicationData().USER_SCAD_PWD(evtUser.getDataScadenzaPassword());
        getDigiventsContext().getApplicationData().USER_CESS(evtUser.getDataCessazioneUtente());
        getDigiventsContext().getApplicationData().USER_FULL(evtUser);

        PushParams pp = getDigiventsContext().getPushProvider().getPushParams();
        // The push parameters receive the user id and channel list. Channels are subscribed on the
        // provider only when a device id is already stored; an empty stored id skips the
        // subscription.
        pp.setUserId(evtUser.getId());

        List<String> pushChannel = Utility.buildPushChannel(getApplicationContext());

        pp.setPushChannels(pushChannel);
        String playerId = getDigiventsContext().getPrefHelper().pushClientDeviceId();
        if(!playerId.isEmpty()) {
            getDigiventsContext().getPushProvider()
                    .subscribeChannels(playerId, pushChannel);
        }

        Statistica stat = new Statistica(getDigiventsContext(), 0, StatsManager.StatsType.USERLOGIN, 0, StatsManager.StatsType.UNKNOWN);
        StatsManager.getInstance().addStats(stat);

        // For event id 453, a registration trace and media checks run. Any exception in that block
        // is caught, so login still returns the user.
        if(getDigiventsContext().getApplicationData().ID_EVENTO()==453 ) {
            try {
                MediolanumGateway.traceRegistration(getDigiventsContext(), getApplicationData().ID_EVENTO(), pwd);
                MediolanumWowButtonService ms = MediolanumWowButtonService.instance(getApplicationContext());
                ms.checkForMediaDownload();
                ms.updateWowTimestamp();
            }
            catch(Exception ignore) {
            }
        }

        return evtUser;
    }


    public void login(final String usr, final String pwd, final String udid, final boolean remember, final TaskCompleteHandler<EvtUser> handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EvtUser user = login(usr, pwd, udid, remember);
                    handler.notifySuccess(user);
                }
                catch(Exception e) {
                    handler.notifyError(e);
                }
                finally {
                    handler.notifyComplete();
                }
            }
        }).start();
    }

    public void find(final long id, final AsyncCallback<EvtUser> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The id is sent as a string. The whole result replaces the repository data
                    // before the first element, or null, is reported.
                    List<EvtUser> result = EvtUserGateway.instance(getApplicationContext()).get(String.valueOf(id));
                    EvtUserRepository.instance(getDigiventsContext()).setData(result);
                    EvtUserRepository.instance(getDigiventsContext()).save();
                    if(result != null && !result.isEmpty()) {
                        callback.notifyComplete(result.get(0));
                    }
                    else {
                        callback.notifyComplete(null);
                    }
                }
                catch(Exception e) {
                    callback.notifyError(e);
                }
            }
        }).start();
    }


    /**
     * Throws with the download_error message when offline. Otherwise it updates the provider's
     * chat status and the stored user, and returns true even when no user is stored.
     */
    public boolean enableChat(boolean value) throws Exception  {
        if(!IoUtils.isNetworkConnected(getApplicationContext())) {
            throw new Exception(getApplicationContext().getString(R.string.download_error));
        }

        EvtUser u = getDigiventsContext().getApplicationData().USER_FULL();
        if(u!=null) {
            getDigiventsContext().getPushProvider().setChatStatus(u.getId(), value);
            // The stored user is changed and written back, so USER_FULL reflects the new chat
            // status.
            u.setChat(value);
            getDigiventsContext().getApplicationData().USER_FULL(u);
        }
        return true;
    }

    public void enableChat(final boolean value, final AsyncCallback<Boolean> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    enableChat(value);
                    // Reports the requested value rather than the return value of enableChat.
                    callback.notifyComplete(value);
                } catch (Exception e) {
                    callback.notifyError(e);
                }
            }
        }).start();
    }

    public void save(final EvtUser evtUser, final TaskCompleteHandler<EvtUser> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EvtUser evtUserResult = save(evtUser);
                    callback.notifySuccess(evtUserResult);
                } catch (Exception e) {
                    callback.notifyError(e);
                } finally {
                    callback.notifyComplete();
                }
            }
        }).start();
    }

    public EvtUser save(EvtUser evtUser) throws Exception {

        String cookie = getDigiventsContext().getPrefHelper().authCookie();
        Call<ServiceResponse<EvtUser>> call = ServiceFactory.getService().saveUser(cookie, evtUser);
        Response<ServiceResponse<EvtUser>> resp = ServiceFactory.execute(call);

        ServiceResponse<EvtUser> res = resp.body();

        // Application data is updated only when the response carries a result. The result, which
        // may be null, is returned either way.
        if(res.result!=null) {
            getDigiventsContext().getApplicationData().LOGGED = true;
            getDigiventsContext().getApplicationData().USER(res.result.getUser());
            getDigiventsContext().getApplicationData().PASSWORD(res.result.getPass());
            getDigiventsContext().getApplicationData().ID_USER(res.result.getId());
            getDigiventsContext().getApplicationData().USER_FULL(res.result);
        }
        return res.result;
    }

    public static void download(Context ctx) throws Exception
    {
        // Works on the repository directly rather than through DomainService.load. Online, the
        // full export replaces the repository contents; offline, the repository reloads its saved
        // copy.
        EvtUserRepository rep = EvtUserRepository.instance((Digivents)ctx.getApplicationContext());

        if(IoUtils.isNetworkConnected(ctx)) {
            String cookie = ((Digivents) ctx.getApplicationContext()).getPrefHelper().authCookie();
            Map<String, String> headers = new HashMap<>();
            headers.put("Cookie", cookie);
            // No query parameters are passed, unlike the getQueryParams hook that the instance
            // load path uses.
            List<EvtUser> users = ExportGateway.export(((Digivents) ctx.getApplicationContext()), EvtUser.class, headers, null);
            rep.clear();
            rep.setData(users);
            rep.save();
        }
        else {
            rep.load();
        }
    }


}
