/*
 * Contract for a detail panel: redraw from current data, and tear down.
 */
package com.synerel.hd.product.ui.panel;

public interface IDetailPanel {
   public void update();
   public void destroy();
}
