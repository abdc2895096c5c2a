/*
 * Empty serializable result base type with a fixed serialVersionUID.
 */
package com.synerel.hd.operation.web;

import java.io.Serializable;

public class BaseResult implements Serializable {
	private static final long	serialVersionUID	= 1L;
}
