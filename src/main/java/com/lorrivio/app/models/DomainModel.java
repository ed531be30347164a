package com.lorrivio.app.models;

/**
 * The API domain that the splash checked, kept in the preferences as "domain_info".
 */
public class DomainModel {
    public String domain;
}
