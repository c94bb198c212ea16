/*
 * Holds the agenda entries and a cursor date, and builds from them the days the calendar shows,
 * each paired with the entries that touch it. The cursor is mutable: setDate and the month steps
 * move it, while items and getSelectedItem read it afresh on each call. Every day value passes
 * through day, so all of them are local midnight. This lets the adapter compare days by their
 * millisecond value.
 */
package com.raltalix.digivents.ui.components.customcalendar;

import com.raltalix.digivents.Digivents;
import com.raltalix.digivents.domain.models.MyAgendaView;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

/**
 * The agenda around a selected date: the selected date's month is the shown one.
 */
public class MyAgendaCalendarData {
    public enum TipoVista { MESE, GIORNO, AGENDA }

    private final List<MyAgendaView> agenda;
    /**
     * Starts at the current time and keeps the time of day; getCalendarDate drops it.
     */
    private final Calendar date = Calendar.getInstance();
    /**
     * Defaults to AGENDA, so items lists only the days that have entries until setTipoVista picks
     * another view.
     */
    private TipoVista tipoVista = TipoVista.AGENDA;

    public MyAgendaCalendarData(Digivents ctx, List<MyAgendaView> agenda) {
        this.agenda = agenda;
    }

    // The first moment of the day of time.
    private static Calendar day(Date time) {
        // Local time zone, so midnight is local midnight.
        Calendar c = Calendar.getInstance();
        c.setTime(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    public void setDate(Date date) { this.date.setTime(date); }

    public Calendar getCalendarDate() { return day(date.getTime()); }

    public TipoVista getTipoVista() { return tipoVista; }

    public void setTipoVista(TipoVista tipoVista) { this.tipoVista = tipoVista; }

    /**
     * Calendar.add clamps the day of month: stepping from the 31st into a 30-day month lands on
     * the 30th.
     */
    public void goToPreviusMonth() { date.add(Calendar.MONTH, -1); }

    public void goToNextMonth() { date.add(Calendar.MONTH, 1); }

    public int getCurrentMonth() { return date.get(Calendar.MONTH); }

    public int getCurrentYear() { return date.get(Calendar.YEAR); }

    public String getMonthFullName(int month) {
        // month is the zero-based Calendar.MONTH value that getCurrentMonth returns; names come
        // from the default locale.
        return DateFormatSymbols.getInstance().getMonths()[month];
    }

    // AGENDA: every day that has entries, in date order; otherwise every day of the shown month.
    public List<CalendarItem> items() {
        // TreeSet sorts the midnight values and merges days covered by more than one entry.
        TreeSet<Long> days = new TreeSet<>();
        if (tipoVista == TipoVista.AGENDA) {
            for (MyAgendaView v : agenda) {
                // Steps from the start's midnight one day at a time while not after the end. An
                // entry from 22:00 to 01:00 the next day adds both days. An end earlier than the
                // start's midnight adds none.
                for (Calendar d = day(v.getStartDate()); !d.getTime().after(v.getEndDate()); d.add(Calendar.DAY_OF_MONTH, 1))
                    days.add(d.getTimeInMillis());
            }
        } else {
            // getCalendarDate returns a new Calendar, so setting its day here leaves the cursor
            // unchanged.
            Calendar d = getCalendarDate();
            // getActualMaximum is 28 to 31 for the shown month; a 30-day month yields 30 items.
            for (int i = 1; i <= d.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
                d.set(Calendar.DAY_OF_MONTH, i);
                days.add(d.getTimeInMillis());
            }
        }
        List<CalendarItem> items = new ArrayList<>();
        for (long d : days) items.add(new CalendarItem(new Date(d)));
        return items;
    }

    /**
     * A new item for the cursor's day, carrying its own sessions; it need not be one of the
     * objects that items returns.
     */
    public CalendarItem getSelectedItem() {
        return new CalendarItem(getCalendarDate().getTime());
    }

    public class CalendarItem {
        private final Date date;
        private final List<MyAgendaView> sessions = new ArrayList<>();

        CalendarItem(Date date) {
            this.date = date;
            // next is the following midnight, the exclusive end of this day.
            Calendar next = day(date);
            next.add(Calendar.DAY_OF_MONTH, 1);
            for (MyAgendaView v : agenda) {
                // An entry counts if it starts before the next midnight and ends at or after this
                // day's start. An entry ending exactly at this midnight still counts for this day.
                if (v.getStartDate().before(next.getTime()) && !v.getEndDate().before(date)) sessions.add(v);
            }
        }

        public Date getDate() { return date; }

        public Calendar getCalendarDate() { return day(date); }

        // The entries whose start..end covers this day.
        public List<MyAgendaView> sessions() { return sessions; }
    }
}
