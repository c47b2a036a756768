package de.talnolor.ui.planner.weather;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import de.talnolor.app.AppConfig;
import de.talnolor.net.HttpRequester;

/**
 * Loads the point forecast of a place from the weather service named by the config key
 * URL_WEATHER, in the location forecast XML form: {@code <time from=".." to="..">} elements whose
 * {@code <location>} holds {@code <temperature value>}, {@code <humidity value>},
 * {@code <windSpeed mps>}, {@code <cloudiness percent>} and {@code <fog percent>}. Point values
 * have equal from and to times.
 */
public class WeatherRequest {

    private final String latitude;
    private final String longitude;
    private final String altitude;

    private final Map<Long, WeatherResult> forecasts = new HashMap<>();

    /**
     * @param latitude  degrees
     * @param longitude degrees
     * @param altitude  metres above sea level
     */
    public WeatherRequest(String latitude, String longitude, String altitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
    }

    /**
     * Loads and reads the forecast.
     *
     * @throws RuntimeException if no service is configured, or it cannot be reached or read
     */
    public void fetch() {
        String url = AppConfig.getInstance().getString("URL_WEATHER", "");
        if (url.length() == 0) {
            throw new IllegalStateException("no weather service configured (URL_WEATHER)");
        }
        url += (url.indexOf('?') < 0 ? "?" : "&") + "lat=" + latitude + "&lon=" + longitude + "&msl=" + altitude;
        byte[] data = new HttpRequester().fetch(url);
        try {
            parse(data);
        } catch (Exception e) {
            throw new RuntimeException("unreadable weather forecast", e);
        }
    }

    private void parse(byte[] data) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new ByteArrayInputStream(data), "UTF-8");
        WeatherResult current = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.END_TAG && "time".equals(parser.getName())) {
                current = null;
            }
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("time".equals(name)) {
                String from = parser.getAttributeValue(null, "from");
                // Only point values; periods (precipitation, symbols) are skipped.
                if (from != null && from.equals(parser.getAttributeValue(null, "to"))) {
                    current = new WeatherResult();
                    forecasts.put(parseTime(format, from), current);
                }
            } else if (current != null) {
                if ("temperature".equals(name)) {
                    current.temperature = parser.getAttributeValue(null, "value");
                } else if ("humidity".equals(name)) {
                    current.humidity = parser.getAttributeValue(null, "value");
                } else if ("windSpeed".equals(name)) {
                    current.windSpeed = parser.getAttributeValue(null, "mps");
                } else if ("cloudiness".equals(name)) {
                    current.cloudiness = parser.getAttributeValue(null, "percent");
                } else if ("fog".equals(name)) {
                    current.fog = parser.getAttributeValue(null, "percent");
                }
            }
        }
    }

    private static long parseTime(SimpleDateFormat format, String time) throws ParseException {
        return format.parse(time).getTime();
    }

    /**
     * @return the forecast for exactly this time, or null if the service sent none
     */
    public WeatherResult getForecast(Date time) {
        return forecasts.get(time.getTime());
    }
}
