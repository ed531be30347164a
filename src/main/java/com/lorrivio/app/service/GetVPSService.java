package com.lorrivio.app.service;

/**
 * The VPS API that RetrofitClientInstance builds; no call on it is declared yet.
 */
public interface GetVPSService {
}
