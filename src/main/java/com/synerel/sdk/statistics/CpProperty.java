package com.synerel.sdk.statistics;

import org.json.JSONObject;

/**
 * Key/value property of a statistics record; sent as its JSON text.
 */
public class CpProperty extends JSONObject {
}
