/*
 * Holds one shared Gson instance and the UTF-8 charset name as static constants.
 */
package com.simple.lib;

import com.google.gson.Gson;

public class LConstants {

    public static Gson gson = new Gson();

    public static final String CHARSET = "UTF-8";


}
