/*
 * Fetches a weather forecast for a coordinate and time on a background thread, then hands the
 * result to the fragment through postToUi. Views are only touched later in WeatherDisplayTask on
 * the UI thread, so this thread never touches views.
 */
package de.talnolor.ui.planner.actions;

import android.util.Log;

import de.talnolor.ui.planner.weather.WeatherRequest;
import de.talnolor.ui.planner.weather.WeatherResult;

import java.util.Date;

class WeatherFetchThread
		extends Thread
{
    final double latitude;
    final double longitude;
    final ConnectionDetailsFragment view;
    final Date time;

    WeatherFetchThread(ConnectionDetailsFragment present, double lat, double lon, Date time)
    {
        this.view = present;
        this.latitude = lat;
        this.longitude = lon;
        this.time = time;
    }

    @Override
    public void run()
    {
        // The request takes coordinates as strings, so the doubles are converted and logged first.
        String latitude = String.valueOf(this.latitude);
        Log.i("WEATHER-LAT", latitude);
        String longitude = String.valueOf(this.longitude);
        Log.i("WEATHER-LON", longitude);
        WeatherRequest request = new WeatherRequest(latitude, longitude, "20");
        try
        {
            request.fetch();
        }
        catch (RuntimeException runtimeException)
        {
            runtimeException.printStackTrace();
            Log.e("WEATHER-ERROR", String.valueOf(runtimeException.getMessage()));
            return;
        }
        // The forecast is looked up for the departure time rounded to the next hour, and the
        // result may be null.
        WeatherResult result = request.getForecast(ConnectionDetailsFragment.roundToNextHour(time));
        Log.i("WEATHER", result == null ? "null" : result.toString());
        view.postToUi(new WeatherDisplayTask(this, result));
    }
}
