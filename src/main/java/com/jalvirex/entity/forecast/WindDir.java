/*
 * Keeps the direction text as sent; the screen shows it through Utilities.getWindTranslate.
 */
package com.jalvirex.entity.forecast;

/**
 * Wind direction as the service names it: "SW", "NNE", "North", "Variable".
 */
public class WindDir {

	private String dir;

	public String getDir() {
		return dir;
	}
	public void setDir(String dir) {
		this.dir = dir;
	}

}
