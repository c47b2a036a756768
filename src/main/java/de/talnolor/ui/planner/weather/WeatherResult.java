package de.talnolor.ui.planner.weather;

/**
 * The forecast values of one point in time, as the weather service sends them (no unit): air
 * temperature in degrees Celsius, relative humidity, cloud and fog cover in percent, wind speed in
 * metres per second. A value the service did not send is null.
 */
public class WeatherResult {
    public String temperature;
    public String humidity;
    public String windSpeed;
    public String cloudiness;
    public String fog;

    @Override
    public String toString() {
        return "temperature=" + temperature + ", humidity=" + humidity + ", windSpeed=" + windSpeed
                + ", cloudiness=" + cloudiness + ", fog=" + fog;
    }
}
