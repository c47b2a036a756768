package de.talnolor.maps.view;

/*
 * place holder
 */
class EmptyMapViewMarker {

}
