/*
 * Root object that Gson builds from the reply; its one list keeps the hours in the order the
 * service sent them.
 */
package com.jalvirex.entity.forecast;

import java.util.List;

/**
 * The hourly10day reply of the weather service; Gson fills it by field name.
 */
public class Forecast {

	private List<HourlyForecast> hourly_forecast;

	public List<HourlyForecast> getHourly_forecast() {
		return hourly_forecast;
	}
	public void setHourly_forecast(List<HourlyForecast> hourly_forecast) {
		this.hourly_forecast = hourly_forecast;
	}

}
