/*
 * Shows the user's agenda entries, appointments (type 1) and check-in sessions (type 2), in three
 * switchable views: a month grid with a day list, a one-day timeline, and an agenda list of the
 * days that have entries. onCreate binds and styles the views through the overridden
 * setContentView, then loads the entries with MyAgendaService. When the load succeeds, the result
 * is stored in myAgenda and setCalendar wires the touch handlers and builds myAgendaCalendarData.
 * onMonthChange turns myAgenda into timeline events, and invalidateCalendar rebuilds the grid and
 * day list from myAgendaCalendarData. Tapping an entry in either view resolves its id through the
 * application data and opens either the booking view or AgendaActivity.
 */
package com.raltalix.digivents.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alamkanak.weekview.DateTimeInterpreter;
import com.alamkanak.weekview.MonthLoader;
import com.alamkanak.weekview.WeekView;
import com.alamkanak.weekview.WeekViewEvent;
import com.raltalix.digivents.DigiventsDateUtils;
import com.raltalix.digivents.R;
import com.raltalix.digivents.ThemeSettings;
import com.raltalix.digivents.Utility;
import com.raltalix.digivents.application.TaskCompleteHandler;
import com.raltalix.digivents.application.listeners.OnSwipeTouchListener;
import com.raltalix.digivents.domain.models.Appuntamento;
import com.raltalix.digivents.domain.models.MyAgendaView;
import com.raltalix.digivents.domain.models.SessioneCheckin;
import com.raltalix.digivents.domain.services.MyAgendaService;
import com.raltalix.digivents.ui.components.customcalendar.MyAgendaCalendarAdapter;
import com.raltalix.digivents.ui.components.customcalendar.MyAgendaCalendarData;
import com.raltalix.digivents.ui.components.fontawesome.DrawableAwesome;
import com.raltalix.digivents.ui.components.fontawesome.TextAwesome;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Registers itself on mWeekView for event clicks, month loading and both long-press callbacks, so
 * these four interfaces are the timeline's only link back to the agenda data.
 */
public class MyAgendaActivity_v2 extends DeaActivity implements WeekView.EventClickListener, MonthLoader.MonthChangeListener, WeekView.EventLongPressListener, WeekView.EmptyViewLongPressListener {
    private TextAwesome btnBack;
    private TextAwesome btnForward;
    private ViewGroup btnVistaMese;
    private ViewGroup btnVistaGiorno;
    private ViewGroup btnVistaAgenda;
    private TextView tvTitoloList;
    private TextView currentMonth;
    /**
     * Month grid, seven columns wide, shown in the month and day views.
     */
    private RecyclerView recyclerView;
    private LinearLayout llCalendarController;
    /**
     * Created only in setCalendar, after the agenda has loaded. Every touch handler and
     * invalidateCalendar read it, which is why they are wired in setCalendar rather than in
     * onCreate.
     */
    private MyAgendaCalendarData myAgendaCalendarData;
    /**
     * Day list, showing either the selected day or every day that has entries, depending on the
     * view mode.
     */
    private ListView lvSessioni;
    private WeekView mWeekView;
    /**
     * Null until MyAgendaService reports success, then the list both onMonthChange and
     * MyAgendaCalendarData read.
     */
    private List<MyAgendaView> myAgenda;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come first: the overridden setContentView assigns every view field the lines below
        // use.
        setContentView(R.layout.activity_session_calendar);

        tvTitoloList.setText(getString(R.string.my_agenda_view));

        Utility.setViewGroupTextColor(llCalendarController, Color.parseColor("#3d3d3d"));

        // The three view-mode buttons get the same translucent themed gradient so they sit over
        // the grey controller bar.
        btnVistaGiorno.setBackground(ThemeSettings.getGradientDrawable(this.getDigiventsContext(), Color.parseColor("#7ff4f4f4")));
        btnVistaMese.setBackground(ThemeSettings.getGradientDrawable(this.getDigiventsContext(), Color.parseColor("#7ff4f4f4")));
        btnVistaAgenda.setBackground(ThemeSettings.getGradientDrawable(this.getDigiventsContext(), Color.parseColor("#7ff4f4f4")));

