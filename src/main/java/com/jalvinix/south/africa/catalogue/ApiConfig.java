/*
 * Holds the server root and the two URLs built from it. Both are computed once, when the class
 * loads, so assigning BASE_URL later leaves imageBaseUrl and dataUrl unchanged.
 */
package com.jalvinix.south.africa.catalogue;

/**
 * Where the catalogue server is. Covers and photos are paths under its root; the catalogue JSON is
 * katalog.json under it. This setting points at the stub server on this machine.
 */
public final class ApiConfig {
    public static String BASE_URL = "http://127.0.0.1:8765/";
    public static String imageBaseUrl = BASE_URL;
    public static String dataUrl = BASE_URL + "katalog.json";
}
