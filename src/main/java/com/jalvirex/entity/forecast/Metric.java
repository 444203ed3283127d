/*
 * Gson parses the quoted number into the int, so it must be whole.
 */
package com.jalvirex.entity.forecast;

/**
 * A whole number in metric units (°C, km/h).
 */
public class Metric {

	private int metric;

	public int getMetric() {
		return metric;
	}
	public void setMetric(int metric) {
		this.metric = metric;
	}

}
