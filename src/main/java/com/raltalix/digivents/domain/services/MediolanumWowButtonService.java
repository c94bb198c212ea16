/*
 * Each instance wraps the application object. checkForMediaDownload does a blocking request and
 * writes the file. updateWowTimestamp, called separately, records the time compared on the next
 * check.
 */
package com.raltalix.digivents.domain.services;

import android.content.Context;
import android.content.SharedPreferences;

import com.raltalix.digivents.Digivents;
import com.raltalix.digivents.application.services.ServiceFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import okhttp3.ResponseBody;
import retrofit2.Response;

// The wow button's media, downloaded into the app's files when the server's copy is newer than the saved wow timestamp.
public class MediolanumWowButtonService {
    private final Digivents ctx;

    private MediolanumWowButtonService(Digivents ctx) {
        this.ctx = ctx;
    }

    public static MediolanumWowButtonService instance(Context ctx) {
        return new MediolanumWowButtonService((Digivents) ctx.getApplicationContext());
    }

    private SharedPreferences prefs() {
        return ctx.getPrefHelper().prefs;
    }

    public void checkForMediaDownload() throws Exception {
        Response<ResponseBody> res = ServiceFactory.execute(ServiceFactory.getService().wowMedia(ctx.getPrefHelper().authCookie()));
        Date updated = res.headers().getDate("Last-Modified");
        // A missing header never downloads. With no saved timestamp, the default 0 lets any dated
        // answer through; saved 1000 and Last-Modified 2000 ms also downloads.
        if (updated != null && updated.getTime() > prefs().getLong("wowTimestamp", 0)) {
            // Overwrites files/wow_media with the whole body, read into memory at once.
            try (FileOutputStream out = new FileOutputStream(new File(ctx.getFilesDir(), "wow_media"))) {
                out.write(res.body().bytes());
            }
        }
    }

    public void updateWowTimestamp() {
        // Stores the device's current time, not the server's Last-Modified, so only a server copy
        // dated after this moment downloads again.
        prefs().edit().putLong("wowTimestamp", System.currentTimeMillis()).apply();
    }
}
