package de.talnolor.hci.model;

/**
 * Request body of CheckInTripSearch.
 */
public class HCIServiceRequest_CheckInTripSearch extends HCIServiceRequest {
}
