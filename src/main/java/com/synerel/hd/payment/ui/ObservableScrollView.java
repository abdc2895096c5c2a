/*
 * Extends ScrollView with only the two inflation constructors and no added behaviour, so it
 * scrolls like a plain ScrollView. It cannot be built in code from a Context alone.
 */
package com.synerel.hd.payment.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView base of the payment lists.
 */
public class ObservableScrollView extends ScrollView {

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
