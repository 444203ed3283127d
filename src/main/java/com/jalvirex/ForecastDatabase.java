/*
 * Creates and versions the SQLite file that holds hour_forecast rows. SQLiteOpenHelper calls
 * onCreate on first open and onUpgrade when the stored version is lower than DATABASE_VERSION. An
 * upgrade drops the table and rebuilds it, so stored forecasts are discarded.
 */
package com.jalvirex;

import static com.jalvirex.Constants.*;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ForecastDatabase extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "wind_forecast.db";
    /**
     * Raising this number makes existing installs run onUpgrade and lose their rows on the next
     * open.
     */
    private static final int DATABASE_VERSION = 10;
	/**
	 * Each typed fragment ends with its own comma, so none can be the last column; qpf, appended
	 * last with a bare type, closes the list.
	 */
	private static final String DATE_NOTNULL = " DATE NOT NULL,";
	private static final String INTEGER_NOTNULL = " INTEGER NOT NULL,";
	private static final String INTEGER_PRIMARY = " INTEGER PRIMARY KEY AUTOINCREMENT,";
	private static final String VARCHAR10_NOTNULL = "  VARCHAR(10) NOT NULL,";
	private static final String VARCHAR50_NOTNULL = "  VARCHAR(50) NOT NULL,";
	private static final String VARCHAR150_NOTNULL = "  VARCHAR(150) NOT NULL,";
	private static final String VARCHAR = " VARCHAR";
	private static final String NOTNULL = "NOT NULL,";
	private static final String END_BRACKET = ");";
	private static final String START_BRACKET = " (";
	private static final String CREATE_TABLE = "CREATE TABLE ";


    public ForecastDatabase(Context context) {
    	super(context,DATABASE_NAME,null,DATABASE_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {

		// Yields e.g. CREATE TABLE hour_forecast (id INTEGER PRIMARY KEY
		// AUTOINCREMENT,date_current DATE NOT NULL,...,qpf STRING); with qpf the only nullable
		// column.
		StringBuilder queryTableHourF = new StringBuilder();
		queryTableHourF.append(CREATE_TABLE)
		.append(TABLE_HOUR_FORECAST)
		.append(START_BRACKET)
		.append(ID)
		.append(INTEGER_PRIMARY)
		.append(DATE_CURRENT)
		.append(DATE_NOTNULL)
		.append(CITY_ID)
		.append(INTEGER_NOTNULL)
		.append(WEATHER)
		.append(VARCHAR150_NOTNULL)
		.append(TEMP)
		.append(INTEGER_NOTNULL)
		.append(TEMP_DEWPOINT)
		.append(INTEGER_NOTNULL)
		.append(WIND_SPEED)
		.append(INTEGER_NOTNULL)
		.append(WIND_DIR)
		.append(VARCHAR10_NOTNULL)
		.append(ICON)
		.append(VARCHAR50_NOTNULL)
		.append(HUMIDITY)
		.append(INTEGER_NOTNULL)
		.append(YDAY)
		.append(INTEGER_NOTNULL)
		.append(HOUR)
		.append(INTEGER_NOTNULL)
		.append(QPF)
		.append(" STRING")
		.append(END_BRACKET);

		// SQLite gives STRING numeric affinity, as it matches none of its text type names.
		db.execSQL(queryTableHourF.toString());

    }

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The drop must come first, because CREATE TABLE fails if the table still exists.
		deleteDbs(db);
		onCreate(db);

	}
	
	public void deleteDbs(SQLiteDatabase db){
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_HOUR_FORECAST);
	}
}
