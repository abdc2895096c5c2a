/*
 * Combines the address actions with a view click listener in one type.
 */
package com.synerel.hd.addrcenter.model;

import android.view.View;

public interface IOperaClick extends IOpera, View.OnClickListener {

}
