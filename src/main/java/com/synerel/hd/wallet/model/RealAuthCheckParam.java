/*
 * Reuses identityName and identityNo from RealAuthVerSaveParam without adding a field.
 */
package com.synerel.hd.wallet.model;

public class RealAuthCheckParam extends RealAuthVerSaveParam {
}
