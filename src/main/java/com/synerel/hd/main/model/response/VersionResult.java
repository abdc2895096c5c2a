/*
 * Serializable update information kept in private fields behind plain getters and setters:
 * official and download addresses, version code, update text and an int update type that defaults
 * to 0.
 */
package com.synerel.hd.main.model.response;

import java.io.Serializable;

/**
 * 更新
 */
public class VersionResult implements Serializable{

    /**
     * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
     * removing fields changes it.
     */
    private String official_address;
    private String download_address;
    private String version_code;
    private String update_info;
    private int update_type;

    public String getOfficial_address() {
        return official_address;
    }

    public void setOfficial_address(String official_address) {
        this.official_address = official_address;
    }

    public String getDownload_address() {
        return download_address;
    }

    public void setDownload_address(String download_address) {
        this.download_address = download_address;
    }

    public String getVersion_code() {
        return version_code;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public String getUpdate_info() {
        return update_info;
    }

    public void setUpdate_info(String update_info) {
        this.update_info = update_info;
    }

    public int getUpdate_type() {
        return update_type;
    }

    public void setUpdate_type(int update_type) {
        this.update_type = update_type;
    }

}
