/*
 * Downloads a city's forecast JSON once and maps it to a Forecast with Gson, caching it; later
 * calls return that cache whatever cityId they pass.
 */
package com.jalvirex;

import com.google.gson.Gson;
import com.jalvirex.entity.forecast.Forecast;

public class JsonParser {
	private Forecast forecast;
	
	public Forecast getForecast(int cityId) throws Exception{
		if(forecast==null){
			String str = Utilities.jsonStrFromURL(Utilities.getForecastUrlByCityId(cityId));
			Gson gson = new Gson();
			forecast = gson.fromJson(str, Forecast.class);
		} 
		return forecast;
	}

	public void setForecast(Forecast forecast) {
		this.forecast = forecast;
	}
}
