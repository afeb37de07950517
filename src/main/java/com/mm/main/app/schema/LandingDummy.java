/*
 * Holds one chat-style entry (whether it belongs to the user, a profile int, a user name, the
 * message text and a time string) through plain getters and setters with no checks or logic.
 */
package com.mm.main.app.schema;

public class LandingDummy {
    /**
     * Fields start as false, 0 and null until the setters run; Time is kept as a String, not
     * parsed.
     */
    private boolean IsUser;
    private int Profile;
    private String UserName;
    private String ChatContent;
    private String Time;


    public boolean isUser () {
        return IsUser;
    }

    public void setIsUser (boolean isUser) {
        IsUser = isUser;
    }

    public int getProfile () {
        return Profile;
    }

    public void setProfile (int profile) {
        Profile = profile;
    }

    public String getUserName () {
        return UserName;
    }

    public void setUserName (String userName) {
        UserName = userName;
    }

    public String getChatContent () {
        return ChatContent;
    }

    public void setChatContent (String chatContent) {
        ChatContent = chatContent;
    }

    public String getTime () {
        return Time;
    }

    public void setTime (String time) {
        Time = time;
    }
}
