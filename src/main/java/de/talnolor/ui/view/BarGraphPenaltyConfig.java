/*
 * Supplies the integer weights used by the section width optimizer, reading each one from
 * AppConfig under a route diagram key with a fixed default. Each getter reads the config again on
 * every call, so a changed value applies to the next width computation.
 */
package de.talnolor.ui.view;

import de.talnolor.app.AppConfig;
import de.talnolor.utils.TransferLimits;

class BarGraphPenaltyConfig implements TransferLimits {
    final BarGraphRenderer layout;

    BarGraphPenaltyConfig(BarGraphRenderer layout) {
        this.layout = layout;
    }

    @Override
    public int getMinTransfer() {
        return AppConfig.getInstance().getInt("ROUTE_DIAGRAM_OVERLAP_PENALTY", 1000);
    }

    @Override
    public int getMaxTransfer() {
        return AppConfig.getInstance().getInt("ROUTE_DIAGRAM_NO_LABEL_PENALTY", 1000);
    }

    @Override
    public int getMinWalk() {
        return AppConfig.getInstance().getInt("ROUTE_DIAGRAM_NON_MONOTONIC_PENALTY", 100);
    }

    @Override
    public int getMaxWalk() {
        return AppConfig.getInstance().getInt("ROUTE_DIAGRAM_NON_PROPORTIONAL_PENALTY", 10);
    }

    @Override
    public int getMinDuration() {
        return AppConfig.getInstance().getInt("ROUTE_DIAGRAM_GLOBAL_NON_PROPORTIONAL_PENALTY", 10);
    }
}
