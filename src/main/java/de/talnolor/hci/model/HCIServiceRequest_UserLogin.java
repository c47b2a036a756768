package de.talnolor.hci.model;

/**
 * Request body of UserLogin.
 */
public class HCIServiceRequest_UserLogin extends HCIServiceRequest {
}
