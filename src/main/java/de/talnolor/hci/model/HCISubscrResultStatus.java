/*
 * Pairs an HCISubscrResultCode with an internalError string; HCIServiceResult_SubscrCreate and
 * HCIServiceResult_SubscrUpdate each hold one as their result field.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;

/**
 * Result status of a subscription service.
 */
public class HCISubscrResultStatus {

    @Expose
    private HCISubscrResultCode resultCode;

    @Expose
    private String internalError;

    public HCISubscrResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(HCISubscrResultCode resultCode) {
        this.resultCode = resultCode;
    }

    public String getInternalError() {
        return internalError;
    }

    public void setInternalError(String internalError) {
        this.internalError = internalError;
    }
}
