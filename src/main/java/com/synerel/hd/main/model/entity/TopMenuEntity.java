/*
 * Top-menu entity that adds nothing to BaseChannelMenu except TopMenuTypeId, a holder of int
 * channel view type constants running from -1 for a URL jump through 0 to 8 for named channels.
 */
package com.synerel.hd.main.model.entity;

public class TopMenuEntity extends BaseChannelMenu{

    /**
     * The constants are compile-time static finals, so reading them never needs a TopMenuTypeId or
     * TopMenuEntity instance.
     */
    public class TopMenuTypeId{
        public static final int CHANNEL_VIEWTYPE_URL = -1; // 跳转跳转URL
        public static final int CHANNEL_VIEWTYPE_NEWEST = 0;   // 新品
        public static final int CHANNEL_VIEWTYPE_MAN = 1;   // 男装
        public static final int CHANNEL_VIEWTYPE_WOMAN = 2; // 女装
        public static final int CHANNEL_VIEWTYPE_HOME = 3; // 居家
        public static final int CHANNEL_VIEWTYPE_BEAUTY = 4; // 美妆
        public static final int CHANNEL_VIEWTYPE_CHILD = 5; // 母婴
        public static final int CHANNEL_VIEWTYPE_CLOTHES = 6; // 内衣
        public static final int CHANNEL_BEAUTY_BOUTIQUE = 7; // 美尚精品
        public static final int CHANNEL_COMING_SOON = 8; // 即将开售
    }
}
