/*
 * Holds the shared state that the livemap helper classes read and write directly: tile layers per
 * HaitiLayer id, the traffic overlay, the item overlay, and the current loader and thread.
 * Listeners call scheduleLoad, which queues a LayerLoadTask 100 ms later on a one-thread executor.
 * That task starts LayerLoaderThread and a LocationLoader, whose results reach the screen through
 * main-looper posts. Nothing loads until a RESUME event sets running.
 */
package de.talnolor.maps.livemap;

import de.talnolor.app.AppContextProvider;
import de.talnolor.maps.overlay2.LocationLoader;
import de.talnolor.maps.overlay2.MapConfig;
import de.talnolor.maps.overlay2.MapOverlay;
import de.talnolor.maps.overlay2.QuickSelectionManager;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.maps.tile2.HaitiTileLayer;
import de.talnolor.maps.tile2.TrafficTileLayer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Loads and shows the mobility map layers and overlays.
 */
public class MapLayerManager {
  MapOverlay dataSource;

  BasicMapScreen mapScreen;
  AppContextProvider app;

  QuickSelectionManager modeManager;
  MapConfig mapConfig;
  MapLayerListener listener;

  /**
   * The map is keyed by HaitiLayer id; entries are added by LayerUpdateTask and never removed,
   * only emptied.
   */
  Map<String, HaitiTileLayer> haitiLayers;
  TrafficTileLayer overlay;
  LocationLoader currentLoader;

  /**
   * A single thread means scheduled load tasks never run at the same time.
   */
  private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);

  /**
   * Non-null while a load is pending; LayerLoadTask resets it when it runs.
   */
  ScheduledFuture scheduledTask;
  Thread layerThread;
  /**
   * Starts false, so scheduleLoad does nothing before the first RESUME event.
   */
  boolean running;

  public MapLayerManager(AppContextProvider app, MapConfig mapConfig, BasicMapScreen mapScreen, QuickSelectionManager manager) {
    this.app = app;
    this.mapScreen = mapScreen;
    this.mapConfig = mapConfig;
    modeManager = manager;

    haitiLayers = new HashMap<>();
    listener = new MapLayerListener(this);

    // When disabled, no listeners are registered and overlay stays null.
    if (isEnabled()) {
      registerListeners();
      overlay = new TrafficTileLayer(app.getContext(), manager, mapScreen);
    }
  }

  public MapConfig getMapConfig() {
    return mapConfig;
  }

  public QuickSelectionManager getModeManager() {
    return modeManager;
  }

  /**
   * Registers listeners attached to screen and map container.
   */
  private void registerListeners() {
    mapScreen.addOverlayLayer(new MapLayerProvider(this));
    mapScreen.addScreenListener(listener);
    mapScreen.addMapListener(listener);
  }

  public boolean isEnabled() {
    // A missing mobility map or a null enabled flag counts as disabled.
    return mapConfig.getMobilityMap() != null && mapConfig.getMobilityMap().getEnabled() != null ? mapConfig.getMobilityMap().getEnabled() : false;
  }

  /**
   * Schedules a data refresh request.
   */
  final void scheduleLoad() {
    // Requests made within the 100 ms window before the task runs are dropped, so one load serves
    // them all.
    if (isEnabled() && running && scheduledTask == null)
      scheduledTask = executor.schedule(new LayerLoadTask(this), 100, TimeUnit.MILLISECONDS);
  }

}
