/*
 * Declares per-view hooks: create, finish, index removal, loading a URL, reload, and remove.
 */
package com.synerel.hd.web.module;

public interface IWebViewOperate {

    public void onCreateWebOperate();

    public void finishWebOperate();

    public void removeIndex();

    public void load(String url);
    
    public void reload();

    public void remove();

}
