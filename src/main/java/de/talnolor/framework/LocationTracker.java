package de.talnolor.framework;

import android.content.res.Configuration;
import android.location.Location;

import de.talnolor.android.CompassSensor;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.Location2;
import de.talnolor.location.GpsPosition;
import de.talnolor.location.HeadingSourceFactory;
import de.talnolor.location.LocationService;
import de.talnolor.utils.AppUtils;

/**
 * Derives distance and relative direction from the last known position to a reference point.
 */
public class LocationTracker
{
    private AppContextProvider appContext;
    private LocationService locationService;
    
    private long lastRequestTime = 0;
    private long requestInterval = 90 * 1000;
    
    // Results
    private boolean noFix;
    private boolean inRange;
    private boolean headingValid;
    
    /** Distance in meters from reference coordinates */
    private float distance;
    
    /** Heading in degrees */
    private float heading;
    
    public LocationTracker(AppContextProvider appContext)
    {
        this.appContext = appContext;
        this.locationService = HeadingSourceFactory.getLocationService(appContext.getContext());
    }
    
    /**
     * Updates the results of this location tracker.
     * 
     * @param refLocation The reference coordinates to track
     */
    public void update(Location2 refLocation)
    {
        // Nutze den Listener aus, um Ergebnise fuer
        // gecachete Koordinaten zur Verfuegung zu stellen
        long now = System.currentTimeMillis();
        // A new location request is made at most every 90 s. Its callbacks are ignored; values are
        // read from getLocation below.
        if(lastRequestTime + requestInterval < now)
        {
            // Wenn der vorige Aufruf laenger als
            // requestInterval zurueckliegt
            locationService.requestLocation(requestInterval, new LocationListenerStub(this));
            lastRequestTime = now;
        }
        
        // Variablen Verarbeiten
        noFix = locationService.getLocation() == null;
        // Defaults are reset on every call and remain in effect when there is no fix.
        inRange = true;
        distance = 0;
        headingValid = true;
        heading = 0;

        // Nur mit Positionsbestimmung Werte setzen
        if(!noFix)
        {
            // Richtung + Entfernung
            GpsPosition gpsPos = locationService.getLocation();
            // Coordinates are in microdegrees, so 52520000 becomes 52.52.
            double latA = (double) gpsPos.getLatitude() / 1E6;
            double lonA = (double) gpsPos.getLongitude() / 1E6;
            double latB = (double) refLocation.getYCoord() / 1E6;
            double lonB = (double) refLocation.getXCoord() / 1E6;

            float[] result = new float[3];
            Location.distanceBetween(latA, lonA, latB, lonB, result);

            if (result != null && result.length > 0)
            {
                // A distance within the reported accuracy counts as in range, with distance left
                // at 0.
                if(result[0] > gpsPos.getAccuracy())
                {
                    this.distance = result[0];
                    this.inRange = false;
                }
            }

            this.heading = CompassSensor.getInstance(appContext.getContext())
                    .startListening();
            this.headingValid = this.heading == CompassSensor.DEFAULT_HEADING;

            // Runs only when the sensor returned something other than DEFAULT_HEADING.
            if(!this.headingValid)
            {
                if(AppUtils.getSdkVersion() >= 8)
                {
                    int rotation = appContext.getTalnolorApp()
                            .getWindowManager().getDefaultDisplay().getRotation();
                    // The rotation constants 0 to 3 stand for quarter turns, so ROTATION_90 adds
                    // 90.
                    this.heading += rotation * 90;
                }
                else
                {
                    int orientation = appContext.getTalnolorApp().getResources()
                            .getConfiguration().orientation;
                    if(orientation == Configuration.ORIENTATION_LANDSCAPE)
                    {
                        this.heading += 90;
                    }
                }

                //  Richtung korrigieren
                this.heading = this.heading % 360;

                // result[1] is the initial bearing in degrees, from -180 to 180.
                float rad = result[1];
                if(rad < 0)
                {
                    // -180 bis 180 Grad nach 0 bis 360 Grad
                    rad = rad + 360;
                }

                // Richtung von Norden zu Compass Degree
                rad = rad - this.heading;

                // Example: bearing -30 becomes 330; minus heading 350 gives -20, which becomes
                // 340.
                if (rad < 0)
                {
                    rad = rad + 360;
                }
                this.heading = rad;
            }
        }
    }
    
    public boolean isNoFix()
    {
        return this.noFix;
    }
    
    public boolean isInRange()
    {
        return this.inRange;
    }
    
    public float getDistance()
    {
        return this.distance;
    }
    
    public boolean hasHeading()
    {
        return this.headingValid;
    }
    
    public float getHeading()
    {
        return this.heading;
    }
}
