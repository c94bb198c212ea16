/*
 * Checks MyAgendaActivity_v2 under Robolectric against the data of two test logins. Each test
 * calls open, which fills the shared activity and list fields. It then drives the screen through
 * press, swipe or direct listener calls, and reads the result back through day or the views'
 * texts. press and swipe both idle the main looper after dispatching, so work the activity posts
 * has run before the next assertion. One login has entries in one fixed month and the month after;
 * the other has none.
 */
package com.raltalix.digivents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alamkanak.weekview.WeekView;
import com.alamkanak.weekview.WeekViewEvent;
import com.raltalix.digivents.activities.AgendaActivity;
import com.raltalix.digivents.activities.MyAgendaActivity_v2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MyAgendaActivityTest extends AppCase {
    /**
     * Set only by open, and read by day and every test, so each test must call open before
     * anything else.
     */
    private MyAgendaActivity_v2 activity;
    private ListView list;

    /**
     * Runs AppCase.login before the activity is built, then passes AppCase.await a condition that
     * holds once lvSessioni has an adapter, because every assertion reads that adapter and setup()
     * alone is not relied on to have set it.
     */
    private void open(String user, String pwd) throws Exception {
        login(user, pwd);
        activity = Robolectric.buildActivity(MyAgendaActivity_v2.class).setup().get();
        list = activity.findViewById(R.id.lvSessioni);
        await(() -> list.getAdapter() != null);
    }

    private static void press(View v) {
        // Only an ACTION_DOWN at (0,0) is sent, with no ACTION_UP, so this triggers handlers that
        // act on the down event itself rather than a standard View click.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The listed day at position, as its entries' "name|location|start|end" (a gone view as "-").
    private List<String> day(int position) {
        // A null convertView makes the adapter build a fresh row on each call, so repeated calls
        // never share views.
        ViewGroup entries = list.getAdapter().getView(position, null, list).findViewById(R.id.llDayDetail);
        List<String> res = new ArrayList<>();
        for (int i = 0; i < entries.getChildCount(); i++) {
            StringBuilder s = new StringBuilder();
            for (int id : new int[]{R.id.tvNomeSessione, R.id.tvLocation, R.id.tvOraStart, R.id.tvOraEnd}) {
                TextView t = entries.getChildAt(i).findViewById(id);
                // The separator goes in only after the first field, and a GONE field becomes "-",
                // so an entry with a hidden location reads "Meeting with the sponsors|-|10:00
                // AM|11:00 AM".
                s.append(s.length() > 0 ? "|" : "").append(t.getVisibility() == View.GONE ? "-" : t.getText());
            }
            res.add(s.toString());
        }
        return res;
    }

    private String month(int month, int year) {
        // Month names come from the default locale, indexed by the 0-based Calendar.MONTH, so
        // month(0, y) gives "January y" in an English locale.
        return new DateFormatSymbols().getMonths()[month] + " " + year;
    }

    private void swipe(View v, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        // Down, one move at the midpoint, then up, all at y=20 over 20 ms; fromX < toX is a
        // rightward drag.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 20, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 20, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 20, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensOnTheListOfEveryDayWithEntries() throws Exception {
        open("mario", "mario1");
        assertEquals("My agenda", ((TextView) activity.findViewById(R.id.tvTitoloList)).getText());
        // The list has one row per day that has entries, not one per entry: day 0 holds two
        // entries.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(List.of("Meeting with the sponsors|-|10:00 AM|11:00 AM", "Opening keynote|Hall A|2:00 PM|3:30 PM"), day(0));
        // The entry spanning two listed days appears on both, with the label "Start" or "End" in
        // the time field that falls on the other day.
        assertEquals(List.of("Mobile workshop|Room 2|4:00 PM|Start"), day(1));
        assertEquals(List.of("Mobile workshop|Room 2|End|12:00 PM"), day(2));
        // An all-day entry shows "All day" as its start and hides its end field.
        assertEquals(List.of("Team day|-|All day|-"), day(3));
    }

    @Test
    public void aUserWithNoAgendaGetsAnEmptyList() throws Exception {
        open("luisa", "luisa2");
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void monthModeShowsTheGridAndATappedDay() throws Exception {
        open("mario", "mario1");
        press(activity.findViewById(R.id.btnVistaMese));
        Calendar now = Calendar.getInstance();
        // i is the signed number of months from now to the target month (year difference times 12
        // plus month difference), and each press moves i one step toward zero. For example, if the
        // current month is index 9 in the target year, i = 0*12 + 11 - 9 = 2, which gives two
        // forward presses.
        for (int i = (2026 - now.get(Calendar.YEAR)) * 12 + Calendar.DECEMBER - now.get(Calendar.MONTH); i != 0; i -= Integer.signum(i))
            press(activity.findViewById(i > 0 ? R.id.btnForward : R.id.btnBack));
        RecyclerView grid = activity.findViewById(R.id.gridview);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Only cells the RecyclerView has laid out are its children, and every one whose text is
        // "18" is tapped at its centre with a down and an up 50 ms apart.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (((TextView) cell).getText().equals("18")) {
                float x = (cell.getLeft() + cell.getRight()) / 2f, y = (cell.getTop() + cell.getBottom()) / 2f;
                grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
                grid.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // The tap narrows the list to that single day, which holds both of its entries.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(2, day(0).size());
    }

    @Test
    public void dayModeShowsTheWeekViewWithTheMonthsEvents() throws Exception {
        open("mario", "mario1");
        press(activity.findViewById(R.id.btnVistaGiorno));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.weekView).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        List<String> names = new ArrayList<>();
        // onMonthChange is called directly with a 1-based month, as WeekView's MonthLoader passes
        // it, unlike the 0-based Calendar constants above.
        for (WeekViewEvent e : activity.onMonthChange(2026, 12)) names.add(e.getName());
        // The two-day workshop is returned once as one event, and the following month holds only
        // the all-day entry.
        assertEquals(List.of("Meeting with the sponsors", "Opening keynote", "Mobile workshop"), names);
        assertEquals(1, activity.onMonthChange(2027, 1).size());
    }

    @Test
    public void buttonsAndSwipesChangeTheMonth() throws Exception {
        open("mario", "mario1");
        press(activity.findViewById(R.id.btnVistaMese));
        TextView title = activity.findViewById(R.id.currentMonth);
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        String current = month(c.get(Calendar.MONTH), c.get(Calendar.YEAR));
        assertEquals(current, title.getText());
        press(activity.findViewById(R.id.btnForward));
        c.add(Calendar.MONTH, 1);
        assertEquals(month(c.get(Calendar.MONTH), c.get(Calendar.YEAR)), title.getText());
        // A rightward drag is expected to go back one month, undoing the forward press; the
        // leftward drag then goes forward, and only btnBack's result is checked.
        swipe(activity.findViewById(R.id.gridview), 20, 300);
        assertEquals(current, title.getText());
        swipe(activity.findViewById(R.id.gridview), 300, 20);
        press(activity.findViewById(R.id.btnBack));
        assertEquals(current, title.getText());
    }

    @Test
    public void entriesOpenTheirAppointmentOrSession() throws Exception {
        open("mario", "mario1");
        // The row is built unattached through getView, and clicking its first entry records the
        // started intent instead of launching it. A default of 0 makes a missing IdAppuntamento
        // fail the check.
        ViewGroup entries = list.getAdapter().getView(0, null, list).findViewById(R.id.llDayDetail);
        entries.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(10, started.getLongExtra("IdAppuntamento", 0));
        AgendaActivity agenda = Robolectric.buildActivity(AgendaActivity.class, started).setup().get();
        // The appointment screen shows the name in the second child of the content root's first
        // child.
        ViewGroup shown = (ViewGroup) ((ViewGroup) agenda.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Meeting with the sponsors", ((TextView) shown.getChildAt(1)).getText());
        entries.getChildAt(1).performClick();
        // The second entry, a session, opens an alert dialog titled with its name rather than
        // starting an activity.
        assertEquals("Opening keynote", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        Calendar t = Calendar.getInstance();
        // Calls the WeekView callback directly with event id 11 and a null rect; the id becomes
        // the IdAppuntamento extra.
        activity.onEventClick(new WeekViewEvent(11, "", t, t), null);
        assertEquals(11, shadowOf(activity).getNextStartedActivity().getLongExtra("IdAppuntamento", 0));
        WeekView week = activity.findViewById(R.id.weekView);
        // The activity must register itself as both long-press listeners, since assertSame checks
        // identity.
        assertSame(activity, week.getEventLongPressListener());
        assertSame(activity, week.getEmptyViewLongPressListener());
    }
}
