/*
 * Static helpers for a weather display. They build forecast request URLs from a base address, read
 * a URL's text, map a city name to a numeric id and that id to a URL, translate wind direction
 * codes into Russian, pick hex colors and icon ids for wind speed, temperature and direction, and
 * convert dates and wind speeds. Every member is static and every field is a final constant fixed
 * when the class initializes, so no state changes between calls. getForecastCityIdByName yields
 * the id that getForecastUrlByCityId accepts, and that method returns a URL string of the kind
 * jsonStrFromURL reads.
 */
package com.jalvirex;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Utilities {

	/**
	 * Russian unit label; convertWindSpeed compares its unit argument against MPS below, not
	 * against this label.
	 */
	public static final String MS = "м/с";
	public static final String MPS = "mps";

	public static final String ZH = ":00";

	/**
	 * U+2103, the single degree-Celsius sign character.
	 */
	public static final char CELSIUS = '\u2103';

	/**
	 * Pattern strings in SimpleDateFormat form, as getDateFormated takes; month and weekday names
	 * follow the Locale passed with them.
	 */
	public static final String PATTERN_DATE = "d MMM";
	public static final String PATTERN_DWEEK = "EEE";
	public static final String PATTERN_DWEEK_DATE = "EEE, d.MM";
	public static final String COLOR_DARK_BLUE = "#0099cc";
	public static final String COLOR_ORANGE = "#f79221";
	public static final String COLOR_DARK_YELLOW = "#e2dc44";

	public static final String API_PARAM_HOURLY10DAY = "hourly10day";

	/**
	 * The system property api.url points the app at another server, such as the stand-in in
	 * stubs/ on this machine.
	 */
	public static final String API_URL = System.getProperty("api.url", "http://api.wunderground.com/api");
	public static final String API_URL_IP = "http://38.102.136.138/api";
	public static final String API_KEY = "YOUR_API_KEY";
	// Питер
	public static final String SPB = "Санкт-Петербург";
	/**
	 * Location token in FORCAST_JSON_COND_H10DAY, which getForecastUrlByCityId returns for id 1
	 * and for any id it does not know.
	 */
	public static final String SPB_STATION_ID = "ULLI";


	/**
	 * Each forecast URL is concatenated once at class initialization as
	 * api.url/API_KEY/hourly10day/q/<location>.json. The api.url property must therefore be set
	 * before the class is first used; setting it later changes neither API_URL nor these strings.
	 */
	public static final String FORCAST_JSON_COND_H10DAY = API_URL + "/" + API_KEY
			+ "/" + API_PARAM_HOURLY10DAY + "/" + "q"
			+ "/" + SPB_STATION_ID + ".json";
	public static final String FORCAST_SORTAVALA_JSON_COND_H10DAY = API_URL + "/" + API_KEY
			+ "/" + API_PARAM_HOURLY10DAY + "/" + "q"
			+ "/" + "Sortavala" + ".json";
	public static final String FORCAST_VYBORG_JSON_COND_H10DAY = API_URL + "/" + API_KEY
			+ "/" + API_PARAM_HOURLY10DAY + "/" + "q"
			+ "/" + "UTTI" + ".json";
	public static final String FORCAST_LISIINOS_JSON_COND_H10DAY = API_URL + "/" + API_KEY
			+ "/" + API_PARAM_HOURLY10DAY + "/" + "q"
			+ "/" + "60.032558,30.016510" +".json";
	/**
	 * The space is written as %20 because the string reaches new URL unchanged, with no encoding
	 * step in jsonStrFromURL.
	 */
	public static final String FORCAST_NOVAYALADOGA_JSON_COND_H10DAY = API_URL + "/" + API_KEY
			+ "/" + API_PARAM_HOURLY10DAY + "/" + "q"
			+ "/" + "Novaya%20Ladoga" + ".json";
	public static final String FORCAST_TOKSOVO_JSON_COND_H10DAY = API_URL + "/" + API_KEY
			+ "/" + API_PARAM_HOURLY10DAY + "/" + "q"
			+ "/" + "Toksovo" + ".json";

	/**
	 * Russian locale for getDateFormated, giving Russian month and weekday names.
	 */
	public static final Locale localRus = new Locale("ru", "RU");

	/**
	 * Reads the whole response as one string. readLine strips line terminators, so a multi-line
	 * body comes back joined without newlines. Bytes are decoded with the platform default charset
	 * because the reader is given none, and any connection or read failure propagates to the
	 * caller.
	 */
	public static String jsonStrFromURL(final String urlStr) throws Exception {

		StringBuilder sb = new StringBuilder();
		URL url = new URL(urlStr);
		// The stream is opened before the try, so a failure here throws with nothing yet to close;
		// from here on, the finally block closes the reader even if reading fails.
		BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
		String inputLine;

		try {
			while ((inputLine = in.readLine()) != null) {
				sb.append(inputLine);
			}
		} finally {
			in.close();
		}

		return sb.toString();
	}

	// colors
	public static String getColorByDigit(int digit) {

		// Hex color for a wind speed value. 0 to 2 share white, and 3 to 12 each get their own
		// step. Any other value, negative or above 12, keeps this default: 13 returns #ff0000,
		// while 7 returns #33ff33.
		String colorByDigit = "#ff0000";

		switch (digit) {

		case 0:
		case 1:
		case 2:
			colorByDigit = "#ffffff";
			break;
		case 3:
			colorByDigit = "#ccffff";
			break;
		case 4:
			colorByDigit = "#99ffff";
			break;
		case 5:
			colorByDigit = "#33ffcc";
			break;
		case 6:
			colorByDigit = "#33ff99";
			break;
		case 7:
			colorByDigit = "#33ff33";
			break;
		case 8:
			colorByDigit = "#66ff33";
			break;
		case 9:
			colorByDigit = "#ccff33";
			break;
		case 10:
			colorByDigit = "#ff9933";
			break;
		case 11:
			colorByDigit = "#ff6633";
			break;
		case 12:
			colorByDigit = "#ff3300";
			break;
		default:
			break;
		}

		return colorByDigit;
	}

	/**
	 * Hex color for a temperature in bands: 10-12, 13-15, 16-18, 19-22, 23-26 and 27-32 each have
	 * one color. Anything below 10, negatives included, or above 32 keeps the #ffff9d default. For
	 * example, 21 returns #fdbc5d and 33 returns #ffff9d.
	 */
	public static String getColorTempByDigit(int digit) {

		// у повышенной температуре отдельный цвет
		String colorTempByDigit = "#ffff9d";
		switch (digit) {
		case 10:
		case 11:
		case 12:
			colorTempByDigit = "#ffee50";
			break;
		case 13:
		case 14:
		case 15:
			colorTempByDigit = "#ffde3d";
			break;
		case 16:
		case 17:
		case 18:
			colorTempByDigit = "#ffce69";
			break;
		case 19:
		case 20:
		case 21:
		case 22:
			colorTempByDigit = "#fdbc5d";
			break;
		case 23:
		case 24:
		case 25:
		case 26:
			colorTempByDigit = "#feac35";
			break;

		case 27:
		case 28:
		case 29:
		case 30:
		case 31:
		case 32:
			colorTempByDigit = "#ff8f57";
			break;
		}

		return colorTempByDigit;
	}

	/**
	 * Two-letter diagonals are found by substring, so SSW and WSW both pick the SW icon and ENE
	 * picks NE. Only the full words South, North, East and West, in any case, pick the cardinal
	 * icons. Anything else, such as Variable or a single letter like N, falls back to the south
	 * icon, and a null windDir throws NullPointerException.
	 */
	public static int getWindIconDirId(String windDir) {

		int windDirId = R.drawable.south1;

		if (windDir.contains("SW")) {
			windDirId = R.drawable.sw1;
		} else if (windDir.contains("SE")) {
			windDirId = R.drawable.se1;
		} else if (windDir.contains("NE")) {
			windDirId = R.drawable.ne1;
		} else if (windDir.contains("NW")) {
			windDirId = R.drawable.nw1;
		}
		else if (windDir.equalsIgnoreCase("South")) {
			windDirId = R.drawable.south1;
		} else if (windDir.equalsIgnoreCase("North")) {
			windDirId = R.drawable.north1;
		} else if (windDir.equalsIgnoreCase("East")) {
			windDirId = R.drawable.east1;
		} else if (windDir.equalsIgnoreCase("West")) {
			windDirId = R.drawable.west1;
		}

		return windDirId;
	}

	/**
	 * Same matching as getWindIconDirId, returning the _b ids instead; a change to one method's
	 * rules needs the same change in the other to keep the two icon sets in step.
	 */
	public static int getWindIconBlueDirId(String windDir) {

		int windDirId = R.drawable.south1_b;
		if (windDir.contains("SW")) {
			windDirId = R.drawable.sw1_b;
		} else if (windDir.contains("SE")) {
			windDirId = R.drawable.se1_b;
		} else if (windDir.contains("NE")) {
			windDirId = R.drawable.ne1_b;
		} else if (windDir.contains("NW")) {
			windDirId = R.drawable.nw1_b;
		}
		else if (windDir.equalsIgnoreCase("South")) {
			windDirId = R.drawable.south1_b;
		} else if (windDir.equalsIgnoreCase("North")) {
			windDirId = R.drawable.north1_b;
		} else if (windDir.equalsIgnoreCase("East")) {
			windDirId = R.drawable.east1_b;
		} else if (windDir.equalsIgnoreCase("West")) {
			windDirId = R.drawable.west1_b;
		}

		return windDirId;
	}

	/**
	 * Maps 0 to 13 onto the fourteen kitesurfing image ids; any other value, negative or above 13,
	 * falls back to the id used for 0.
	 */
	public static int getWidgetImgId(int imageId) {

		int widgetImageId = R.drawable.kitesurfing;

		if (imageId == 0) {
			widgetImageId = R.drawable.kitesurfing;
		} else if (imageId == 1) {
			widgetImageId = R.drawable.kitesurfing01;
		} else if (imageId == 2) {
			widgetImageId = R.drawable.kitesurfing02;
		} else if (imageId == 3) {
			widgetImageId = R.drawable.kitesurfing03;
		} else if (imageId == 4) {
			widgetImageId = R.drawable.kitesurfing04;
		} else if (imageId == 5) {
			widgetImageId = R.drawable.kitesurfing05;
		} else if (imageId == 6) {
			widgetImageId = R.drawable.kitesurfing06;
		} else if (imageId == 7) {
			widgetImageId = R.drawable.kitesurfing07;
		} else if (imageId == 8) {
			widgetImageId = R.drawable.kitesurfing08;
		} else if (imageId == 9) {
			widgetImageId = R.drawable.kitesurfing09;
		} else if (imageId == 10) {
			widgetImageId = R.drawable.kitesurfing10;
		} else if (imageId == 11) {
			widgetImageId = R.drawable.kitesurfing11;
		} else if (imageId == 12) {
			widgetImageId = R.drawable.kitesurfing12;
		} else if (imageId == 13) {
			widgetImageId = R.drawable.kitesurfing13;
		} 

		return widgetImageId;
	}

	// translate
	public static String getWindTranslate(String windDir) {

		// Null comes back as null. The whole words South, North, East, West and Variable, in any
		// case, become Russian words. Anything else has each capital Latin N, S, E and W replaced
		// by a Cyrillic letter, so SSW becomes ЮЮЗ, while lowercase letters stay as they are.
		if (windDir != null) {
			if ("South".equalsIgnoreCase(windDir)) {
				windDir = "Юг";
			} else if ("North".equalsIgnoreCase(windDir)) {
				windDir = "Север";
			} else if ("East".equalsIgnoreCase(windDir)) {
				windDir = "Восток";
			} else if ("West".equalsIgnoreCase(windDir)) {
				windDir = "Запад";
			}
			else if ("Variable".equalsIgnoreCase(windDir)) {
				windDir = "Перем";
			} else {
				// The replacements are Cyrillic letters, so no later pass matches an earlier
				// pass's output, and the order of the four calls does not change the result.
				windDir = windDir.replaceAll("N", "С");
				windDir = windDir.replaceAll("S", "Ю");
				windDir = windDir.replaceAll("E", "В");
				windDir = windDir.replaceAll("W", "З");
			}
		}
		return windDir;

	}

	// params
	public static String getForecastUrlByCityId(int cityId) {

		// Ids 1 to 6 each select one location URL; any other id, 0 and negatives included, gets
		// the id 1 URL.
		String forecastUrl = FORCAST_JSON_COND_H10DAY;

		switch (cityId) {
		case 1:
			forecastUrl = FORCAST_JSON_COND_H10DAY;
			break;
		case 2:
			forecastUrl = FORCAST_LISIINOS_JSON_COND_H10DAY;
			break;
		case 3:
			forecastUrl = FORCAST_VYBORG_JSON_COND_H10DAY;
			break;
		case 4:
			forecastUrl = FORCAST_TOKSOVO_JSON_COND_H10DAY;
			break;
		case 5:
			forecastUrl = FORCAST_NOVAYALADOGA_JSON_COND_H10DAY;
			break;
		case 6:
			forecastUrl = FORCAST_SORTAVALA_JSON_COND_H10DAY;
			break;
		}

		return forecastUrl;
	}

	/**
	 * An exact, case-sensitive match of one of five names gives 2 to 6, and any other name gives
	 * 1, for which getForecastUrlByCityId returns FORCAST_JSON_COND_H10DAY. A null city throws
	 * NullPointerException.
	 */
	public static int getForecastCityIdByName(String city) {

		int cityId = 1;

		if (city.equals("Сестрорецк")) {
			cityId = 2;
		} else if (city.equals("Выборг")) {
			cityId = 3;
		} else if (city.equals("Токсово")) {
			cityId = 4;
		} else if (city.equals("Новая Ладога")) {
			cityId = 5;
		} else if (city.equals("Сортавала")) {
			cityId = 6;
		}

		return cityId;
	}

	/**
	 * The forecast's 0-based yday counted on past the end of this year, so that its days keep their
	 * order over New Year: with cDay 364 on 31 December, the next day's yday 0 becomes 365. A yday
	 * more than half a year before cDay belongs to next year.
	 */
	public static int getForecastDay(int yday, int cDay) {
		// The year length comes from the current date's year, not from cDay's year, so the shift
		// is 366 whenever the current year is a leap year. Threshold example: cDay 364 gives 181,
		// so yday 0 is shifted and yday 200 is not.
		if (yday < cDay - 183) {
			return yday + Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_YEAR);
		}
		return yday;
	}

	/**
	 * Builds a new SimpleDateFormat on each call, so no formatter is shared between calls; an
	 * invalid pattern throws IllegalArgumentException.
	 */
	public static String getDateFormated(Locale l, String pattern, Date date) {

		DateFormat df = new SimpleDateFormat(pattern, l);
		String dateFormated = df.format(date);
		return dateFormated;
	}

	/**
	 * Only an exact match of MPS converts; any other unit, MPS in capitals included, just
	 * truncates, so 7.8 gives 7. Casting truncates toward zero, so -2.5 gives -2, and a null unit
	 * throws NullPointerException.
	 */
	public static int convertWindSpeed(float speedDb, String unit) {

		float speed;

		if (unit.equals(Utilities.MPS)) {
			// Scaled in float, so a fraction counts: 25.9 gives 7.19, returned as 7.
			speed = speedDb * 1000 / 3600; // перевод в метры в секунду
		} else {
			speed = (int) speedDb;
		}
		return (int) speed;
	}

	/**
	 * Parses with the default locale because none is given, so month or weekday names in dbDate
	 * must match that locale. Text that cannot be parsed from its start throws ParseException.
	 */
	public static Date convertDate(String dbDate, String format) throws ParseException {

		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date result = sdf.parse(dbDate);

		return result;
	}

}
