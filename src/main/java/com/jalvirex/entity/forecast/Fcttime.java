/*
 * Holds the hour, day of year and epoch seconds that Gson reads from an hour's FCTTIME object.
 */
package com.jalvirex.entity.forecast;

/**
 * Time of one forecast hour. yday is 0-based (1 January is 0).
 */
public class Fcttime {

	/**
	 * Hour of day, 0 to 23.
	 */
	private int hour;
	private int yday;
	private long epoch;

	public int getHour() {
		return hour;
	}
	public void setHour(int hour) {
		this.hour = hour;
	}
	public int getYday() {
		return yday;
	}
	public void setYday(int yday) {
		this.yday = yday;
	}
	public void setEpoch(long epoch) {
		this.epoch = epoch;
	}

}
