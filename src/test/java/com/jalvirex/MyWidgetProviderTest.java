/*
 * Checks the home-screen widget through Robolectric's ShadowAppWidgetManager. Most tests first run
 * MainActivity so that a stored forecast and saved preferences exist, then create a widget and
 * read its views. Wind figures follow ForecastServer.hours and are shown in m/s, with the fraction
 * dropped.
 */
package com.jalvirex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MyWidgetProviderTest {

    private final Application application = RuntimeEnvironment.getApplication();
    private final Calendar now = Calendar.getInstance();

    @Before
    public void startServer() throws Exception {
        ForecastServer.start();
    }

    /** Starts the app on Санкт-Петербург, which saves the preferences, then adds a widget. */
    private View widgetAfterStart(int strongDay) throws Exception {
        ForecastServer.body = ForecastServer.hours(now, 240, strongDay);
        // Only the side effects matter: the load and the saved preferences.
        MainActivityTest.start();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(application));
        // createWidget inflates the layout and runs the provider's update, so the returned view is
        // already filled.
        int widgetId = widgets.createWidget(MyWidgetProvider.class, R.layout.widget_layout);
        return widgets.getViewFor(widgetId);
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCurrentWindAndTomorrowAndOpensTheApp() throws Exception {
        View widget = widgetAfterStart(-1);

        // 18 km/h at the current hour is 5 m/s.
        assertEquals("5", text(widget, R.id.textViewWindSP));
        assertEquals("Завтра:", text(widget, R.id.textWindDay));
        // Tomorrow's peak, 13 km/h from 8:00 to 22:00, is 3 m/s.
        assertEquals("3", text(widget, R.id.textViewWindSPT));

        widget.findViewById(R.id.layout).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(application).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawsBeforeTheAppHasSavedAForecast() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(application));
        View widget = widgets.getViewFor(widgets.createWidget(MyWidgetProvider.class, R.layout.widget_layout));

        // With nothing stored yet, the widget still draws, with a zero speed.
        assertEquals("0", text(widget, R.id.textViewWindSP));
    }

    @Test
    public void showsTheNextStrongWindDay() throws Exception {
        // strongDay 2 makes the day after tomorrow blow 30 km/h from 8:00 to 22:00.
        View widget = widgetAfterStart(2);

        Calendar strongDay = (Calendar) now.clone();
        strongDay.add(Calendar.DATE, 2);
        assertEquals(Utilities.getDateFormated(Utilities.localRus, "EEE, d.MM", strongDay.getTime()),
                text(widget, R.id.textWindDay));
        // 30 km/h is 8.33 m/s, shown as 8.
        assertEquals("8", text(widget, R.id.textViewWindSPT));
    }
}
