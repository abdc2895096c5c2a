package com.synerel.sdk.api;

import android.content.Intent;

import com.androidquery.callback.AjaxStatus;
import com.synerel.sdk.base.LocalBroadcasts;

/**
 * To build local broadcast action using in {@link VipAPIActionCallback}.<br>
 * You can send local broadcast directly {@link #sendSuccessBroadcast(String)}
 * or {@link #sendFailedBroadcast(String, AjaxStatus)}, or
 * {@link #createSuccessIntent(String)} or
 * {@link #createFailedIntent(String, AjaxStatus)} and then invoke
 * {@link LocalBroadcasts#sendLocalBroadcast(android.content.Intent)} by yourself.<br>
 * The receiver can check the result through {@link #isSuccess(android.content.Intent)}
 * in whatever {@link android.content.BroadcastReceiver} it is. If the result is failed, it can
 * get more error info through {@link #getType(android.content.Intent)},
 * {@link #getCode(android.content.Intent)} and {@link #getMessage(android.content.Intent)}.<br>
 *
 * @see VipAPIActionCallback
 */
public class VipAPIActionUtil {

    /**
     * TYPE_EXC is also the value read when an intent has no TYPE extra, so intents without it
     * count as failures.
     */
    public static final int TYPE_EXC = -1;
    public static final int TYPE_SUCCESS = 1;

    /**
     * Extra keys are prefixed with this class name so they do not clash with other extras on the
     * same intent.
     */
    private static final String PREFIX = VipAPIActionUtil.class.getName() + ".";
    public static final String TYPE = PREFIX + "TYPE";
    public static final String CODE = PREFIX + "CODE";
    public static final String MESSAGE = PREFIX + "MESSAGE";

    private VipAPIActionUtil() {
    }

    /**
     * Append more actions into base actions.
     *
     * @param baseActions
     * @param moreActions
     * @return A new actions array and you can assign it to base actions.
     */
    public static String[] appendActions(String[] baseActions, String... moreActions) {
        String[] newActions;
        // With no base actions, moreActions is returned as it is, which may be null.
        if (baseActions == null || baseActions.length == 0) {
            newActions = moreActions;
        } else {
            // If moreActions is null or empty, the base array itself is returned, not a copy.
            // Otherwise 2 base plus 3 more actions give a new array of 5 in that order.
            newActions = baseActions;
            final int baseActionCount = baseActions.length;
            final int moreActionCount = moreActions == null ? 0 : moreActions.length;
            if (moreActionCount > 0) {
                newActions = new String[baseActionCount + moreActionCount];
                System.arraycopy(baseActions, 0, newActions, 0, baseActionCount);
                System.arraycopy(moreActions, 0, newActions, baseActionCount, moreActionCount);
            }
        }
        return newActions;
    }

    /**
     * Used in {@link VipAPIActionCallback#onSuccess(Object)} to send success
     * intent.
     *
     * @param action
     */
    public static void sendSuccessBroadcast(String action) {
        LocalBroadcasts.sendLocalBroadcast(createSuccessIntent(action));
    }

    /**
     * Used in {@link VipAPIActionCallback#onFailed(AjaxStatus)} to send failed
     * intent.
     *
     * @param action
     * @param status
     */
    public static void sendFailedBroadcast(String action, AjaxStatus status) {
        LocalBroadcasts.sendLocalBroadcast(createFailedIntent(action, status));
    }

    /**
     * Check whether the request data is successful.
     *
     * @param intent
     * @return
     */
    public static boolean isSuccess(Intent intent) {
        return getType(intent) == TYPE_SUCCESS;
    }

    /**
     * Get the the type of request data.
     *
     * @param intent
     * @return {@link #TYPE_EXC} or {@link #TYPE_SUCCESS}
     */
    public static int getType(Intent intent) {
        return intent.getIntExtra(TYPE, TYPE_EXC);
    }

    /**
     * Get the error code of request data.
     *
     * @param intent
     * @return error code
     */
    public static int getCode(Intent intent) {
        // Returns 0 when the intent has no CODE extra, which is the case for success intents.
        return intent.getIntExtra(CODE, 0);
    }

    /**
     * Get the error msg of request data.
     *
     * @param intent
     * @return error message
     */
    public static String getMessage(Intent intent) {
        return intent.getStringExtra(MESSAGE);
    }

    /**
     * Creates an {@link Intent} to indicate a success callback is invoked.
     *
     * @param action
     * @return
     */
    public static Intent createSuccessIntent(String action) {
        return new Intent(action).putExtra(TYPE, TYPE_SUCCESS);
    }

    /**
     * Creates an {@link Intent} to indicate a failed callback is invoked.
     *
     * @param action
     * @param status
     * @return
     */
    public static Intent createFailedIntent(String action, AjaxStatus status) {
        // The code and message are taken from the status when the intent is built.
        return new Intent(action).putExtra(TYPE, TYPE_EXC)
                .putExtra(CODE, status.getCode())
                .putExtra(MESSAGE, status.getMessage());
    }
}
