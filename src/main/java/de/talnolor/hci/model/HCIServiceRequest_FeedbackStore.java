/*
 * Wraps one exposed HCIFeedback reference, handled only when the Gson version is at least 1.16.
 * The accessors read and replace that reference without copying it.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

@Since(1.16)
public class HCIServiceRequest_FeedbackStore extends HCIServiceRequest
{
    @Expose
    @Since(1.16)
    private HCIFeedback feedback;

    public HCIFeedback getFeedback()
    {
        return feedback;
    }

    public void setFeedback(HCIFeedback feedback)
    {
        this.feedback = feedback;
    }

}
