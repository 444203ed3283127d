/*
 * Stores each hourly entry of a parsed Forecast as one row of hour_forecast. createDB must run
 * first to build the ForecastDatabase helper. insertData then opens the writable database, inserts
 * one row per HourlyForecast tagged with the given city id and a shared timestamp, and closes the
 * helper in a finally block even when an insert throws.
 */
package com.jalvirex;

import static com.jalvirex.Constants.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jalvirex.entity.forecast.Forecast;
import com.jalvirex.entity.forecast.HourlyForecast;

import java.util.Date;

public class DatabaseController{

	private ForecastDatabase forecastDb;
    public DatabaseController(){
    }

    public void createDB(Context context){
    	forecastDb = new ForecastDatabase(context);
    }

	/**
	 * A null forecast is ignored; calling this before createDB throws NullPointerException on
	 * forecastDb.
	 */
	public void insertData(Forecast forecast, int city_id){
		if(forecast!=null){
			try{
				SQLiteDatabase db = forecastDb.getWritableDatabase();
				// One timestamp for the whole batch, so every row from a call has the same
				// date_current milliseconds.
				Date d = new Date();
				ContentValues table_hour_forecast_values = new ContentValues();

				for (HourlyForecast hf: forecast.getHourly_forecast()) {
					table_hour_forecast_values.put(DATE_CURRENT, d.getTime());
					table_hour_forecast_values.put(CITY_ID, city_id);
					table_hour_forecast_values.put(WEATHER, hf.getCondition());
					table_hour_forecast_values.put(TEMP, hf.getTemp().getMetric() );
					table_hour_forecast_values.put(TEMP_DEWPOINT, hf.getDewpoint().getMetric() );
					table_hour_forecast_values.put(WIND_SPEED,  hf.getWspd().getMetric());
					table_hour_forecast_values.put(WIND_DIR,  hf.getWdir().getDir());
					table_hour_forecast_values.put(ICON,  hf.getIcon());
					table_hour_forecast_values.put(HUMIDITY,  hf.getHumidity());
					table_hour_forecast_values.put(YDAY,  hf.getFCTTIME().getYday());
					table_hour_forecast_values.put(HOUR,  hf.getFCTTIME().getHour());
					if(hf.getQpf().getMetric()!=null){
						table_hour_forecast_values.put(QPF,  hf.getQpf().getMetric());
					} else {
						// the values object is reused, so drop the previous hour's qpf
						table_hour_forecast_values.remove(QPF);
					}
					// insertOrThrow raises SQLException on a failed insert; rows already inserted
					// stay, since no transaction wraps the loop.
					db.insertOrThrow(TABLE_HOUR_FORECAST, null, table_hour_forecast_values);
				}
			}finally{
				forecastDb.close();
			}
		}
	}

	public ForecastDatabase getForecastDb() {
		return forecastDb;
	}

	public Forecast fillData(){
		Forecast forecast = new Forecast( );
		return forecast;
	}
}
