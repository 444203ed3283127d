/*
 * Mutable holder for one day's summary values: high and low temperature as strings, high and low
 * wind as ints, a wind direction and a weather icon string, plus wind values for a following day.
 * Each field has a plain getter and setter with no checks, so an unset int reads 0 and an unset
 * string reads null.
 */
package com.jalvirex.entity.forecast;

public class AvgConditions {
	
	private String tmpHDay;
	private String tmpLDay;
	private int   windHDay;
	private int   windLDay;
	private String windDirectionDay;
	private String weatherIconDay;
	/**
	 * The windNext fields hold a later day's wind, and windNextDate keeps that day as an int
	 * rather than a Date.
	 */
	private int windNextDay;
	private String windNextDirectionDay;
	private int windNextDate;
	
	public String getTmpHDay() {
		return tmpHDay;
	}
	public void setTmpHDay(String tmpHDay) {
		this.tmpHDay = tmpHDay;
	}
	public String getTmpLDay() {
		return tmpLDay;
	}
	public void setTmpLDay(String tmpLDay) {
		this.tmpLDay = tmpLDay;
	}
	public int getWindHDay() {
		return windHDay;
	}
	public void setWindHDay(int windHDay) {
		this.windHDay = windHDay;
	}
	public int getWindLDay() {
		return windLDay;
	}
	public void setWindLDay(int windLDay) {
		this.windLDay = windLDay;
	}
	public String getWindDirectionDay() {
		return windDirectionDay;
	}
	public void setWindDirectionDay(String windDirectionDay) {
		this.windDirectionDay = windDirectionDay;
	}
	public String getWeatherIconDay() {
		return weatherIconDay;
	}
	public void setWeatherIconDay(String weatherIconDay) {
		this.weatherIconDay = weatherIconDay;
	}
	public int getWindNextDay() {
		return windNextDay;
	}
	public void setWindNextDay(int windNextDay) {
		this.windNextDay = windNextDay;
	}
	public String getWindNextDirectionDay() {
		return windNextDirectionDay;
	}
	public void setWindNextDirectionDay(String windNextDirectionDay) {
		this.windNextDirectionDay = windNextDirectionDay;
	}
	public int getWindNextDate() {
		return windNextDate;
	}
	public void setWindNextDate(int windNextDate) {
		this.windNextDate = windNextDate;
	}
	

}
