/*
 * Holds one integer count, the payload of VcardAvaCountResult.
 */
package com.synerel.hd.vipcard.model;

public class VcardAvaCountEntity {

    public int count;
}
