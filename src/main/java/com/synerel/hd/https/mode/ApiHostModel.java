/*
 * Holds two lists of host strings, named important and security.
 */
package com.synerel.hd.https.mode;

import java.util.ArrayList;

/**
 *
 * @ClassName ApiHostModel
 */
public class ApiHostModel {

    public ArrayList<String> important;
    public ArrayList<String> security;
}
