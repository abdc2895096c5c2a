/*
 * Declares an empty class with no fields or methods.
 */
package com.synerel.hd.main.controller;

public class InitMessageController {
}
