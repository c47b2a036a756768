package de.talnolor.hci.model;

/**
 * Result of UserLogin.
 */
public class HCIServiceResult_UserLogin extends HCIServiceResult {
}
