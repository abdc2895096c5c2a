/*
 * Supplies the view to show as the tab for a given position.
 */
package com.viewpagerindicator;

import android.view.View;

public interface CustomTabAdapter {
	View getTabView(int position);
}
