/*
 * Static helpers used across screens; those needing app state cast the given context's application
 * context to Digivents and read ApplicationData_V2.
 */
package com.raltalix.digivents;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltalix.digivents.domain.models.SessioneCheckin;

import java.util.ArrayList;
import java.util.List;

public class Utility {

    // One channel for the event, one for each group of the logged user.
    public static List<String> buildPushChannel(Context ctx) {
        Digivents app = (Digivents) ctx.getApplicationContext();
        List<String> channels = new ArrayList<>();
        channels.add("evento_" + app.getApplicationData().ID_EVENTO());
        String groups = app.getApplicationData().GROUPS();
        if (groups != null) {
            // Example: event 7 and groups "3, ,5" give evento_7, gruppo_3, gruppo_5; blank pieces
            // are skipped, and null groups leave only the event channel.
            for (String g : groups.split(",")) {
                if (!g.trim().isEmpty()) channels.add("gruppo_" + g.trim());
            }
        }
        return channels;
    }

    public static void setViewGroupTextColor(ViewGroup group, int color) {
        // Walks the tree depth-first: TextView subclasses such as Button are recolored, other
        // containers are descended into, and all other views are left alone.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TextView) ((TextView) group.getChildAt(i)).setTextColor(color);
            else if (group.getChildAt(i) instanceof ViewGroup) setViewGroupTextColor((ViewGroup) group.getChildAt(i), color);
        }
    }

    public static void showBookingSessionView(Context ctx, long idSessione) {
        SessioneCheckin s = ((Digivents) ctx.getApplicationContext()).getApplicationData().findSessioneCheckin(idSessione);
        // An unknown id, or a failed lookup, which findSessioneCheckin also turns into null, shows
        // no dialog.
        if (s != null) new AlertDialog.Builder(ctx).setTitle(s.getNome()).setMessage(s.getLocation()).show();
    }

    public static float getDensity(Context ctx) {
        // A null context falls back to system resources, which report the default display's
        // density.
        return (ctx == null ? Resources.getSystem() : ctx.getResources()).getDisplayMetrics().density;
    }
}
