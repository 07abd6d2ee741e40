/*
 * Fetches messages of the day with a GET to "/mobilemessage", sending the last message id seen and
 * a limit, and turns the "content" array of the reply into MOTDMessage objects. SimpleStrategy
 * drives the call. preExecute adds both parameters after the parent has set the method and path,
 * and parseContent builds the list. getMessages returns null until parsing has run, and cacheCode
 * always returns null.
 */
package com.bellazo.api.service;

import com.bellazo.api.service.model.MOTDMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A <code>service.Strategy</code> implementation for retrieving Message of the Day.
 */
public class RetrieveMOTDStrategy extends SimpleStrategy {
    
    private static final long serialVersionUID = -4257290855855128091L;
    private static final Logger logger = LoggerFactory.getLogger(RetrieveMOTDStrategy.class);

    private List<MOTDMessage> messages;
    private int lastMessage;
    private int limit;
    
    public RetrieveMOTDStrategy(int lastMessage, int limit) {
        super();
        this.lastMessage = lastMessage;
        this.limit = limit;
    }
    
    @Override
    public String cacheCode() {
        return null;
    }

    public List<MOTDMessage> getMessages() {
        return messages;
    }

    @Override
    protected Logger getLogger() {
        return logger;
    }

    @Override
    protected void preExecute() {
        super.preExecute();
        Map<String, String> parameters = api.getParameters();
        // Both numbers are sent as decimal strings, for example 12 as "12", with no range check.
        parameters.put("motd_id", String.valueOf(lastMessage));
        parameters.put("limit", String.valueOf(limit));
    }

    @Override
    protected void parseContent(Object content) throws JSONException {
        if (content == null) {
            // When the reply has no "content" key, the result is an empty list that can't be
            // modified.
            messages = Collections.emptyList();
        } else {
            // Content must be a JSONArray of objects; any other shape throws ClassCastException,
            // which is not a JSONException.
            JSONArray messageArray = (JSONArray) content;
            messages = new ArrayList<MOTDMessage>(messageArray.length());
            for (int i = 0; i < messageArray.length(); i++) {
                messages.add(parseMOTDMessage((JSONObject)messageArray.get(i)));
            }
        }
    }

    @Override
    protected String getMethod() {
        return METHOD_GET;
    }

    @Override
    protected String getRequestPath() {
        return "/mobilemessage";
    }
    
    private MOTDMessage parseMOTDMessage(JSONObject jsonMessage) throws JSONException {
        MOTDMessage message = new MOTDMessage();
        message.setId(jsonMessage.getInt("motd_id"));
        // Seconds are multiplied by 1000 to get milliseconds; getLong makes this long arithmetic,
        // so 1700000000 gives 1700000000000 ms without overflow.
        message.setStartDate(new Date(jsonMessage.getLong("start_date") * 1000));
        // Some messages may not have end dates. If they don't, set as null
        long endDate = jsonMessage.getLong("end_date");
        // An end_date of 0 leaves the end date unset. getLong still needs the key to be present,
        // so a missing end_date throws instead.
        if(endDate != 0) {
            message.setEndDate(new Date(endDate * 1000));
        }
        message.setText(jsonMessage.getString("message_text"));
        
        return message;
    }
}
