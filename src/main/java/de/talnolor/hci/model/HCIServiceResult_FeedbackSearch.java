/*
 * Result of a feedback search: a user list and a feedback list, exposed to Gson from version 1.16.
 * Both lists start empty, and getters return the stored list itself rather than a copy.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

import java.util.ArrayList;
import java.util.List;

@Since(1.16)
public class HCIServiceResult_FeedbackSearch extends HCIServiceResult
{
	@Expose
	@Since(1.16)
	private List<HCIUser> userL = new ArrayList<HCIUser>();
	@Expose
	@Since(1.16)
	private List<HCIFeedback> feedbackL = new ArrayList<HCIFeedback>();
	public List<HCIUser> getUserL()
	{
		return userL;
	}
	public void setUserL(List<HCIUser> value)
	{
		this.userL = value;
	}

	public List<HCIFeedback> getFeedbackL()
	{
		return feedbackL;
	}
	public void setFeedbackL(List<HCIFeedback> value)
	{
		this.feedbackL = value;
	}

}