        mWeekView.setHeaderRowBackgroundColor(Color.parseColor("#f4f4f4"));
        mWeekView.setHeaderColumnTextColor(Color.parseColor("#3d3d3d"));
        mWeekView.setTodayHeaderTextColor(Color.parseColor("#3d3d3d"));

        mWeekView.setTodayBackgroundColor(Color.parseColor("#ffffff"));
        mWeekView.setDayBackgroundColor(Color.parseColor("#ffffff"));
        mWeekView.setBackgroundColor(Color.parseColor("#f4f4f4"));

        mWeekView.setEventTextColor(Color.parseColor("#3d3d3d"));

        // Set an action when any event is clicked.
        mWeekView.setOnEventClickListener(this);
        // Both long-press listeners only show a toast, so nothing is created or changed from the
        // timeline.
        mWeekView.setEventLongPressListener(this);
        mWeekView.setEmptyViewLongPressListener(this);

        // The week view has infinite scrolling horizontally. We have to provide the events of a
        // month every time the month changes on the week view.
        mWeekView.setMonthChangeListener(this);

        // Set up a date time interpreter to interpret how the date and time will be formatted in
        // the week view.
        setupDateTimeInterpreter(false);

        // Blocks the screen while the agenda loads; it is dismissed in the handler's complete
        // callback.
        final ProgressDialog pd = ProgressDialog.show(this, this.getString(R.string.app_name), this.getString(R.string.please_wait));
        getDigiventsContext().getDomainService(MyAgendaService.class).load(new TaskCompleteHandler<List<MyAgendaView>>() {
            @Override
            protected void success(List<MyAgendaView> result) {
                // Stored before setCalendar, because setCalendar hands myAgenda to
                // MyAgendaCalendarData and the timeline reads it on each month change.
                MyAgendaActivity_v2.this.myAgenda = result;

                setCalendar();
            }

            @Override
            protected void complete() {
                pd.dismiss();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        tvTitoloList = this.findViewById(R.id.tvTitoloList);
        llCalendarController = this.findViewById(R.id.llCalendarController);

        btnBack = this.findViewById(R.id.btnBack);
        btnForward = this.findViewById(R.id.btnForward);

        btnVistaMese = this.findViewById(R.id.btnVistaMese);
        btnVistaGiorno = this.findViewById(R.id.btnVistaGiorno);
        btnVistaAgenda = this.findViewById(R.id.btnVistaAgenda);
        recyclerView = this.findViewById(R.id.gridview);
        currentMonth = this.findViewById(R.id.currentMonth);
        mWeekView = this.findViewById(R.id.weekView);
        // One visible day turns WeekView into a single-day timeline, used as the day view.
        mWeekView.setNumberOfVisibleDays(1);

        lvSessioni = this.findViewById(R.id.lvSessioni);
    }

    @Override
    public boolean showHeaderImage() {
        return false;
    }

    @Override
    public void onEventClick(WeekViewEvent event, RectF eventRect) {
        Map<String, Object> searchParams = new HashMap<>();
        searchParams.put("IdObject", event.getId());
        MyAgendaView myAgendaItem;

        try {
            myAgendaItem = getDigiventsContext().getDbHelper().findFirst(MyAgendaView.class, searchParams);
        } catch (Exception e) {
            return;
        }

        Object myAgendaObj = null;

        // Resolves the referenced object by type first, so the cast below only runs on the
        // matching class.
        if (myAgendaItem.getTypeMyAgenda() == 1)
        {
            myAgendaObj = this.getDigiventsContext().getApplicationData().findAppuntamentoInAgenda(myAgendaItem.getIdObject());
        } else if (myAgendaItem.getTypeMyAgenda() == 2) {
            myAgendaObj = this.getDigiventsContext().getApplicationData().findSessioneCheckin(myAgendaItem.getIdObject());
        }

        if (myAgendaObj != null) {
            if (myAgendaItem.getTypeMyAgenda() == 2) {
                Utility.showBookingSessionView(this, ((SessioneCheckin)myAgendaObj).getId());
            } else if (myAgendaItem.getTypeMyAgenda() == 1) {
                final Appuntamento app = (Appuntamento)myAgendaObj;
                Intent i = new Intent(this, AgendaActivity.class);
                i.putExtra("IdAppuntamento", app.getId());
                startActivity(i);
            }
        }
    }

    @Override
    public void onEventLongPress(WeekViewEvent event, RectF eventRect) {
        Toast.makeText(this, "Long pressed event", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onEmptyViewLongPress(Calendar time) {
        Toast.makeText(this, "Empty view long pressed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public List<? extends WeekViewEvent> onMonthChange(int newYear, int newMonth) {
        List<WeekViewEvent> events = new ArrayList<>();

        // WeekView passes a 1-based month while Calendar.MONTH is 0-based; for example newMonth 3
        // becomes 2, which is Calendar.MARCH.
        newMonth--;
        // Base colour; later matching entries are darkened from here, so events of one month fade
        // from light to darker blue.
        int nColor = Color.parseColor("#cae3fd");

        for(int i = 0; i < myAgenda.size(); i++) {
            Calendar startTime = Calendar.getInstance();
            startTime.setTime(myAgenda.get(i).getStartDate());
            Calendar endTime = Calendar.getInstance();
            endTime.setTime(myAgenda.get(i).getEndDate());

            // Compares year and month of the start only, in the device time zone.
            if (startTime.get(Calendar.YEAR) == newYear && startTime.get(Calendar.MONTH) == newMonth) {
                // Each following event gets a slightly darker shade
                if (i > 0) {
                    nColor = Color.rgb(Math.round(Color.red(nColor) / 1.1f), Math.round(Color.green(nColor) / 1.1f), Math.round(Color.blue(nColor) / 1.1f));
                }

                String nome = "";
                boolean found = false;

                if (myAgenda.get(i).getTypeMyAgenda() == 1)
                {
                    Object myAgendaObj = this.getDigiventsContext().getApplicationData().findAppuntamentoInAgenda(myAgenda.get(i).getIdObject());
                    if (myAgendaObj != null) {
                        nome = ((Appuntamento)myAgendaObj).getTitolo();
                        found = true;
                    }
                } else if (myAgenda.get(i).getTypeMyAgenda() == 2) {
                    SessioneCheckin myAgendaObj = this.getDigiventsContext().getApplicationData().findSessioneCheckin(myAgenda.get(i).getIdObject());
                    // Check-in sessions appear on the timeline only when isStatoGenerale is true;
                    // appointments only need to exist.
                    if (myAgendaObj != null && myAgendaObj.isStatoGenerale()) {
                        nome = myAgendaObj.getNome();
                        found = true;
                    }
                }

                if (found) {
                    // The IdObject is used as the event id, and onEventClick relies on it to find
                    // the entry again.
                    WeekViewEvent event = new WeekViewEvent(myAgenda.get(i).getIdObject(), nome, startTime, endTime);
                    event.setColor(nColor);
                    events.add(event);
                }
            }
        }

        return events;
    }

    /**
     * Installs the labels WeekView draws for the day header and the hour column.
     */
    private void setupDateTimeInterpreter(final boolean shortDate) {
        mWeekView.setDateTimeInterpreter(new DateTimeInterpreter() {
            @Override
            public String interpretDate(Calendar date) {
                // Dates outside the current month get the weekday name plus the locale's short
                // date. Dates in the current month are labelled yesterday, tomorrow or today by
                // day number followed by "d MMMM"; any other day in the month gets the weekday
                // plus the short date. For example, with today the 15th, the 14th reads as the
                // yesterday string then "14" and the month name.
                String weekday = "";
                SimpleDateFormat dateFormat = new SimpleDateFormat("d MMMM", Locale.getDefault());

                Calendar now = Calendar.getInstance();

                if (date.get(Calendar.YEAR) != now.get(Calendar.YEAR) || date.get(Calendar.MONTH) != now.get(Calendar.MONTH)) {
                    dateFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
                    weekday = dateFormat.format(date.getTime());
                    dateFormat = (SimpleDateFormat)DateFormat.getDateFormat(MyAgendaActivity_v2.this);
                } else {
                    int d = date.get(Calendar.DAY_OF_MONTH);
                    int t = now.get(Calendar.DAY_OF_MONTH);

                    // Only the day numbers are compared, and only within the same month, so on the
                    // 1st no date matches yesterday.
                    if (d == t - 1)
                        weekday = getString(R.string.yesterday);
                    else if (d == t + 1)
                        weekday = getString(R.string.tomorrow);
                    else if (d == t)
                        weekday = getString(R.string.today);
                    else {
                        weekday = (new SimpleDateFormat("EEEE", Locale.getDefault())).format(date.getTime());
                        dateFormat = (SimpleDateFormat)DateFormat.getDateFormat(MyAgendaActivity_v2.this);
                    }
                }

                return weekday + " " + dateFormat.format(date.getTime());
            }

            @Override
            public String interpretTime(int hour) {
                Calendar cal = Calendar.getInstance();

                SimpleDateFormat timeFormat = (SimpleDateFormat)DateFormat.getTimeFormat(MyAgendaActivity_v2.this);

                cal.set(Calendar.HOUR_OF_DAY, hour);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);

                return timeFormat.format(cal.getTime());
            }
        });
    }

    /**
     * Runs once the agenda has loaded. Each button acts on ACTION_DOWN and returns true to consume
     * the gesture, and returns false for any other action. Every handler changes
     * myAgendaCalendarData first and then calls invalidateCalendar to redraw.
     */
    public void setCalendar() {
        btnVistaMese.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Month view: grid plus the selected day's list; the timeline is hidden.
                        myAgendaCalendarData.setTipoVista(MyAgendaCalendarData.TipoVista.MESE);
                        invalidateCalendar();
                        recyclerView.setVisibility(View.VISIBLE);
                        mWeekView.setVisibility(View.GONE);
                        lvSessioni.setVisibility(View.VISIBLE);
                        return true;
                    default:
                        return false;
                }
            }
        });

        btnVistaGiorno.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Day view: grid plus timeline; the list is hidden and the timeline jumps
                        // to the selected date.
                        myAgendaCalendarData.setTipoVista(MyAgendaCalendarData.TipoVista.GIORNO);
                        invalidateCalendar();
                        lvSessioni.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        mWeekView.goToDate(myAgendaCalendarData.getCalendarDate());
                        mWeekView.setVisibility(View.VISIBLE);
                        return true;
                    default:
                        return false;
                }
            }
        });

        btnVistaAgenda.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Agenda view: only the list is shown, filled with every day of the month
                        // that has entries by invalidateCalendar.
                        myAgendaCalendarData.setTipoVista(MyAgendaCalendarData.TipoVista.AGENDA);
                        invalidateCalendar();
                        mWeekView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        lvSessioni.setVisibility(View.VISIBLE);

                        return true;
                    default:
                        return false;
                }
            }
        });

        btnBack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Back and forward move the grid by one month and do not move the
                        // timeline.
                        myAgendaCalendarData.goToPreviusMonth();
                        invalidateCalendar();
                        return true;
                    default:
                        return false;
                }
            }
        });

        btnForward.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        myAgendaCalendarData.goToNextMonth();
                        invalidateCalendar();
                        return true;
                    default:
                        return false;
                }
            }
        });

        // A right swipe goes to the previous month and a left swipe to the next, matching the back
        // and forward buttons.
        recyclerView.setOnTouchListener(new OnSwipeTouchListener(MyAgendaActivity_v2.this) {
            @Override
            public void onSwipeRight() {
                myAgendaCalendarData.goToPreviusMonth();
                invalidateCalendar();
            }

            @Override
            public void onSwipeLeft() {
                myAgendaCalendarData.goToNextMonth();
                invalidateCalendar();
            }
        });

        // Seven columns, one per weekday.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 7));
        recyclerView.setHasFixedSize(false);

        // The calendar data wraps the loaded list and starts on today's date; invalidateCalendar
        // needs it before it can draw.
        this.myAgendaCalendarData = new MyAgendaCalendarData(this.getDigiventsContext(), myAgenda);
        this.myAgendaCalendarData.setDate(new Date());

        invalidateCalendar();

        // The first screen shows only the list; the grid and timeline appear once a view button is
        // pressed.
        mWeekView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        lvSessioni.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the header, the grid adapter and the day list from the current
     * myAgendaCalendarData. It is called after every date, month or mode change.
     */
    private void invalidateCalendar() {
        // Header text is the full month name followed by the year of the month currently shown.
        currentMonth.setText(myAgendaCalendarData.getMonthFullName(myAgendaCalendarData.getCurrentMonth()) + " " + myAgendaCalendarData.getCurrentYear());

        // A new adapter on each call makes the grid reflect the current month and selection.
        recyclerView.setAdapter(
                new MyAgendaCalendarAdapter(this, myAgendaCalendarData, new MyAgendaCalendarAdapter.OnDateChangeListener() {
                    @Override
                    public void onDateChanged(MyAgendaCalendarData.CalendarItem item) {
                        // Selecting a day stores it and redraws first, which also resets the list.
                        // The branches below then adjust the list or timeline for the active mode.
                        myAgendaCalendarData.setDate(item.getDate());
                        invalidateCalendar();

                        if (myAgendaCalendarData.getTipoVista() == MyAgendaCalendarData.TipoVista.MESE) {
                            // In month view the list is replaced by just the tapped day.
                            List<MyAgendaCalendarData.CalendarItem> items = new ArrayList<>();
                            items.add(item);
                            CalendarioSessioniAdapter adapter = new CalendarioSessioniAdapter(MyAgendaActivity_v2.this, items);
                            lvSessioni.setAdapter(adapter);
                        } else if (myAgendaCalendarData.getTipoVista() == MyAgendaCalendarData.TipoVista.GIORNO) {
                            // In day view the timeline follows the tapped day.
                            mWeekView.goToDate(item.getCalendarDate());
                        } else if (myAgendaCalendarData.getTipoVista() == MyAgendaCalendarData.TipoVista.GIORNO) {
                            CalendarioSessioniAdapter adapter = new CalendarioSessioniAdapter(MyAgendaActivity_v2.this, myAgendaCalendarData.items());
                            lvSessioni.setAdapter(adapter);
                        }
                    }
                }));

        List<MyAgendaCalendarData.CalendarItem> items = new ArrayList<>();

        // The agenda view lists only the days with sessions
        if (myAgendaCalendarData.getTipoVista() == MyAgendaCalendarData.TipoVista.AGENDA) {
            for(MyAgendaCalendarData.CalendarItem item : myAgendaCalendarData.items()) {
                if (!item.sessions().isEmpty())
                    items.add(item);
            }
        } else {
            items.add(myAgendaCalendarData.getSelectedItem());
        }

        CalendarioSessioniAdapter adapter = new CalendarioSessioniAdapter(MyAgendaActivity_v2.this, items);

        lvSessioni.setAdapter(adapter);
    }

    /**
     * Each row is one calendar day, with one child view per agenda entry of that day. A row's
     * views are inflated fresh on every getView, so entries added to llDayDetail never pile up
     * from an earlier binding. The single Calendar is reused for every time split.
     */
    private class CalendarioSessioniAdapter extends ArrayAdapter<MyAgendaCalendarData.CalendarItem> {
        private LayoutInflater inflater;
        private Calendar calendar;

        public CalendarioSessioniAdapter(@NonNull Context context, List<MyAgendaCalendarData.CalendarItem> items) {
            super(context, 0, items);

            inflater = LayoutInflater.from(context);
            this.calendar = Calendar.getInstance();
        }

        @Override
        @NonNull
        public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.layout_calendar_day, null);
            TextView tvGiorno = viewGroup.findViewById(R.id.tvGiorno);
            LinearLayout llDayDetail = viewGroup.findViewById(R.id.llDayDetail);

            final MyAgendaCalendarData.CalendarItem item = getItem(position);
            String dayText = "";

            Calendar now = Calendar.getInstance();

            // Same labelling rule as the timeline header. The difference is that today, yesterday
            // and tomorrow also get the "d MMMM" date appended, while other days in the month get
            // the weekday plus the locale's short date.
            if (item.getCalendarDate().get(Calendar.YEAR) != now.get(Calendar.YEAR) || item.getCalendarDate().get(Calendar.MONTH) != now.get(Calendar.MONTH)) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
                dayText = dateFormat.format(item.getCalendarDate().getTime());
                dateFormat = (SimpleDateFormat)DateFormat.getDateFormat(MyAgendaActivity_v2.this);
                dayText += " " + dateFormat.format(item.getCalendarDate().getTime());
            } else {
                SimpleDateFormat dateFormat = new SimpleDateFormat("d MMMM", Locale.getDefault());
                int d = item.getCalendarDate().get(Calendar.DAY_OF_MONTH);
                int t = now.get(Calendar.DAY_OF_MONTH);

                if (d == t - 1)
                    dayText = getString(R.string.yesterday);
                else if (d == t + 1)
                    dayText = getString(R.string.tomorrow);
                else if (d == t)
                    dayText = getString(R.string.today);
                else {
                    dayText = (new SimpleDateFormat("EEEE", Locale.getDefault())).format(item.getCalendarDate().getTime());
                    dateFormat = (SimpleDateFormat)DateFormat.getDateFormat(MyAgendaActivity_v2.this);
                }

                dayText += " " + dateFormat.format(item.getCalendarDate().getTime());
            }

            // Trimmed because a label string may end up with surrounding spaces after
            // concatenation.
            tvGiorno.setText(dayText.trim());

            // Sorts the list returned by sessions() in place by start date; entries with equal
            // starts keep compare result 0.
            Collections.sort(item.sessions(), new Comparator<MyAgendaView>() {
                @Override
                public int compare(MyAgendaView obj1, MyAgendaView obj2) {
                    if (obj1.getStartDate().before(obj2.getStartDate()))
                        return -1;
                    else if (obj1.getStartDate().after(obj2.getStartDate()))
                        return 1;

                    return 0;
                }
            });

            // Builds one detail row per entry; entries with a type other than 1 or 2 are skipped
            // by the continue below.
            for (final MyAgendaView s : item.sessions())
            {
                ViewGroup rlDayDetails = (ViewGroup)inflater.inflate(R.layout.layout_calendar_day_detail, null);

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                ImageView imgMarker = rlDayDetails.findViewById(R.id.imgMarker);
                TextView tvNomeSessione = rlDayDetails.findViewById(R.id.tvNomeSessione);
                TextView tvLocation = rlDayDetails.findViewById(R.id.tvLocation);
                TextView tvOraStart = rlDayDetails.findViewById(R.id.tvOraStart);
                TextView tvOraEnd = rlDayDetails.findViewById(R.id.tvOraEnd);

                String nome = "";
                String location = "";

                int faIconId;
                // Icon side is 20 units scaled by Utility.getDensity, for example 40 pixels at
                // density 2.
                int dimensioneImmagine = Math.round(20 * Utility.getDensity(null));

                if (s.getTypeMyAgenda() == 1)
                {
                    // Appointments never set a location, so their location line is always hidden
                    // below.
                    faIconId = R.string.fa_calendar_o;
                    Object myAgendaObj = MyAgendaActivity_v2.this.getDigiventsContext().getApplicationData().findAppuntamentoInAgenda(s.getIdObject());
                    if (myAgendaObj != null) {
                        nome = ((Appuntamento)myAgendaObj).getTitolo();
                    }
                } else if (s.getTypeMyAgenda() == 2) {
                    faIconId = R.string.fa_calendar_plus_o;
                    Object myAgendaObj = MyAgendaActivity_v2.this.getDigiventsContext().getApplicationData().findSessioneCheckin(s.getIdObject());
                    if (myAgendaObj != null) {
                        location = ((SessioneCheckin)myAgendaObj).getLocation();
                        nome = ((SessioneCheckin)myAgendaObj).getNome();
                    }
                } else {
                    continue;
                }

                if (faIconId != 0)
                {
                    DrawableAwesome d = new DrawableAwesome.Builder(this.getContext(), faIconId)
                            .setSize(dimensioneImmagine)
                            .setColor(Color.parseColor("#9fc6e7"))
                            .build();
                    imgMarker.setImageDrawable(d);
                    // The icon view is resized to the drawable's square size and centred in its
                    // row.
                    RelativeLayout.LayoutParams lpDay = new RelativeLayout.LayoutParams(dimensioneImmagine, dimensioneImmagine);
                    lpDay.addRule(RelativeLayout.CENTER_IN_PARENT);
                    imgMarker.setLayoutParams(lpDay);
                }

                tvNomeSessione.setText(nome);

                // An empty location hides the line instead of leaving a blank gap.
                if (location.isEmpty())
                    tvLocation.setVisibility(View.GONE);
                else
                    tvLocation.setText(location);

                // The start hour and minute are read now, because the shared calendar is
                // overwritten with the end date a few lines below.
                calendar.setTime(s.getStartDate());
                int sh = calendar.get(Calendar.HOUR_OF_DAY);
                int sm = calendar.get(Calendar.MINUTE);

                // A session that began on an earlier day shows the R.string.end text in place of
                // its start time. One that ends on a later day shows R.string.start in place of
                // its end time.
                if (calendar.before(item.getCalendarDate())) {
                    tvOraStart.setText(getString(R.string.end));
                } else {
                    tvOraStart.setText(DigiventsDateUtils.formatTime(getDigiventsContext(), s.getStartDate(), false));
                }

                calendar.setTime(s.getEndDate());
                int eh = calendar.get(Calendar.HOUR_OF_DAY);
                int em = calendar.get(Calendar.MINUTE);

                // nextDay is the row's date plus one day; an end at or after it means the entry
                // continues past this row's day.
                Calendar nextDay = item.getCalendarDate();
                nextDay.add(Calendar.DAY_OF_MONTH, 1);
                if (!calendar.before(nextDay)) {
                    tvOraEnd.setText(getString(R.string.start));
                } else {
                    tvOraEnd.setText(DigiventsDateUtils.formatTime(getDigiventsContext(), s.getEndDate(), false));
                }

                // 00:00 - 23:59 is shown as an all-day entry
                if (sh ==  0 && sm == 0 && eh == 23 && em == 59) {
                    tvOraStart.setText(getString(R.string.all_day));
                    tvOraEnd.setVisibility(View.GONE);
                }

                rlDayDetails.setLayoutParams(lp);

                llDayDetail.addView(rlDayDetails);
                // The entry travels in the view tag, so the click handler reads it from the tapped
                // view rather than from the loop variable.
                rlDayDetails.setTag(s);
                rlDayDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Resolves and opens the entry the same way as onEventClick: type 2 opens
                        // the booking view, type 1 opens AgendaActivity with the appointment id,
                        // and a missing object does nothing.
                        MyAgendaView myAgendaItem = (MyAgendaView)view.getTag();
                        Object myAgendaObj = null;

                        if (myAgendaItem.getTypeMyAgenda() == 1)
                        {
                            myAgendaObj = MyAgendaActivity_v2.this.getDigiventsContext().getApplicationData().findAppuntamentoInAgenda(myAgendaItem.getIdObject());
                        } else if (myAgendaItem.getTypeMyAgenda() == 2) {
                            myAgendaObj = MyAgendaActivity_v2.this.getDigiventsContext().getApplicationData().findSessioneCheckin(myAgendaItem.getIdObject());
                        }

                        if (myAgendaObj != null) {
                            if (myAgendaItem.getTypeMyAgenda() == 2) {
                                Utility.showBookingSessionView(getContext(), ((SessioneCheckin)myAgendaObj).getId());
                            } else if (myAgendaItem.getTypeMyAgenda() == 1) {
                                final Appuntamento app = (Appuntamento)myAgendaObj;
                                Intent i = new Intent(MyAgendaActivity_v2.this, AgendaActivity.class);
                                i.putExtra("IdAppuntamento", app.getId());
                                startActivity(i);
                            }
                        }
                    }
                });
            }

            return viewGroup;
        }
    }
}
