/*
 * Result of NotificationStore; it adds no fields to HCIServiceResult.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Since;

@Since(1.16)
public class HCIServiceResult_NotificationStore
    extends HCIServiceResult
{

}
