package de.talnolor.hci.model;

/**
 * Result of SubscriptionUserCreate.
 */
public class HCIServiceResult_SubscrUserCreate extends HCIServiceResult {
}
