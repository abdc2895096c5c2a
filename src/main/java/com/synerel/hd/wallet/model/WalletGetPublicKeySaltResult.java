/*
 * Response with a string code; data starts null and, once set, holds userSalt and publicKey.
 */
package com.synerel.hd.wallet.model;

public class WalletGetPublicKeySaltResult {

	public String code = "";
	public String msg = "";

	public PublicKey data = null;

	public static class PublicKey {
		public String userSalt = "";
		public String publicKey = "";
	}
}
