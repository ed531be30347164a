package com.lorrivio.app.models;

/**
 * The logged-in user, kept in the preferences as "user_info".
 */
public class UserModel {
    public String email;
}
