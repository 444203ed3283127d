/*
 * Kept as text, so the value is stored and compared exactly as sent, such as "0.5".
 */
package com.jalvirex.entity.forecast;

/**
 * A metric value kept as the service's text (qpf in mm); null when there is none.
 */
public class MetricFloat {

	private String metric;

	public String getMetric() {
		return metric;
	}
	public void setMetric(String metric) {
		this.metric = metric;
	}

}
