package de.talnolor.maps.screen;

/**
 * Shows or hides the request inputs above a map; mapEnabled says whether the map takes touches
 * afterwards.
 */
public interface InputsController {

    void showInputs(boolean mapEnabled);

    void hideInputs(boolean mapEnabled);
}
