/*
 * Pairs a User with a String message. Both are set by the constructor and returned unchanged by
 * their getters, and there are no setters to change them.
 */
package com.raldeto.mobile.ichange.events.friends;

import com.raldeto.mobile.ichange.models.User;

public class UserMessage {

    private User user;
    private String message;

    public UserMessage(User user, String message){
        this.user = user;
        this.message = message;
    }

    public User getUser(){
        return user;
    }

    public String getMessage(){
        return message;
    }

}
