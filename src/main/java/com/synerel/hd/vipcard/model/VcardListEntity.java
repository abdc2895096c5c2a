/*
 * Payload of VcardListResult, splitting VcardListItem entries into available_list and
 * history_list.
 */
package com.synerel.hd.vipcard.model;

import java.util.List;

public class VcardListEntity {

    public List<VcardListItem> available_list;

    public List<VcardListItem> history_list;
}
