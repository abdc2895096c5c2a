/*
 * Holds one lazily created SessionController per process, shared by every caller.
 */
package com.synerel.sdk.custom;

import com.synerel.sdk.session.control.SessionController;

/**
 * Gives the SDK session screens their controller.
 */
public class SessionCreator {

    private static SessionController sSessionController;

    public static synchronized SessionController getSessionController() {
        // The method is synchronized, so two first calls cannot create two controllers.
        if (sSessionController == null) {
            sSessionController = new SessionController();
        }
        return sSessionController;
    }
}
