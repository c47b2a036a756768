package de.talnolor.maps.view;

/**
 * Empty class without members.
 */
class ReservedMarker
{

}
