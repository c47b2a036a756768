/*
 * Builds a read-only ticket model from a JSON response that must hold a "ticket" object. The
 * constructor copies scalar fields with lenient opt lookups, turns the "collaborator_ids" and
 * "tags" arrays into lists, and then reads the channel from the nested "via" object. Everything is
 * set once during construction, and the getters only return the stored values. Any required object
 * or array that is missing makes construction fail with a JSONException.
 */
package co.tallato.sdk;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Use this class for a zendesk ticket.
 */
public class Zendesk {
    private String url;
    private int id;
    private int external_id;
    private String channel;
    private String created_at;
    private String updated_at;
    private String type;
    private String subject;
    private String description;
    private String priority;
    private String status;
    private String receipt;
    private int requester_id;
    private int submitter_id;
    private int assignee_id;
    private int organization_id;
    private int group_id;
    private ArrayList<Integer> collaborator_ids;
    private int forum_topic_id;
    private int problem_id;
    private boolean has_incidents;
    private Date due_at;
    private ArrayList<String> tags;

    /**
     * Only "ticket", "collaborator_ids", "tags" and "via" are required. The other keys fall back
     * to opt defaults, so a ticket without "priority" or "group_id" gets "" and 0 rather than
     * throwing.
     */
    protected Zendesk(JSONObject json_zendesk_object) throws JSONException {
        JSONObject ticket = json_zendesk_object.getJSONObject("ticket");

        url = ticket.optString("url");
        id = ticket.optInt("id");
        external_id = ticket.optInt("external_id");
        created_at = ticket.optString("created_at");
        updated_at = ticket.optString("updated_at");
        type = ticket.optString("type");
        subject = ticket.optString("subject");
        description = ticket.optString("description");
        priority = ticket.optString("priority");
        status = ticket.optString("status");
        receipt = ticket.optString("receipt");
        requester_id = ticket.optInt("requester_id");
        submitter_id = ticket.optInt("submitter_id");
        assignee_id = ticket.optInt("assignee_id");
        organization_id = ticket.optInt("organization_id");
        group_id = ticket.optInt("group_id");
        // getJSONArray throws if "collaborator_ids" is absent or not an array, which aborts the
        // whole constructor, so an empty list needs an explicit [] in the JSON.
        collaborator_ids = convertJSONArrayToArrayList_Integer(collaborator_ids, ticket.getJSONArray("collaborator_ids"));
        forum_topic_id = ticket.optInt("forum_topic_id");
        problem_id = ticket.optInt("problem_id");
        has_incidents = ticket.optBoolean("has_incidents");
        // Same rule as for collaborator_ids: "tags" must be present as an array, even if it is
        // empty.
        tags = convertJSONArrayToArrayList_String(tags, ticket.getJSONArray("tags"));

        // This runs last, so the channel is only set once every earlier field has been read
        // without error.
        parseViaObjectFromTicket(ticket);
    }

    public String getUrl() {
        return url;
    }

    public int getId() {
        return id;
    }

    public int getExternal_id() {
        return external_id;
    }

    public String getChannel() {
        return channel;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUpdate_at() {
        return updated_at;
    }

    public String getType() {
        return type;
    }

    public String getSubject() {
        return subject;
    }

    public String getDescription() {
        return description;
    }

    public String getPriority() {
        return priority;
    }

    public String getStatus() {
        return status;
    }

    public String getReceipt() {
        return receipt;
    }

    public int getRequester_id() {
        return requester_id;
    }

    public int getSubmitter_id() {
        return submitter_id;
    }

    public int getAssignee_id() {
        return assignee_id;
    }

    public int getOrganization_id() {
        return organization_id;
    }

    public int getGroup_id() {
        return group_id;
    }

    public ArrayList<Integer> getCollaborator_ids() {
        return collaborator_ids;
    }

    public int getForum_topic_id() {
        return forum_topic_id;
    }

    public int getProblem_id() {
        return problem_id;
    }

    public boolean getHas_incidents() {
        return has_incidents;
    }

    public Date getDue_at() {
        return due_at;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    /**
     * "via" is required, while its "channel" falls back to "" when it is absent.
     */
    private void parseViaObjectFromTicket(JSONObject ticket) throws JSONException {
        JSONObject via = ticket.getJSONObject("via");
        channel = via.optString("channel");
    }

    private void parseSourceObjectFromVia(JSONObject via) {
    }

    /**
     * The list argument is replaced by a new list sized to the JSON array, so callers must use the
     * returned value, as the constructor does. For example, ["a","b"] becomes a two-element list
     * in the same order.
     */
    private ArrayList<String> convertJSONArrayToArrayList_String(ArrayList<String> array_list, JSONArray json_array) throws JSONException {
        int len = json_array.length();
        array_list = new ArrayList<>(len);
        for (int i=0;i<len;i++){
            array_list.add(json_array.getString(i));
        }
        return array_list;
    }

    /**
     * getInt throws JSONException on an element that cannot be read as an int, so one bad id fails
     * the whole ticket instead of being skipped.
     */
    private ArrayList<Integer> convertJSONArrayToArrayList_Integer(ArrayList<Integer> array_list, JSONArray json_array) throws JSONException {
        int len = json_array.length();
        array_list = new ArrayList<>(len);
        for (int i=0;i<len;i++){
            array_list.add(json_array.getInt(i));
        }
        return array_list;
    }
}
