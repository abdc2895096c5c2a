/*
 * Holds two lists of host strings, one named first_ip and one named backup_ip.
 */
package com.synerel.hd.https.mode;

import java.util.ArrayList;

/**
 *
 * @ClassName PicRetryHostModel
 * @Description 监控后台传回来的图片host
 */
public class PicRetryHostModel {

    public ArrayList<String> first_ip;
    public ArrayList<String> backup_ip;

}
