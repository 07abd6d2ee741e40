package com.facebook;

import java.util.*;

/** Stand-in for Request of the Facebook SDK 3.x (outside code, not served): a first cut written from the screens' calls (WIP: members without behaviour yet). */
public class Request {
    public interface GraphUserListCallback {
        void onCompleted(List<GraphUser> list, Response arg1);
    }
    public static void executeBatchAsync(com.facebook.Request a0) {  }
}
