/*
 * Runnable that calls start() on its service; addLocationListener posts it to the main looper.
 */
package de.talnolor.location;

class LocationStarter implements Runnable {
    final LocationService service;

    LocationStarter(LocationService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.start();
    }
}
