package de.talnolor.ui.screens;

/**
 * Marks screens that belong to the MyTrain feature.
 */
public interface MyTrainMarker {
}
