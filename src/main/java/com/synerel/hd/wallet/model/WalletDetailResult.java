/*
 * Is itself an ArrayList of WalletDetailItem, so WalletDetailManager can cast its success data to
 * that list.
 */
package com.synerel.hd.wallet.model;

import java.util.ArrayList;

public class WalletDetailResult extends ArrayList<WalletDetailItem> {

}
