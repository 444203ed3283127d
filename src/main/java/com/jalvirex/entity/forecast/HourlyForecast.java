/*
 * Gson matches JSON members to fields by exact name, so FCTTIME must keep its upper-case spelling.
 * Gson ignores unknown members, so a renamed field fails quietly and is left null or zero.
 */
package com.jalvirex.entity.forecast;

/**
 * One hour of the forecast. Field names are the keys of the service's JSON. An hour without qpf
 * keeps an empty one, whose metric is null.
 */
public class HourlyForecast {

	private Fcttime FCTTIME;
	private Metric temp;
	private Metric dewpoint;
	private String condition;
	private String icon;
	private Metric wspd;
	private WindDir wdir;
	/**
	 * An int, so Gson turns the quoted "80" in the reply into 80.
	 */
	private int humidity;
	/**
	 * Gson replaces this only when qpf is present, so getQpf() is never null for a parsed hour and
	 * callers check only getMetric().
	 */
	private MetricFloat qpf = new MetricFloat();

	public Fcttime getFCTTIME() {
		return FCTTIME;
	}
	public void setFCTTIME(Fcttime fCTTIME) {
		FCTTIME = fCTTIME;
	}
	public Metric getTemp() {
		return temp;
	}
	public void setTemp(Metric temp) {
		this.temp = temp;
	}
	public Metric getDewpoint() {
		return dewpoint;
	}
	public void setDewpoint(Metric dewpoint) {
		this.dewpoint = dewpoint;
	}
	public String getCondition() {
		return condition;
	}
	public void setCondition(String condition) {
		this.condition = condition;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public Metric getWspd() {
		return wspd;
	}
	public void setWspd(Metric wspd) {
		this.wspd = wspd;
	}
	public WindDir getWdir() {
		return wdir;
	}
	public void setWdir(WindDir wdir) {
		this.wdir = wdir;
	}
	public int getHumidity() {
		return humidity;
	}
	public void setHumidity(int humidity) {
		this.humidity = humidity;
	}
	public MetricFloat getQpf() {
		return qpf;
	}
	public void setQpf(MetricFloat qpf) {
		this.qpf = qpf;
	}

}
