/*
 * Abstract base extended by each action here; it adds nothing to IAction.
 */
package com.synerel.hd.cordovaplugin.action;

public abstract class BaseCordovaAction implements IAction {
}
