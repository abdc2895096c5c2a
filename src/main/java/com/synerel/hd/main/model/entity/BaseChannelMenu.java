/*
 * Holds one channel menu entry as public fields: display name, sort position, link target, two
 * icon URLs, type fields and tracking data. Callers or a deserializer fill it directly, and
 * toString prints every field for logging.
 */
package com.synerel.hd.main.model.entity;

public class BaseChannelMenu extends BaseEntity {

    public String name;
    /**
     * A primitive int, so an entry built without a sort value sorts as 0.
     */
    public int sort;
    public String link_url;
    public String click_icon;
    public String default_icon;
    public String id;
    public String type; //H5 打包的 native 处理类型
    public String tag;
    public int type_id;
    public String type_value;
    public String new_ver; //1:NEW标识，空值不展示
    public String tracking;
    public String document_code;

    public String priority_icon;

    /**
     * Prints all fourteen fields, including priority_icon, in declaration order. Subclasses such
     * as ChannelMenu replace it with a shorter form.
     */
    @Override
    public String toString() {
        return "BaseChannelMenu{" +
                "name='" + name + '\'' +
                ", sort=" + sort +
                ", link_url='" + link_url + '\'' +
                ", click_icon='" + click_icon + '\'' +
                ", default_icon='" + default_icon + '\'' +
                ", id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", tag='" + tag + '\'' +
                ", type_id=" + type_id +
                ", type_value='" + type_value + '\'' +
                ", new_ver='" + new_ver + '\'' +
                ", tracking='" + tracking + '\'' +
                ", document_code='" + document_code + '\'' +
                ", priority_icon='" + priority_icon + '\'' +
                '}';
    }
}
