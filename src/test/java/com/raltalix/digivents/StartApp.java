/*
 * Runs the app by hand rather than checking it. It starts the backend, logs in through
 * EvtUserService, and builds whichever activity the manifest declares as launcher. It then waits
 * for that activity's session list and prints the title, the month and each day's entries. texts
 * walks the view tree and drops anything not VISIBLE, so the printout lists only texts left
 * visible, and the PNG is drawn from the laid-out decor view.
 */
package com.raltalix.digivents;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.raltalix.digivents.domain.services.EvtUserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import backend.Backend;

/**
 * The start (not part of the test run): the stubs backend on a data file, the app in Robolectric, a login, then the
 * launcher activity. Prints what the screen shows and draws it to target/screen.png.
 * mvn -B -ntp test -Dtest=StartApp -Dlogin=USER -Dpassword=PWD [-Ddata=stubs/data.json]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    // The texts of the visible TextViews under view.
    private static String texts(View view) {
        // A view that is INVISIBLE or GONE drops its whole subtree, even children that are
        // themselves VISIBLE.
        if (view.getVisibility() != View.VISIBLE) return "";
        // Also matches TextView subclasses such as Button, and joins texts with two spaces.
        if (view instanceof TextView) return ((TextView) view).getText() + "  ";
        StringBuilder s = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) s.append(texts(((ViewGroup) view).getChildAt(i)));
        return s.toString();
    }

    @Test
    public void start() throws Exception {
        // Backend.start rereads the data file on every call but binds the server only once.
        Backend.start(System.getProperty("data", "stubs/data.json"));
        Digivents app = (Digivents) RuntimeEnvironment.getApplication();
        app.getDomainService(EvtUserService.class).login(System.getProperty("login"), System.getProperty("password"), "", false);
        // The screen is resolved through the package manager, so it is whichever activity the
        // manifest marks as launcher, built with that same intent.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        ListView list = screen.findViewById(R.id.lvSessioni);
        // The same condition the agenda tests wait on, which assumes the launcher screen holds
        // lvSessioni.
        AppCase.await(() -> list.getAdapter() != null);
        System.out.println(texts(screen.findViewById(R.id.tvTitoloList)) + texts(screen.findViewById(R.id.currentMonth)));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View day = list.getAdapter().getView(i, null, list);
            System.out.println(texts(day.findViewById(R.id.tvGiorno)));
            ViewGroup entries = day.findViewById(R.id.llDayDetail);
            for (int j = 0; j < entries.getChildCount(); j++) System.out.println("    " + texts(entries.getChildAt(j)));
        }
        View root = screen.getWindow().getDecorView();
        // createBitmap needs a nonzero width and height, so the decor view must already be laid
        // out. NATIVE graphics mode makes draw write real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // The path is relative to the working directory, and PNG is lossless, so the quality
            // argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
