/*
 * Holds a Facebook friend's name and id and builds the friend's public profile picture URL from
 * the id.
 */
package print.io.beans;

public class FacebookFriend {

        private String friendName;
        private String friendId;

        public FacebookFriend(String friendName, String friendId) {
            super();
            this.friendName = friendName;
            this.friendId = friendId;
        }

        public static String getUserProfileImage(String friendId) {
            return "http://graph.facebook.com/" + friendId + "/picture?type=normal";
        }

        public String getFriendId() {
            return friendId;
        }

        public String getFriendName() {
            return friendName;
        }

        public String getFriendProfileImage() {
            return getUserProfileImage(friendId);
        }
    }
