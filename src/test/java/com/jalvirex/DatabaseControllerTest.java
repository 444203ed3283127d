/*
 * Runs one parse-and-store pass. The local server serves three generated hours, JsonParser fetches
 * them for place 3, and DatabaseController writes them. A query then reads the rows back in id
 * order. The checks pin which reply member lands in which column, including a missing qpf that
 * becomes NULL.
 */
package com.jalvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;

import com.jalvirex.entity.forecast.Forecast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DatabaseControllerTest {

    @Test
    public void parsesTheServiceJsonAndStoresEveryHour() throws Exception {
        ForecastServer.start();
        Calendar now = Calendar.getInstance();
        // The first hour (k=0) gets 18 km/h, SW, icon clear, qpf 0.5 and temp of hour minus 5,
        // which the checks below expect; strongDay -1 never matches.
        ForecastServer.body = ForecastServer.hours(now, 3, -1);
        Forecast forecast = new JsonParser().getForecast(3);

        DatabaseController databaseController = new DatabaseController();
        databaseController.createDB(RuntimeEnvironment.getApplication());
        databaseController.insertData(forecast, 3);

        Cursor cursor = databaseController.getForecastDb().getReadableDatabase().query("hour_forecast",
                new String[]{"city_id", "wind_speed", "wind_dir", "icon", "humidity", "qpf", "hour", "yday", "temp"}, null, null, null, null, "id");
        assertEquals(3, cursor.getCount());
        cursor.moveToFirst();
        assertEquals(3, cursor.getInt(0));
        assertEquals(18, cursor.getInt(1));
        assertEquals("SW", cursor.getString(2));
        assertEquals("clear", cursor.getString(3));
        assertEquals(80, cursor.getInt(4));
        assertEquals("0.5", cursor.getString(5));
        assertEquals(now.get(Calendar.HOUR_OF_DAY), cursor.getInt(6));
        assertEquals(now.get(Calendar.DAY_OF_YEAR) - 1, cursor.getInt(7));
        assertEquals(now.get(Calendar.HOUR_OF_DAY) - 5, cursor.getInt(8));
        // The second row checks only values chosen by k (North and no qpf), so a run that crosses
        // midnight still passes.
        cursor.moveToNext();
        assertEquals("North", cursor.getString(2));
        assertNull(cursor.getString(5));
        cursor.close();
        databaseController.getForecastDb().close();
    }
}
