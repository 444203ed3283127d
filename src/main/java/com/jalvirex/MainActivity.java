/*
 * Shows an hourly and day-by-day weather forecast for a city picked in a spinner, with the table
 * rows built in code. Each spinner selection, and each tap on the refresh icon, runs loadForecast
 * off the UI thread. loadForecast either fetches from a web service and stores the rows in SQLite,
 * or reads the cache or database, and it records connection and database failures in flags that
 * onPostExecute turns into alert dialogs. fillData draws today's hours plus a collapsible header
 * for each later day, using per-day summaries from getAvgConditions, and for the default city it
 * writes current and next-day wind values to shared preferences. Row ids encode hour and day so
 * that rows can be found again for toggling and for removal on the next redraw.
 */
package com.jalvirex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.jalvirex.entity.forecast.AvgConditions;
import com.jalvirex.entity.forecast.Fcttime;
import com.jalvirex.entity.forecast.Forecast;
import com.jalvirex.entity.forecast.HourlyForecast;
import com.jalvirex.entity.forecast.Metric;
import com.jalvirex.entity.forecast.MetricFloat;
import com.jalvirex.entity.forecast.WindDir;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fields are shared between the UI thread and the background tasks: the background task writes the
 * flags, the cache and the result, and onPostExecute reads them.
 */
public class MainActivity extends Activity {
    /**
     * Set to true by the refresh icon so the next loadForecast fetches even when stored data is
     * current; loadForecast sets it back to false only after taking the update branch.
     */
    private boolean needUpdate = false;
    /**
     * Reset at the start of each loadForecast and read in onPostExecute; set when an update was
     * due but no connection was detected.
     */
    private boolean hasInetError;
    /**
     * Set when falling back to the cache or database fails; also reset at the start of each
     * loadForecast.
     */
    private boolean hasDbError;
    /**
     * Spinner text of the chosen city; loadForecast maps it to an id, and preferences are written
     * only while it equals this default value.
     */
    private String selectedCity = Utilities.SPB;
    WIFIInternetConnectionDetector internetConnectionDetector;
    Boolean isConnectionExist = false;
    /**
     * Per-city cache keyed by city id, created lazily by getForecastHashMap; once an entry is here
     * getForecastFromDb returns it, until a successful fetch for that city replaces it.
     */
    private Map<Integer, Forecast> forecastHashMap = null;
    /**
     * Result handed from doInBackground to onPostExecute through setForecast and getForecast.
     */
    private Forecast forecast;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views that fillData and fillCurrentWeatherData look up by id come from this layout.
        setContentView(R.layout.main);

