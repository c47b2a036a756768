package de.talnolor.hci.model;

import com.google.gson.annotations.Since;

/**
 * Result with no fields of its own; only the members of HCIServiceResult are carried.
 */
@Since(1.16)
public class HCIServiceResult_CheckInTripStore extends HCIServiceResult
{
}
