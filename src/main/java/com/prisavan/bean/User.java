/*
 * Holds a user's uid, session id, nickname and username; App.getUser builds it from the default
 * preferences file, with empty strings when nobody is logged in.
 */
package com.prisavan.bean;

public class User {
    private String uid;
    private String sessionid;
    private String nickname;
    private String username;

    public User(String uid, String sessionid, String nickname, String username) {
        this.uid = uid;
        this.sessionid = sessionid;
        this.nickname = nickname;
        this.username = username;
    }

    public String getUid() {
        return uid;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUsername() {
        return username;
    }
}