        // No load starts here; loading happens only from the spinner's selection callback and from
        // the refresh icon.
        initiateSpinner();
    }

    private void initiateSpinner() {
        Spinner spinnerPlaces = (Spinner) findViewById(R.id.places);
        spinnerPlaces.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The item's text becomes the city name that loadForecast turns into an id.
                selectedCity = parent.getItemAtPosition(pos).toString();
                // loadForecast does network and database work, so it runs in doInBackground; views
                // are touched only in onPostExecute on the UI thread.
                new AsyncTask<Void, Void, Void>() {

                    // Built when the task object is created, which happens on the UI thread inside
                    // the listener.
                    ProgressDialog dialog = new ProgressDialog(MainActivity.this);

                    protected void onPreExecute() {
                        dialog.setMessage("Загрузка данных...");
                        dialog.setTitle("");
                        dialog.show();
                    }

                    protected Void doInBackground(Void... args) {
                        setForecast(loadForecast());

                        return null;
                    }

                    protected void onPostExecute(Void param) {
                        // fillData returns without drawing when the result is null or empty, so a
                        // failed load leaves the previous table on screen while the alerts report
                        // why.
                        fillData(getForecast());
                        dialog.dismiss();
                        // Both flags can be set in one run, giving two dialogs: no connection, and
                        // then a failed fallback read.
                        if (hasInetError) {
                            showAlertDialog(MainActivity.this, "Ошибка соединения с Интернетом", "Не обнаружено WIFI соединение", false);
                        }
                        if (hasDbError) {
                            showAlertDialog(MainActivity.this, "Ошибка", "Ошибка загрузки данных", false);
                        }
                    }
                }.execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Save an entry in Preferences
     */
    private void setPreference(Forecast forecast, String wind, Map<Integer, AvgConditions> mapConditionsAvg, int cDay, int hourW, int windW, String windDirC) {
        // The preferences file is cleared and rewritten in full each time, so no key from an
        // earlier run survives.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("wind_forecast", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        // Current values come from the first hourly entry and from fillData's scan; hourW, windW
        // and windDirC stay 0, 0 and empty when no hour today reached a converted speed above 4.
        editor.putString("wind_icon", forecast.getHourly_forecast().get(0).getWdir().getDir()); //get current
        editor.putString("wind_speed", wind); //get current
        editor.putString("wind_dir_c", windDirC); //get current
        editor.putInt("wind_speed_c", windW); //get current
        editor.putInt("hour_c", hourW); //get current

        // Key 5000 holds the first upcoming day whose unconverted maximum wind between 8:00 and
        // 22:00 exceeded 14, as stored by getAvgConditions; when it is present it is announced
        // instead of tomorrow.
        AvgConditions nextWind = mapConditionsAvg.get(5000);
        if (nextWind != null && nextWind.getWindNextDay() > 4) {
            editor.putString("t_wind_icon", nextWind.getWindNextDirectionDay());
            Calendar c = Calendar.getInstance();
            // The stored day is on the same scale as cDay in fillData (DAY_OF_YEAR minus one), so
            // adding one gives back Calendar's day of year; a stored 41 sets day 42. Values past
            // the year's last day roll into the next year because Calendar is lenient by default.
            c.set(Calendar.DAY_OF_YEAR, nextWind.getWindNextDate() + 1);
            editor.putString("t_wind_date", Utilities.getDateFormated(Utilities.localRus, Utilities.PATTERN_DWEEK_DATE, c.getTime()));
            int wv = 0;
            if (nextWind.getWindNextDay() > 0) {
                wv = Utilities.convertWindSpeed(nextWind.getWindNextDay(), Utilities.MPS);
            }
            // The same converted value is stored twice, as text under t_wind_speed and as an int
            // under t_wind_gust.
            editor.putString("t_wind_speed", String.valueOf(wv));
            editor.putInt("t_wind_gust", wv);
        } else {
            // Otherwise tomorrow's summary is used: key cDay + 1 is the first day getAvgConditions
            // stores. Its direction comes from the 13:00 entry, and its speed from 13:00 or, once
            // 23:00 was reached, from the day's maximum.
            editor.putString("t_wind_icon", mapConditionsAvg.get(cDay + 1).getWindDirectionDay());
            editor.putString("t_wind_date", "Завтра:");
            int convertWindSpeed = 0;
            // A speed of zero or less is stored as 0 without conversion.
            if (mapConditionsAvg.get(cDay + 1).getWindHDay() > 0)
                convertWindSpeed = Utilities.convertWindSpeed(mapConditionsAvg.get(cDay + 1).getWindHDay(), Utilities.MPS);
            editor.putString("t_wind_speed", String.valueOf(convertWindSpeed));
            editor.putInt("t_wind_gust", convertWindSpeed);
        }
        // commit writes synchronously; this runs on the UI thread, since it is called from
        // fillData.
        editor.commit();
    }

    private Forecast getForecastDataFromDb(DatabaseController databaseController) {
        int cityId;
        Cursor cursorHF;
        Forecast forecast = null;
        try {
            // Any exception from the id lookup, the query or the mapping ends up in the catch
            // below.
            cityId = Utilities.getForecastCityIdByName(selectedCity);
            cursorHF = selectData(databaseController.getForecastDb(), Constants.TABLE_HOUR_FORECAST, cityId);
            // getDatabaseData closes the cursor itself, on success and on failure.
            forecast = getDatabaseData(cursorHF, selectedCity);
        } catch (Exception e) {
            Log.e("forecastdata", e.getMessage());
            // Handed on, so that the caller sets hasDbError and the error is shown.
            throw new RuntimeException(e);
        }
        return forecast;
    }

    public void fillTextView(int textViewId, String text, int color) {
        TextView textView = (TextView) findViewById(textViewId);
        textView.setText(text);
        // Zero means keep the view's current color, so callers pass 0 for plain text.
        if (color != 0)
            textView.setTextColor(color);
    }

    public ImageView fillImageView(int imageViewId, int resourceId) {
        ImageView imageView = (ImageView) findViewById(imageViewId);
        imageView.setImageResource(resourceId);
        return imageView;
    }

    public void fillCurrentWeatherData(Forecast forecast) {
        // Header values: the city name, and today's weekday and date in the Russian locale, taken
        // from the device clock rather than from the forecast.
        fillTextView(R.id.textViewCity, selectedCity, 0);
        Calendar dateC = Calendar.getInstance(Utilities.localRus);
        fillTextView(R.id.currentDayWeek, Utilities.getDateFormated(Utilities.localRus, Utilities.PATTERN_DWEEK,
                dateC.getTime()), 0);
        fillTextView(R.id.currentDate, Utilities.getDateFormated(Utilities.localRus, Utilities.PATTERN_DATE, dateC.getTime()), 0);
        // The first hourly entry stands for the current conditions; fillData calls this only when
        // the list is non-empty.
        HourlyForecast hf = forecast.getHourly_forecast().get(0);
        int tempVal = hf.getTemp().getMetric();
        fillTextView(R.id.textViewTemp, tempVal + "", 0); //temperature
        fillTextView(R.id.textViewTempD, hf.getDewpoint().getMetric() + "\u2103", 0); //dew point temperature
        int convertWindSpeed = 0;
        // Speeds of zero or less are shown as 0 without conversion; the converted value also picks
        // the text color.
        if (hf.getWspd().getMetric() > 0)
            convertWindSpeed = Utilities.convertWindSpeed(hf.getWspd().getMetric(), Utilities.MPS);
        fillTextView(R.id.textViewWindSP, convertWindSpeed + "", Color.parseColor(Utilities.getColorByDigit(convertWindSpeed)));
        ImageView imageViewWind = fillImageView(R.id.imageViewWind, Utilities.getWindIconDirId(hf.getWdir().getDir()));
        // The wind icon spins once when drawn and again on every tap.
        startAnimation(imageViewWind);
        imageViewWind.setClickable(true);
        imageViewWind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAnimation(v);
            }
        });
        fillTextView(R.id.textViewWindDir, Utilities.getWindTranslate(hf.getWdir().getDir()), 0); //current wind name direction
        // The drawable is looked up by the icon name from the forecast; getIdentifier returns 0
        // when no drawable has that name.
        int currentIconId = getResources().getIdentifier("com.jalvirex:drawable/" + hf.getIcon(), null, null);
        fillImageView(R.id.imageViewWeather, currentIconId);
    }

    /**
     * Create TextView with specific features
     */
    public TextView createTextView(String text, int color, int textSize) {
        TextView textView = new TextView(this);
        textView.setText(text);
        // A color of zero and a size of zero or less leave the TextView defaults in place.
        if (color != 0)
            textView.setTextColor(color);
        if (textSize > 0) {
            textView.setTextSize(textSize);
        }
        return textView;
    }

    /**
     * Main method to manipulate data like web service call, get and save data from DB
     */
    public Forecast loadForecast() {
        Forecast forecast = null;

        DatabaseController databaseController = null;
        // Both flags are cleared first, so onPostExecute reports only the problems of this run.
        hasInetError = false;
        hasDbError = false;
        try {
            //create DB if not exists
            databaseController = new DatabaseController();
            databaseController.createDB(this);
            int selectedCityId = Utilities.getForecastCityIdByName(selectedCity);
            //update data on refresh or when the stored data is outdated
            if (needUpdate || needUpdateData(databaseController.getForecastDb(), selectedCityId)) {
                // Only this check decides; when it is false nothing is fetched and hasInetError is
                // set.
                if (getInternetConnectionDetector().checkMobileInternetConn()) { //internet connection
                    try {
                        JsonParser jsonParser = new JsonParser();
                        forecast = jsonParser.getForecast(selectedCityId);
                        // Old rows of the city are deleted before the insert, so the table holds
                        // one forecast per city.
                        deleteRows(databaseController.getForecastDb(), selectedCityId);
                        if (forecast != null) {
                            databaseController.insertData(forecast, selectedCityId);
                            // The fresh result replaces any cached entry, so later reads for this
                            // city skip the database.
                            getForecastHashMap().put(selectedCityId, forecast);
                        }
                    } catch (Exception e) {
                        try {
                            forecast = getForecastFromDb(databaseController, selectedCityId);
                        } catch (Exception e1) {
                            hasDbError = true;
                        }
                    }
                } else { //no internet connection
                    // Cached or stored data is still shown, together with an alert about the
                    // missing connection.
                    hasInetError = true;
                    try {
                        forecast = getForecastFromDb(databaseController, selectedCityId);
                    } catch (Exception e) {
                        hasDbError = true;
                    }
                }
                // Cleared only on this branch, after either a fetch attempt or an offline
                // fallback.
                needUpdate = false;
            } else { //no need update
                try {
                    forecast = getForecastFromDb(databaseController, selectedCityId);
                } catch (Exception e) {
                    hasDbError = true;
                }
            }
        } finally {
            // Runs on every path, including failures caught above, so the database opened by the
            // controller is closed before the result is returned.
            if (databaseController.getForecastDb() != null) {
                databaseController.getForecastDb().close();
            }
        }
        return forecast;
    }

    /**
     * Get Forecast (for one city) from HashMap or from DB if map doesn't contain it.
     */
    private Forecast getForecastFromDb(DatabaseController databaseController, int selectedCityId) {
        Forecast forecast;
        // A cached forecast wins over the database, so after the first successful read a city is
        // not read from the database again within this activity.
        Forecast forecastFromMap = getForecastHashMap().get(selectedCityId);
        if (forecastFromMap != null) {
            forecast = forecastFromMap;
        } else {
            // When this read throws, nothing is put into the map, so the next call tries the
            // database again.
            forecast = getForecastDataFromDb(databaseController);
            getForecastHashMap().put(selectedCityId, forecast);
        }
        return forecast;
    }

    private void fillData(Forecast forecast) {
        // Null, missing or empty hourly data leaves the screen as it is.
        if (forecast != null && forecast.getHourly_forecast() != null && forecast.getHourly_forecast().size() > 0) {
            //add to mainLayout content of the program
            fillCurrentWeatherData(forecast);
            // Current speed, converted without the positive-speed check used elsewhere; it is
            // saved only as the wind_speed preference.
            int wind = Utilities.convertWindSpeed(forecast.getHourly_forecast().get(0).getWspd().getMetric(), Utilities.MPS);
            TableLayout table = (TableLayout) findViewById(R.id.tableLayoutWeatherHour);
            TableRow.LayoutParams rowSpanLayout = new TableRow.LayoutParams(
                    TableRow.LayoutParams.FILL_PARENT,
                    TableRow.LayoutParams.WRAP_CONTENT);
            // Day headers span all seven columns of an hour row: hour, speed, direction icon,
            // direction text, temperature, weather icon and rainfall.
            rowSpanLayout.span = 7;
            Calendar c = Calendar.getInstance();
            // Zero-based index of today, the scale that Utilities.getForecastDay results are
            // compared against; it is advanced in the loop as later days are reached.
            int cDay = c.get(Calendar.DAY_OF_YEAR) - 1;
            // Today's hour rows are visible; from the first new day on this becomes GONE, so later
            // days' hours start collapsed under their headers.
            int visibility = View.VISIBLE;
            //get average conditions for upcoming days
            Map<Integer, AvgConditions> mapConditionsAvg = getAvgConditions(forecast.getHourly_forecast(), cDay);

            ImageView imageViewRefresh = (ImageView) findViewById(R.id.imageViewRefresh);
            imageViewRefresh.setClickable(true);

            // The listener is set again on each fillData call, replacing the previous one.
            imageViewRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    startAnimation(v);
                    // Forces loadForecast to fetch even when the stored data is from today.
                    needUpdate = true;

                    new AsyncTask<Void, Void, Void>() {

                        ProgressDialog dialog = new ProgressDialog(MainActivity.this);

                        protected void onPreExecute() {

                            dialog.setMessage("Загрузка данных...");
                            dialog.setTitle("");
                            dialog.show();
                        }

                        protected Void doInBackground(Void... args) {
                            setForecast(loadForecast());
                            return null;
                        }

                        protected void onPostExecute(Void param) {
                            fillData(getForecast());
                            dialog.dismiss();
                            if (hasInetError) {
                                showAlertDialog(MainActivity.this, "Ошибка соединения с Интернетом", "Не обнаружено WIFI соединение", false);
                            }
                            if (hasDbError) {
                                showAlertDialog(MainActivity.this, "Ошибка", "Ошибка загрузки данных", false);
                            }
                        }
                    }.execute();
                }
            });
            // Rows from the previous drawing are found by their encoded ids and removed before new
            // rows are added; the ids are built from today's index, so they match rows drawn
            // earlier the same day.
            removeTableRows(table, cDay);
            // Tracks the first hour today, at 6:00 or later, whose converted speed is above 4;
            // those values go to the preferences.
            boolean goodWindFound = false;
            int hourW = 0;
            int windW = 0;
            String windDirC = "";
            Resources res = getResources();
            // Keeps today's index while cDay moves forward through later days.
            int currentDay = cDay;
            //forecast is a list of hourly weather data
            for (int i = 0; i < Math.min(161, forecast.getHourly_forecast().size()); i++) {
                //get data for specific hour
                HourlyForecast hf = forecast.getHourly_forecast().get(i);
                // An entry belongs to the day being drawn when its counted day equals cDay; at
                // most 161 entries are examined.
                if (cDay == Utilities.getForecastDay(hf.getFCTTIME().getYday(), currentDay)) {
                    int hour = hf.getFCTTIME().getHour();
                    // Hours before 6:00 get no row, so hour ids start at 600 plus the day index.
                    if (hour > 5) {
                        //start rows creation
                        TableRow row = new TableRow(this);
                        row.setBackgroundResource(R.drawable.row_main);
                        // Row id is hour * 100 + day index, e.g. 15:00 on day 40 gives 1540. Ids
                        // stay distinct while the drawn days differ by less than 100, and the
                        // header click handler and removeTableRows rebuild ids the same way.
                        row.setId(hour * 100 + cDay);
                        row.addView(createTextView(hour + ":00", res.getColor(R.color.COLOR_DARK_BLUE), 14)); //hour
                        int w = 0;
                        // Zero or negative speeds show 0; the cell background is chosen by the
                        // converted speed.
                        if (hf.getWspd().getMetric() > 0)
                            w = Utilities.convertWindSpeed(hf.getWspd().getMetric(), Utilities.MPS);
                        TextView textViewWindH = createTextView(w + "", Color.parseColor(Utilities.COLOR_DARK_BLUE), 18);
                        textViewWindH.setBackgroundColor(Color.parseColor(Utilities.getColorByDigit(w)));
                        textViewWindH.setTypeface(null, Typeface.BOLD);
                        textViewWindH.setLayoutParams(new TableRow.LayoutParams(30, 30));
                        row.addView(textViewWindH); //wind power
                        ImageView imageViewWindDir = new ImageView(this);
                        String dirW = hf.getWdir().getDir();
                        imageViewWindDir.setImageResource(Utilities.getWindIconBlueDirId(dirW));
                        imageViewWindDir.setLayoutParams(new TableRow.LayoutParams(30, 30));
                        row.addView(imageViewWindDir); //wind direction image
                        //set current hour and wind direction for preferences
                        if ((currentDay == hf.getFCTTIME().getYday()) && !goodWindFound && w > 4) {
                            hourW = hour;
                            windW = w;
                            windDirC = dirW;
                            goodWindFound = true;
                        }
                        row.addView(createTextView(Utilities.getWindTranslate(dirW),
                                res.getColor(R.color.COLOR_DARK_BLUE), 12)); //wind dir in russian
                        int temp = hf.getTemp().getMetric();
                        TextView textViewTempH = createTextView(temp + "",
                                res.getColor(R.color.COLOR_DARK_BLUE1), 16);
                        textViewTempH.setTypeface(null, Typeface.BOLD);
                        textViewTempH.setBackgroundColor(Color.parseColor(Utilities.getColorTempByDigit(temp)));
                        textViewTempH.setLayoutParams(new TableRow.LayoutParams(30, 30));
                        row.addView(textViewTempH); //temperature in C
                        ImageView imageViewWeather = new ImageView(this);
                        int id = getResources().getIdentifier("com.jalvirex:drawable/" + hf.getIcon(), null, null);
                        imageViewWeather.setImageResource(id);
                        row.addView(imageViewWeather); //weather icon
                        // Rainfall is shown as the stored text, without conversion.
                        TextView textViewQftH = createTextView(hf.getQpf().getMetric(),
                                res.getColor(R.color.COLOR_DARK_BLUE), 12); //qpf
                        row.addView(textViewQftH);
                        // VISIBLE for today, GONE once a later day's header has been added.
                        row.setVisibility(visibility);
                        table.addView(row);
                        //end creation of a row from table
                    }
                } else {
                    // A later counted day starts a new header; the entry that triggers it is not
                    // itself drawn as an hour row.
                    if (Utilities.getForecastDay(hf.getFCTTIME().getYday(), currentDay) > cDay) {
                        visibility = View.GONE;
                        // c follows cDay one day at a time and supplies the header's weekday and
                        // date labels.
                        c.add(Calendar.DATE, 1);
                        // Counted on past 31 December, as getForecastDay counts the forecast's days.
                        cDay++;

                        TableLayout tableLayoutDate = new TableLayout(this);
                        tableLayoutDate.setLayoutParams(rowSpanLayout);
                        tableLayoutDate.setStretchAllColumns(true);
                        tableLayoutDate.setShrinkAllColumns(true);
                        tableLayoutDate.setBackgroundResource(R.drawable.celda_cabecera);
                        tableLayoutDate.setPadding(5, 5, 5, 5);
                        TableRow rowDateWR1 = new TableRow(this);
                        rowDateWR1.setLayoutParams(rowSpanLayout);
                        TableRow rowDateWR = new TableRow(MainActivity.this);
                        // Header id is 100000 + day index, e.g. 100041 for day 41, which the click
                        // handler below turns back into hour row ids.
                        rowDateWR.setId(100000 + cDay);

                        RelativeLayout rl = new RelativeLayout(this);
                        rl.setLayoutParams(rowSpanLayout);

                        TextView textViewCDayWeekH = createTextView(Utilities.getDateFormated(Utilities.localRus, Utilities.PATTERN_DWEEK, c.getTime()), Color.WHITE, 16); //day week
                        // Ids from the clock only anchor the RelativeLayout rules among the
                        // children of this one layout; the int cast keeps the low 32 bits of the
                        // time.
                        textViewCDayWeekH.setId((int) System.currentTimeMillis());
                        rl.addView(textViewCDayWeekH);
                        RelativeLayout.LayoutParams q = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        q.addRule(RelativeLayout.BELOW, textViewCDayWeekH.getId());
                        TextView textViewDateH = createTextView(Utilities.getDateFormated(Utilities.localRus, Utilities.PATTERN_DATE, c.getTime()), Color.YELLOW, 16); //day month
                        textViewDateH.setLayoutParams(q);
                        rl.addView(textViewDateH);

                        rowDateWR1.addView(rl);
                        ImageView imageViewWindDir = new ImageView(this);
                        // The direction icon is left empty when the day has no summary or no 13:00
                        // direction.
                        if (mapConditionsAvg.get(cDay) != null && mapConditionsAvg.get(cDay).getWindDirectionDay() != null) {
                            imageViewWindDir.setImageResource(Utilities.getWindIconDirId(mapConditionsAvg.get(cDay).getWindDirectionDay()));
                        }
                        imageViewWindDir.setLayoutParams(new TableRow.LayoutParams(45, 45));
                        rowDateWR1.addView(imageViewWindDir); //wind direction

                        RelativeLayout rlW = new RelativeLayout(this);
                        RelativeLayout.LayoutParams qw = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        rlW.setLayoutParams(rowSpanLayout);
                        int convertWindSpeed = 0;
                        // Shows the day's summary speed, converted: the 8:00 to 22:00 maximum once
                        // 23:00 was seen, otherwise the 13:00 value. It is shown only when the
                        // entry that opened the day has a positive speed; otherwise 0.
                        if (hf.getWspd() != null && mapConditionsAvg.get(cDay) != null && hf.getWspd().getMetric() > 0)
                            convertWindSpeed = Utilities.convertWindSpeed(mapConditionsAvg.get(cDay).getWindHDay(), Utilities.MPS);
                        TextView textViewWindH = createTextView(convertWindSpeed + "", Color.parseColor(Utilities.getColorByDigit(convertWindSpeed)), 19); //wind power in max hour
                        textViewWindH.setId((int) System.currentTimeMillis());
                        textViewWindH.setTypeface(null, Typeface.BOLD);
                        rlW.addView(textViewWindH);
                        RelativeLayout.LayoutParams qwr = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        qwr.addRule(RelativeLayout.RIGHT_OF, textViewWindH.getId());
                        TextView textViewWindU = createTextView(Utilities.MS, Color.WHITE, 14);
                        textViewWindU.setPadding(0, 5, 0, 0);
                        textViewWindU.setLayoutParams(qwr);
                        rlW.addView(textViewWindU); //wind m/s text
                        // The direction text sits below the speed, and the unit text to its right.
                        qw.addRule(RelativeLayout.BELOW, textViewWindH.getId());
                        TextView textViewWindDirH = createTextView(Utilities.getWindTranslate(mapConditionsAvg.get(cDay).getWindDirectionDay()), Color.WHITE, 13); //wind direction in russian
                        textViewWindDirH.setTypeface(null, Typeface.BOLD);
                        textViewWindDirH.setLayoutParams(qw);
                        rlW.addView(textViewWindDirH);
                        rowDateWR1.addView(rlW);

                        ImageView imageViewWeather = new ImageView(this);
                        // Weather icon of the day's 13:00 entry, looked up by drawable name.
                        int id = getResources().getIdentifier("com.jalvirex:drawable/" + mapConditionsAvg.get(cDay).getWeatherIconDay(), null, null);
                        imageViewWeather.setImageResource(id);
                        rowDateWR1.addView(imageViewWeather); //weather icon
                        RelativeLayout rlWeather = new RelativeLayout(this);
                        RelativeLayout.LayoutParams qweather = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        rlWeather.setLayoutParams(rowSpanLayout);
                        // The upper temperature is the 13:00 value, with its unit to the right;
                        // the lower one, placed below, is the 4:00 value.
                        TextView textViewTempH = createTextView(mapConditionsAvg.get(cDay).getTmpHDay(), Color.YELLOW, 18);
                        textViewTempH.setId((int) System.currentTimeMillis());
                        textViewTempH.setTypeface(null, Typeface.BOLD);
                        rlWeather.addView(textViewTempH);
                        RelativeLayout.LayoutParams qweatherR = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        qweatherR.addRule(RelativeLayout.RIGHT_OF, textViewTempH.getId());
                        qweather.addRule(RelativeLayout.BELOW, textViewTempH.getId());
                        TextView textViewTempHUH1 = createTextView("\u2103", Color.WHITE, 15); //temp max unit
                        textViewTempHUH1.setLayoutParams(qweatherR);
                        textViewTempHUH1.setPadding(0, 4, 0, 0);
                        rlWeather.addView(textViewTempHUH1);
                        TextView textViewTempL = createTextView(mapConditionsAvg.get(cDay).getTmpLDay() + "\u2103",
                                Color.WHITE, 14); //temp min with unit
                        textViewTempL.setTypeface(null, Typeface.BOLD);
                        textViewTempL.setPadding(3, 0, 0, 0);
                        textViewTempL.setLayoutParams(qweather);
                        rlWeather.addView(textViewTempL);
                        rowDateWR1.addView(rlWeather);
                        tableLayoutDate.addView(rowDateWR1);
                        rowDateWR.addView(tableLayoutDate);


                        // Added with the spanning params, so the header covers all seven columns.
                        table.addView(rowDateWR, rowSpanLayout);
                        rowDateWR.setClickable(true);
                        rowDateWR.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //toggle the hour rows of this day
                                for (int i = 1; i < 24; i++) {
                                    // Header id minus 100000 is the day index, so adding i * 100
                                    // gives the row for hour i; header 100041 with i = 15 gives
                                    // 1541. Hours without a row return null and are skipped.
                                    final TableRow row = (TableRow) findViewById(v.getId() + i * 100 - 100000);
                                    if (row != null) {
                                        // isShown is false when the row or any ancestor is hidden,
                                        // so a hidden row becomes VISIBLE and a shown one becomes
                                        // GONE.
                                        if (row.isShown()) {
                                            row.setVisibility(View.GONE);
                                        } else {
                                            row.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            }
            //save Preference just for city 'Saint-Petersburg'
            if (Utilities.SPB.equals(selectedCity)) {
                // Today's day, from which setPreference reads tomorrow's summary (currentDay + 1).
                setPreference(forecast, String.valueOf(wind), mapConditionsAvg, currentDay, hourW, windW, windDirC);
            }
        }
    }

    /**
     * Start rotation animation for the view
     */
    public void startAnimation(View view) {
        // Full turn around the view's center at constant speed; a repeat count of 1 plays it
        // twice, 800 ms each, 1.6 s in all.
        RotateAnimation anim = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(1);
        anim.setDuration(800);
        view.startAnimation(anim);
    }

    /**
     * Remove all rows for specific table
     */
    private void removeTableRows(TableLayout table, int cDay) {
        TableRow row;
        //remove all hour rows
        for (int i = 1; i < 24; i++) {
            // Today's hour rows, ids 100 + day up to 2300 + day.
            row = (TableRow) findViewById(i * 100 + cDay);
            if (row != null) {
                table.removeView(row);
            }
        }
        int mainRowId;
        // Covers header ids for today and the ten following days, together with each day's hour
        // rows.
        for (int i = 0; i < 11; i++) {
            mainRowId = cDay + 100000 + i;
            //remove all main rows
            final TableRow mainRow = (TableRow) findViewById(mainRowId);
            if (mainRow != null) {
                table.removeView(mainRow);
            }
            //remove all additional rows
            for (int j = 1; j < 24; j++) {
                // j * 100 + mainRowId - 100000 equals j * 100 + cDay + i, the hour rows of day
                // cDay + i.
                row = (TableRow) findViewById(j * 100 + mainRowId - 100000);
                if (row != null) {
                    table.removeView(row);
                }
            }
        }
    }

    /**
     * Get averages conditions by hours and dates
     *
     * @param forecast List of loaded forecasts
     * @param cDay     current date by year
     */
    public static Map<Integer, AvgConditions> getAvgConditions(List<HourlyForecast> forecast, int cDay) {
        Map<Integer, AvgConditions> mapConditionsAvg = new HashMap<Integer, AvgConditions>();
        AvgConditions avgC = new AvgConditions();
        // Summaries start with tomorrow; entries of today match neither branch and are skipped.
        int day = cDay + 1;
        // Highest unconverted speed seen between 8:00 and 22:00 of the day in progress.
        int windSp = 0;
        boolean found = false;
        for (int i = 0; i < forecast.size(); i++) {
            if (day == Utilities.getForecastDay(forecast.get(i).getFCTTIME().getYday(), cDay)) {
                int currentHour = forecast.get(i).getFCTTIME().getHour();
                int currentWind = forecast.get(i).getWspd().getMetric();
                // Hours 8 to 22 inclusive count toward the maximum.
                if (currentHour > 7 && currentHour < 23) {
                    if ((currentWind) > windSp) {
                        windSp = currentWind;
                    }
                }
                // The 4:00 temperature becomes the low; the 13:00 entry supplies the high, the
                // icon, the direction and a first wind value.
                if (currentHour == 4) {
                    avgC.setTmpLDay(String.valueOf(forecast.get(i).getTemp().getMetric()));
                } else if (currentHour == 13) {
                    avgC.setTmpHDay(String.valueOf(forecast.get(i).getTemp().getMetric()));
                    avgC.setWeatherIconDay(forecast.get(i).getIcon());
                    avgC.setWindDirectionDay(forecast.get(i).getWdir().getDir());
                    avgC.setWindHDay(forecast.get(i).getWspd().getMetric());
                }
                //for the last
                if (i == (forecast.size() - 1)) {
                    mapConditionsAvg.put(day, avgC);
                }
                // At 23:00 the 8 to 22 maximum replaces the 13:00 speed; a day with a 13:00 speed
                // of 10 and a maximum of 18 ends with windHDay 18.
                if (currentHour == 23) {
                    avgC.setWindHDay(windSp);
                    // Only the first day whose maximum exceeds 14 is flagged. The same
                    // AvgConditions object is stored under 5000 and later under its day key, so
                    // both keys share it.
                    if (!found && windSp > 14) {
                        found = true;
                        avgC.setWindNextDay(windSp);
                        // The day index is on the same scale as the map keys; setPreference later
                        // turns it into a date.
                        avgC.setWindNextDate(Utilities.getForecastDay(forecast.get(i).getFCTTIME().getYday(), cDay));
                        avgC.setWindNextDirectionDay(avgC.getWindDirectionDay());
                        mapConditionsAvg.put(5000, avgC);
                    }
                }
            } else {// next day reached: store conditions of the finished day
                // A counted day beyond the current one: store the finished summary and start a new
                // one; the triggering entry is not added to the new day.
                if (Utilities.getForecastDay(forecast.get(i).getFCTTIME().getYday(), cDay) > day) {
                    mapConditionsAvg.put(day, avgC);
                    avgC = new AvgConditions();
                    day++;
                    windSp = 0;
                }
            }
        }
        return mapConditionsAvg;
    }

    /**
     * Get Cursor for specific city ID
     */
    private Cursor selectData(ForecastDatabase forecastDb, String table, int cityId) {
        // The returned cursor stays open until getDatabaseData closes it; the city id is bound as
        // the selection argument, and rows come back in Constants.ORDER_BY order.
        SQLiteDatabase db = forecastDb.getReadableDatabase();
        String[] selectionArgs = new String[]{String.valueOf(cityId)};
        return db.query(Constants.TABLE_HOUR_FORECAST, Constants.FROM_HF, Constants.SELECTION, selectionArgs, null, null, Constants.ORDER_BY);
    }

    /**
     * Main method to check do we need to update data from WS
     */
    private boolean needUpdateData(ForecastDatabase forecastDb, int city_id) {
        boolean needUpdate = true;
        SQLiteDatabase db = forecastDb.getReadableDatabase();
        // Only the first matching row is read, so its date stands for the whole stored forecast of
        // the city.
        String checkDataForUpdate = "SELECT date_current FROM hour_forecast WHERE city_id = " + city_id + " LIMIT 1";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(checkDataForUpdate, null);
            if (cursor != null && cursor.moveToFirst()) {
                long dateCurrent = cursor.getLong(0);
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(dateCurrent);
                Calendar currentC = Calendar.getInstance();
                // The year and day of the year of the first stored row are compared with today's.
                // An earlier year or day of the year means stale data. If no rows exist, needUpdate
                // stays true.
                if (c.get(Calendar.YEAR) < currentC.get(Calendar.YEAR)
                        || c.get(Calendar.DAY_OF_YEAR) < currentC.get(Calendar.DAY_OF_YEAR)) {
                    // For example, data saved on day 40 is stale on day 41 of the same year, and
                    // data saved on 31 December is stale on any day of the next year.
                    needUpdate = true;
                } else {
                    needUpdate = false;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return needUpdate;
    }

    /**
     * Utilities method to delete all rows for specific city
     */
    private boolean deleteRows(ForecastDatabase forecastDb, int city_id) {
        boolean isDeleted = true;
        SQLiteDatabase db = forecastDb.getWritableDatabase();
        // Removes every hour row of the city through the writable database; loadForecast inserts
        // the fresh data afterwards.
        db.delete(Constants.TABLE_HOUR_FORECAST, "city_id=?", new String[]{String.valueOf(city_id)});
        return isDeleted;
    }

    /**
     * Get data from DB based on cursor and map it to the {@link Forecast}
     *
     * @param cursorHF - hour forecast for specific city
     */
    private Forecast getDatabaseData(Cursor cursorHF, String city) {
        // An empty cursor yields a Forecast with an empty list, which fillData ignores.
        Forecast forecast = new Forecast();
        try {
            List<HourlyForecast> listHF = new ArrayList<HourlyForecast>();
            // Columns are read by position, so they depend on the order of Constants.FROM_HF in
            // selectData's query.
            while (cursorHF.moveToNext()) {
                HourlyForecast hf = new HourlyForecast();
                Fcttime fcttime = new Fcttime();
                int yday = cursorHF.getInt(0); //yday
                fcttime.setYday(yday);
                int hour = cursorHF.getInt(1); //hour
                fcttime.setHour(hour);
                long dateCurrent = cursorHF.getLong(2); //date
                fcttime.setEpoch(dateCurrent);
                hf.setFCTTIME(fcttime);
                String qpf = cursorHF.getString(3); // rainfall
                MetricFloat qpfM = new MetricFloat();
                qpfM.setMetric(qpf);
                hf.setQpf(qpfM);
                String weather = cursorHF.getString(4); //condition
                hf.setCondition(weather);
                int tmp = cursorHF.getInt(5); //temperature
                Metric tmpM = new Metric();
                tmpM.setMetric(tmp);
                hf.setTemp(tmpM);
                int tmpD = cursorHF.getInt(6); //temperature dew point
                Metric tmpDM = new Metric();
                tmpDM.setMetric(tmpD);
                hf.setDewpoint(tmpDM);
                int wsp = cursorHF.getInt(7); //wind speed
                Metric wspM = new Metric();
                wspM.setMetric(wsp);
                hf.setWspd(wspM);
                String windDir = cursorHF.getString(8);
                WindDir windDO = new WindDir();
                windDO.setDir(windDir);
                hf.setWdir(windDO);
                String icon = cursorHF.getString(9);
                hf.setIcon(icon);
                int humidity = cursorHF.getInt(10);
                hf.setHumidity(humidity);
                listHF.add(hf);
            }
            forecast.setHourly_forecast(listHF);
        } finally {
            // Closed on every path, including a mapping failure.
            cursorHF.close();
        }
        return forecast;
    }

    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);

        // The listener does nothing, so pressing OK only closes the dialog.
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();
    }

    public WIFIInternetConnectionDetector getInternetConnectionDetector() {
        // Created on first use with the application context, so it does not hold the activity.
        if (internetConnectionDetector == null) {
            internetConnectionDetector = new WIFIInternetConnectionDetector(getApplicationContext());
        }
        return internetConnectionDetector;
    }

    public Map<Integer, Forecast> getForecastHashMap() {
        // Created lazily; loadForecast fills it from the background thread.
        if (forecastHashMap == null) {
            forecastHashMap = new HashMap<Integer, Forecast>();
        }
        return forecastHashMap;
    }

    /**
     * Read in onPostExecute after doInBackground has stored the result with setForecast.
     */
    public Forecast getForecast() {
        return forecast;
    }

    public void setForecast(Forecast forecast) {
        this.forecast = forecast;
    }
}
