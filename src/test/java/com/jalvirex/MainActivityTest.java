/*
 * Drives MainActivity under Robolectric against ForecastServer, which serves 240 generated hours
 * before each test. Helpers start the activity and wait for its load, select Выборг at position 2,
 * and collect the hourly table's texts. Tests compare screen text, the paths the server saw,
 * hour_forecast rows and alert titles. The expected numbers follow from ForecastServer.hours: temp
 * is hour minus 5, the current hour blows 18 km/h, and later days peak at 13 km/h.
 */
package com.jalvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalvirex.entity.forecast.AvgConditions;
import com.jalvirex.entity.forecast.Forecast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Alert title expected when there is no active network.
     */
    private static final String CONNECTION_ERROR = "Ошибка соединения с Интернетом";
    /**
     * The path requested for Выборг; tests compare the server's request log with it.
     */
    private static final String VYBORG_PATH = "/api/YOUR_API_KEY/hourly10day/q/UTTI.json";

    private final Calendar now = Calendar.getInstance();
    /**
     * 0-based, as the reply's yday and the app's view ids use it.
     */
    private final int cDay = now.get(Calendar.DAY_OF_YEAR) - 1;
    private final int hour = now.get(Calendar.HOUR_OF_DAY);

    @Before
    public void serveTenDays() throws Exception {
        ForecastServer.start();
        // Ten days from now, with no strong-wind day.
        ForecastServer.body = ForecastServer.hours(now, 240, -1);
    }

    /**
     * setup runs the activity through create and resume, which starts the load for the Spinner's
     * initial place; awaitLoad waits for it.
     */
    static MainActivity start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ForecastServer.awaitLoad();
        return activity;
    }

    private static MainActivity startOnVyborg() throws Exception {
        MainActivity activity = start();
        ((Spinner) activity.findViewById(R.id.places)).setSelection(2);
        ForecastServer.awaitLoad();
        // Cleared after the load, so the caller sees only the requests it triggers.
        ForecastServer.requests.clear();
        return activity;
    }

    static String text(MainActivity root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first in child order, so two lists compare equal only when the same texts appear in
     * the same order.
     */
    static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    private static List<String> table(MainActivity activity) {
        return texts(activity.findViewById(R.id.tableLayoutWeatherHour), new ArrayList<String>());
    }

    private static String alertTitle() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // null when no alert has been shown since the last reset.
        return alert == null ? null : String.valueOf(shadowOf(alert).getTitle());
    }

    private static void refresh(MainActivity activity) throws Exception {
        // The click starts a load, which awaitLoad waits for.
        activity.findViewById(R.id.imageViewRefresh).performClick();
        ForecastServer.awaitLoad();
    }

    @Test
    public void startsWithThePlacesAndEveryViewItLooksUp() throws Exception {
        MainActivity activity = start();
        Spinner places = activity.findViewById(R.id.places);
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < places.getCount(); i++) {
            shown.add(places.getItemAtPosition(i));
        }
        // The other tests rely on these positions: 2 is Выборг and 3 is Токсово.
        assertEquals(Arrays.asList("Санкт-Петербург", "Сестрорецк", "Выборг", "Токсово", "Новая Ладога", "Сортавала"), shown);
        for (int id : new int[]{R.id.textViewCity, R.id.currentDayWeek, R.id.currentDate, R.id.textViewTemp,
                R.id.textViewTempD, R.id.textViewWindSP, R.id.imageViewWind, R.id.textViewWindDir,
                R.id.imageViewWeather, R.id.tableLayoutWeatherHour, R.id.imageViewRefresh}) {
            assertNotNull(activity.findViewById(id));
        }
    }

    @Test
    public void selectingAPlaceFetchesAndShowsItsForecast() throws Exception {
        MainActivity activity = start();
        ForecastServer.requests.clear();
        ((Spinner) activity.findViewById(R.id.places)).setSelection(2);
        ForecastServer.awaitLoad();

        // Exactly one request: the selection fetches only the new place.
        assertEquals(Collections.singletonList(VYBORG_PATH), ForecastServer.requests);
        assertEquals("Выборг", text(activity, R.id.textViewCity));
        assertEquals(String.valueOf(hour - 5), text(activity, R.id.textViewTemp));
        // 18 km/h divided by 3.6 is exactly 5 m/s.
        assertEquals("5", text(activity, R.id.textViewWindSP));
        assertEquals(Utilities.getWindTranslate("SW"), text(activity, R.id.textViewWindDir));
        for (int h = 0; h < 24; h++) {
            // Row ids are hour * 100 + yday; for example, 14:00 on yday 40 is 1440.
            View row = activity.findViewById(h * 100 + cDay);
            // Today's rows exist only from 6:00 and from the current hour onward.
            if (h < 6 || h < hour) {
                assertNull("no row for " + h + ":00", row);
            } else {
                assertEquals(h + ":00", ((TextView) ((ViewGroup) row).getChildAt(0)).getText().toString());
                assertEquals(View.VISIBLE, row.getVisibility());
            }
        }
        // Tomorrow's summary: the peak of 13 km/h is 3 m/s, 8 °C at 13:00, -1 °C at 4:00.
        List<String> header = texts(activity.findViewById(100000 + cDay + 1), new ArrayList<String>());
        // 13 km/h is 3.61 m/s, shown as 3, so the fraction is dropped; 8 is 13:00's temp of 13 -
        // 5.
        assertTrue(header.toString(), header.containsAll(Arrays.asList("3", "8", "-1\u2103")));
        // Tomorrow's 6:00 row starts hidden until its header is tapped.
        assertEquals(View.GONE, activity.findViewById(600 + cDay + 1).getVisibility());

        // All 240 hours are stored, not only the ones drawn.
        Cursor cursor = new ForecastDatabase(activity).getReadableDatabase()
                .rawQuery("SELECT COUNT(*) FROM hour_forecast WHERE city_id = ?", new String[]{"3"});
        cursor.moveToFirst();
        assertEquals(240, cursor.getInt(0));
        cursor.close();

        // A reply shorter than the 161 hours that the table reads is drawn too.
        ForecastServer.body = ForecastServer.hours(now, 30, -1);
        ((Spinner) activity.findViewById(R.id.places)).setSelection(3);
        ForecastServer.awaitLoad();
        assertEquals("Токсово", text(activity, R.id.textViewCity));
        // A speed's fraction counts: 25.9 km/h is 7.19 m/s.
        assertEquals(7, Utilities.convertWindSpeed(25.9f, Utilities.MPS));
    }

    @Test
    public void aPlaceFetchedTodayIsReadBackFromTheDatabase() throws Exception {
        // The first run fetches Выборг and stores it with today's date.
        List<String> fetched = table(startOnVyborg());

        // A new activity opens the same database and finds today's rows.
        MainActivity again = startOnVyborg();
        assertEquals(Collections.emptyList(), ForecastServer.requests);
        assertEquals("Выборг", text(again, R.id.textViewCity));
        assertEquals(fetched, table(again));

        // Stored on the last day of last year: fetched again.
        Calendar lastYear = (Calendar) now.clone();
        // Day 1 minus one day is 31 December of the previous year.
        lastYear.set(Calendar.DAY_OF_YEAR, 1);
        lastYear.add(Calendar.DATE, -1);
        SQLiteDatabase db = new ForecastDatabase(again).getWritableDatabase();
        // Rewinding date_current makes place 3's rows look stored last year.
        db.execSQL("UPDATE hour_forecast SET date_current = ? WHERE city_id = ?", new Object[]{lastYear.getTimeInMillis(), 3});
        db.close();
        MainActivity stale = start();
        ((Spinner) stale.findViewById(R.id.places)).setSelection(2);
        ForecastServer.awaitLoad();
        // Old rows are not reused, so the place is fetched again.
        assertEquals(Collections.singletonList(VYBORG_PATH), ForecastServer.requests);
    }

    @Test
    public void withoutConnectionOrAnswerTheStoredForecastStays() throws Exception {
        MainActivity activity = startOnVyborg();
        List<String> shown = table(activity);
        // Kept so the network can be restored further down.
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, checkMobileInternetConn reports false.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        refresh(activity);
        assertEquals(CONNECTION_ERROR, alertTitle());
        // Offline, no request reaches the server.
        assertEquals(Collections.emptyList(), ForecastServer.requests);
        assertEquals(shown, table(activity));

        // A place never fetched: nothing stored to show, the same alert.
        ShadowAlertDialog.reset();
        ((Spinner) activity.findViewById(R.id.places)).setSelection(3);
        ForecastServer.awaitLoad();
        assertEquals(CONNECTION_ERROR, alertTitle());
        // The label still shows Выборг, so the failed load replaced nothing on screen.
        assertEquals("Выборг", text(activity, R.id.textViewCity));

        // Connected, but the service answers 404: the stored forecast, and no connection alert.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        ForecastServer.body = null;
        ((Spinner) activity.findViewById(R.id.places)).setSelection(2);
        ForecastServer.awaitLoad();
        // Clears any alert from the selection, so only the refresh's result is checked.
        ShadowAlertDialog.reset();
        refresh(activity);
        assertEquals(Collections.singletonList(VYBORG_PATH), ForecastServer.requests);
        // A 404 is not treated as a missing connection.
        assertNotEquals(CONNECTION_ERROR, alertTitle());
        assertEquals(shown, table(activity));
    }

    @Test
    public void refreshFetchesAgainAlthoughTodaysDataIsStored() throws Exception {
        MainActivity activity = startOnVyborg();
        int rows = ((ViewGroup) activity.findViewById(R.id.tableLayoutWeatherHour)).getChildCount();

        refresh(activity);
        assertEquals(Collections.singletonList(VYBORG_PATH), ForecastServer.requests);
        // Same row count, so a refetch replaces the table instead of appending to it.
        assertEquals(rows, ((ViewGroup) activity.findViewById(R.id.tableLayoutWeatherHour)).getChildCount());
    }

    @Test
    public void tappingADayHeaderShowsAndHidesItsHours() throws Exception {
        MainActivity activity = startOnVyborg();
        // A day header's id is 100000 + yday; its 6:00 row is 600 + yday.
        View header = activity.findViewById(100000 + cDay + 1);
        View sixOClock = activity.findViewById(600 + cDay + 1);

        header.performClick();
        assertEquals(View.VISIBLE, sixOClock.getVisibility());
        header.performClick();
        assertEquals(View.GONE, sixOClock.getVisibility());
    }

    @Test
    public void tappingTheWindIconSpinsIt() throws Exception {
        View wind = startOnVyborg().findViewById(R.id.imageViewWind);
        // Cleared first, so an animation set at start can't satisfy the check.
        wind.clearAnimation();

        wind.performClick();
        assertTrue(wind.getAnimation() instanceof RotateAnimation);
    }

    @Test
    public void daySummariesGoOnPastNewYear() {
        // 0-based yday of 31 December, such as 364 in a 365-day year.
        int lastDay = now.getActualMaximum(Calendar.DAY_OF_YEAR) - 1;
        Calendar newYearsEve = (Calendar) now.clone();
        // DAY_OF_YEAR is 1-based, so lastDay + 1 selects 31 December, here at 0:00.
        newYearsEve.set(Calendar.DAY_OF_YEAR, lastDay + 1);
        newYearsEve.set(Calendar.HOUR_OF_DAY, 0);
        // 72 hours cover 31 December to 2 January; strongDay 1 makes 1 January blow 30 km/h from
        // 8:00 to 22:00.
        Forecast forecast = new Gson().fromJson(ForecastServer.hours(newYearsEve, 72, 1), Forecast.class);

        Map<Integer, AvgConditions> days = MainActivity.getAvgConditions(forecast.getHourly_forecast(), lastDay);
        // The 1 January summary is found under lastDay + 1, not 0; 8 is 13:00's 13 - 5.
        assertEquals("8", days.get(lastDay + 1).getTmpHDay());
        // Key 5000 holds the next strong-wind day: 30 km/h on lastDay + 1.
        assertEquals(30, days.get(5000).getWindNextDay());
        assertEquals(lastDay + 1, days.get(5000).getWindNextDate());
    }
}
