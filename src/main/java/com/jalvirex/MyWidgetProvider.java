/*
 * Redraws each instance of the home-screen widget from values saved in the wind_forecast shared
 * preferences: two wind speed and direction-icon pairs, a date line and an optional upcoming-hour
 * speed. Speeds get their text colour from Utilities.getColorByDigit, each widget gets a random
 * background, and tapping one opens MainActivity.
 */
package com.jalvirex;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.Random;

public class MyWidgetProvider extends AppWidgetProvider {

	private static final String ACTION_CLICK = "ACTION_CLICK";

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

		final Calendar calendar = Calendar.getInstance();
		int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
		SharedPreferences sp = context.getSharedPreferences("wind_forecast", Context.MODE_PRIVATE);

		ComponentName thisWidget = new ComponentName(context, MyWidgetProvider.class);
		// All ids of this provider are used instead of appWidgetIds, so every placed widget is
		// redrawn even when the update names only some.
		int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
		for (int widgetId : allWidgetIds) {
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
			
			remoteViews.setImageViewResource(R.id.imageViewWind, 
					Utilities.getWindIconDirId(sp.getString("wind_icon", "")));
			// The stored speed must be an integer string; a value like "12.5" makes
			// Integer.parseInt throw and stops the update.
			String windSp = sp.getString("wind_speed", "0");
			remoteViews.setTextViewText(R.id.textViewWindSP, windSp);
			// Until the app has saved a forecast, the speeds read as 0 and the icons as the default.
			remoteViews.setTextColor(R.id.textViewWindSP, 
					Color.parseColor(Utilities.getColorByDigit(Integer.parseInt(windSp))));
			remoteViews.setImageViewResource(R.id.imageViewWindT, 
					Utilities.getWindIconDirId(sp.getString("t_wind_icon", "")));
			String windTSp = sp.getString("t_wind_speed", "0");
			remoteViews.setTextViewText(R.id.textViewWindSPT, windTSp);
			String date = sp.getString("t_wind_date", null);
			
			int hourCC = sp.getInt("hour_c", 0);
			// The saved hour shows only while it is still ahead: with hour_c 18, at 15:xx "18:00 "
			// and its speed appear, while from 18:00 on both fields are blanked; 0 means nothing
			// saved.
			if(hourCC> 0 && currentHour < hourCC){
				remoteViews.setTextViewText(R.id.textWindH, hourCC+":00 ");
				int windCC = sp.getInt("wind_speed_c", 0);
				remoteViews.setTextViewText(R.id.textViewWindF," "+windCC);
				remoteViews.setTextColor(R.id.textViewWindF, 
						Color.parseColor(Utilities.getColorByDigit(windCC)));
			} else {
				remoteViews.setTextViewText(R.id.textWindH, " ");
				remoteViews.setTextViewText(R.id.textViewWindF, " ");
			}
			remoteViews.setTextViewText(R.id.textWindDay, date);
			remoteViews.setTextColor(R.id.textViewWindSPT, 
					Color.parseColor(Utilities.getColorByDigit(Integer.parseInt(windTSp))));
			

			// nextInt(15) yields 0 to 14, which getWidgetImgId maps to a background drawable.
			Random generator = new Random();
			remoteViews.setInt(R.id.layout, "setBackgroundResource",
			          Utilities.getWidgetImgId(generator.nextInt(15)));
						
			// Open the app when the widget is tapped
			Intent intent_app = new Intent(context, MainActivity.class);
			// Request code 0 with equal intents means every widget shares one PendingIntent.
			PendingIntent pendingIntent_app = PendingIntent.getActivity(context, 0,
					intent_app, PendingIntent.FLAG_UPDATE_CURRENT);

			remoteViews.setOnClickPendingIntent(R.id.layout, pendingIntent_app);
		    
			Intent intent = new Intent(context, MyWidgetProvider.class);
			
			intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);

			// Pushes the built views to this one widget id.
			appWidgetManager.updateAppWidget(widgetId, remoteViews);
		}
	}
}
