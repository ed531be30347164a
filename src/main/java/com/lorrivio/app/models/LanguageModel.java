package com.lorrivio.app.models;

/**
 * The selected language, kept in the preferences as "lang".
 */
public class LanguageModel {
    public String code;
}
