package com.facebook;

import java.util.Collections;
import java.util.List;
import com.facebook.model.GraphUser;

/** Plain stand-in for the Facebook SDK 3's request (sign-in service): without a session, a friends request answers an empty list. */
public class Request {
    public interface GraphUserListCallback {
        void onCompleted(List<GraphUser> users, Response response);
    }

    private final GraphUserListCallback callback;

    private Request(GraphUserListCallback callback) {
        this.callback = callback;
    }

    public static Request newMyFriendsRequest(Session session, GraphUserListCallback callback) {
        return new Request(callback);
    }

    public static void executeBatchAsync(Request... requests) {
        for (Request request : requests) request.callback.onCompleted(Collections.<GraphUser>emptyList(), new Response());
    }
}
