package com.synerel.hd.leavemessage.model;

/**
 * Declares no fields.
 */
public class MessageAddResult {
}
