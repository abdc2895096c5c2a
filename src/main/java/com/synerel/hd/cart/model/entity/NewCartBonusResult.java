/*
 * Wraps a list of NewVipCartBean.CodeBonus entries, the same type that Info holds as a single
 * code_bonus.
 */
package com.synerel.hd.cart.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class NewCartBonusResult implements Serializable {
	public ArrayList<NewVipCartBean.CodeBonus> code_bonus;
}
