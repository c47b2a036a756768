package de.talnolor.maps.screen;

/**
 * A map shown beside the planner screens on tablets, told whether a planner screen covers it.
 */
public interface PlannerMapScreen {

    void setPlannerScreenOnTop(boolean onTop);
}
