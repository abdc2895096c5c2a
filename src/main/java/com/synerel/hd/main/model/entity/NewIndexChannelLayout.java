/*
 * Empty class that declares no fields, methods or supertype beyond Object.
 */
package com.synerel.hd.main.model.entity;

public class NewIndexChannelLayout {
}
