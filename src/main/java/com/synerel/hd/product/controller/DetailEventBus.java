/*
 * Sends integer events to observers registered for each event id, with one observer list per id
 * kept in a SparseArray.
 */
package com.synerel.hd.product.controller;

import android.util.SparseArray;

import com.synerel.hd.product.model.IDetailProvider;

import java.util.ArrayList;

public class DetailEventBus implements IDetailProvider.IDetailEventBus {

    SparseArray<ArrayList<IDetailProvider.IDetailObserver>> mObservers;

    public DetailEventBus() {
        this.mObservers = new SparseArray<>(8);
    }

    @Override
    public void observeEvent(IDetailProvider.IDetailObserver observer, int event) {
        ArrayList<IDetailProvider.IDetailObserver> ol = mObservers.get(event);
        // Lists are created on the first registration for an id; an observer added twice to an id
        // is called twice for it.
        if (ol == null) {
            ol = new ArrayList<>();
            mObservers.put(event, ol);
        }
        ol.add(observer);
    }

    @Override
    public void observeEvent(IDetailProvider.IDetailObserver observer, int[] events) {
        for (int event : events)
            observeEvent(observer, event);
    }

    @Override
    public void notifyEvent(int event) {
        ArrayList<IDetailProvider.IDetailObserver> ol = mObservers.get(event);
        // Observers are called in registration order on the caller's thread; an id with no
        // observers is ignored.
        if (ol != null) {
            for (IDetailProvider.IDetailObserver observer : ol)
                observer.onEvent(event);
        }
    }
}
