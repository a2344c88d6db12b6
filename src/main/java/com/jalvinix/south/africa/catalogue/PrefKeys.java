/*
 * Used as SharedPreferences keys through String.valueOf, which gives the constant's name.
 */
package com.jalvinix.south.africa.catalogue;

/**
 * Preference keys of the rating prompt, stored under their names.
 */
public enum PrefKeys {
    puanVer,
    puanVerildi
}
