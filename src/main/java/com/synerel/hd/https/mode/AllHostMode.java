/*
 * Serializable holder pairing a label with a list of host strings.
 */
package com.synerel.hd.https.mode;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *
 * @ClassName: AllHostMode
 * @Description: 通用的host
 */
public class AllHostMode implements Serializable {

    public String label;
    public ArrayList<String> hosts;


}
