/*
 * Runs by hand and asserts nothing. It starts the app, waits for the first load, and switches the
 * Spinner to the place named by -Dplace when given. It then prints the header values and each
 * visible row of the hourly table.
 */
package com.jalvirex;

import static com.jalvirex.MainActivityTest.text;
import static com.jalvirex.MainActivityTest.texts;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * Starts the app by hand in its host, Robolectric, against the server that api.url names, such as
 * the stand-in in stubs/, and prints what the screen shows. Surefire's default run leaves it out:
 *
 *     mvn test -Dtest=RunApp -Dapi.url=http://127.0.0.1:8080/api -Dplace=Выборг
 *
 * Without -Dplace the Spinner's first place stays selected.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first load is for the Spinner's initial place, before any switch.
        ForecastServer.awaitLoad();
        Spinner places = activity.findViewById(R.id.places);
        String place = System.getProperty("place");
        // A null place ends the loop at once. The place already selected is skipped, since
        // selecting the current position fires no selection and so starts no load.
        for (int i = 0; place != null && i < places.getCount(); i++) {
            if (place.equals(places.getItemAtPosition(i)) && i != places.getSelectedItemPosition()) {
                places.setSelection(i);
                ForecastServer.awaitLoad();
            }
        }
        System.out.println(text(activity, R.id.textViewCity) + ": " + text(activity, R.id.textViewTemp) + "\u2103, wind "
                + text(activity, R.id.textViewWindSP) + " " + Utilities.MS + ", " + text(activity, R.id.textViewWindDir));
        ViewGroup table = activity.findViewById(R.id.tableLayoutWeatherHour);
        // Starts at child 1 and prints only visible rows, so the hours of collapsed days are left
        // out.
        for (int i = 1; i < table.getChildCount(); i++) {
            if (table.getChildAt(i).getVisibility() == View.VISIBLE) {
                System.out.println(String.join(" | ", texts(table.getChildAt(i), new ArrayList<String>())));
            }
        }
    }
}
