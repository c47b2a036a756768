/*
 * Runs on the UI thread after WeatherFetchThread posts it and writes five forecast values, each
 * with its unit suffix, into the fragment's weather text views.
 */
package de.talnolor.ui.planner.actions;

import de.talnolor.android.R;
import de.talnolor.ui.planner.weather.WeatherResult;

class WeatherDisplayTask
		implements Runnable
{
    final WeatherResult weather;
    final WeatherFetchThread fetcher;

    WeatherDisplayTask(WeatherFetchThread fetcher, WeatherResult result)
    {
        this.fetcher = fetcher;
        this.weather = result;
    }

    @Override
    public void run()
    {
        // A null forecast from getForecast leaves the views showing whatever they had before.
        if (weather != null)
        {
            fetcher.view.setWeatherText(fetcher.view.temperatureText, R.string.haf_weather_temp, weather.temperature, "\u00b0C");
            fetcher.view.setWeatherText(fetcher.view.humidityText, R.string.haf_weather_humidity, weather.humidity, "%");
            fetcher.view.setWeatherText(fetcher.view.windSpeedText, R.string.haf_weather_windSpeed, weather.windSpeed, "mps");
            fetcher.view.setWeatherText(fetcher.view.cloudinessText, R.string.haf_weather_cloudiness, weather.cloudiness, "%");
            fetcher.view.setWeatherText(fetcher.view.fogText, R.string.haf_weather_fog, weather.fog, "%");
        }
    }
}
