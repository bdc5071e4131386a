/*
 * Stand-in for the AndBase library's AbAppConfig (com.ab.global), which no registry serves: only
 * the constant this app reads.
 */
package com.ab.global;

public class AbAppConfig {

    /** Name of the app's SharedPreferences file. */
    public static final String SHARED_PATH = "app_shared";
}
