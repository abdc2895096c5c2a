/*
 * Holds a single list of host strings in its public field.
 */
package com.synerel.hd.https.mode;

import java.util.ArrayList;

public class HttpsHostModel {
	public ArrayList<String> hosts;
}
