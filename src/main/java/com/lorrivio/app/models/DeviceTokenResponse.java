package com.lorrivio.app.models;

/**
 * Body of the answer to setDeviceService.sendDeviceToken; no field of it is read.
 */
public class DeviceTokenResponse {
}
