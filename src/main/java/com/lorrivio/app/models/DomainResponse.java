package com.lorrivio.app.models;

/**
 * Body of DomainServices.testDomain: the API's domain info.
 */
public class DomainResponse {
    public DomainModel data;
}
