/*
 * Result of a chat message search holding a user list and a message list, both Gson-exposed from
 * version 1.16. Both start empty, and each setter replaces its whole list.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

import java.util.ArrayList;
import java.util.List;

@Since(1.16)
public class HCIServiceResult_ChatMessageSearch extends HCIServiceResult
{
	@Expose
	@Since(1.16)
	private List<HCIUser> userL = new ArrayList<HCIUser>();
	@Expose
	@Since(1.16)
	private List<HCIChatMessage> msgL = new ArrayList<HCIChatMessage>();
	public List<HCIUser> getUserL()
	{
		return userL;
	}
	public void setUserL(List<HCIUser> value)
	{
		this.userL = value;
	}

	public List<HCIChatMessage> getMsgL()
	{
		return msgL;
	}
	public void setMsgL(List<HCIChatMessage> value)
	{
		this.msgL = value;
	}

}
