/*
 * Single-method contract that returns a boolean from checkSome.
 */
package com.synerel.hd.product.model;

public interface IFavChecker {

    boolean checkSome();

}
