package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;
import de.talnolor.gson.annotations.Since;

/**
 * Request body carrying a single HCIFeedback, which stays null until setFeedback is called.
 */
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
