/*
 * Routes URIs to jumpers that each decide whether they match a URI and how to carry out the jump.
 * findUriJumper returns the first jumper in mInterceptor whose isIntercept accepts the URI, and
 * execIntercept runs its execJump and then afterJump with that result. A
 * UriInterceptorJumperOverrideResult can carry its own executor, which bypasses matching.
 * BaseNeedLoginJumper splits execJump by the session's login state.
 */
package com.synerel.hd.cordovaplugin.control;

import android.content.Context;
import android.net.Uri;

import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.cordovaplugin.model.UriInterceptorJumperOverrideResult;
import com.synerel.hd.session.controller.NewSessionController;

import java.io.Serializable;

/**
 * Uri拦截器
 */
public class UriInterceptor {

    /**
     * Declared empty, so for this instance findUriJumper returns null for every URI and
     * isIntercept is false.
     */
    private final BaseUriJumper[] mInterceptor = new BaseUriJumper[]{
    };

    /**
     * 是否拦截该Uri
     *
     * @param uri
     * @return
     */
    public boolean isIntercept(Uri uri) {
        return findUriJumper(uri) != null;
    }

    /**
     * 是否拦截 UriInterceptorJumperOverrideResult中的Uri
     *
     * @param result
     * @return
     */
    public boolean isIntercept(UriInterceptorJumperOverrideResult result) {
        // A null result counts as not intercepted.
        return result == null ? false : isIntercept(result.getUri());
    }

    /**
     * 执行NON-NULL拦截
     *
     * @param mContext
     * @param uri
     * @see #findUriJumper(Uri)
     */
    public boolean execIntercept(Context mContext, Uri uri) {
        if (uri != null) {
            // A null jumper from the lookup makes the static overload return false.
            return execIntercept(mContext, uri, findUriJumper(uri));
        } else {
            return false;
        }
    }

    /**
     * 执行NON-NULL拦截
     *
     * @param mContext
     * @param uri
     * @param executor
     * @return
     */
    private static boolean execIntercept(Context mContext, Uri uri, IExecutor executor) {
        if (executor != null) {
            try {
                // afterJump always receives execJump's result. If either call throws, the
                // exception is logged and false is returned, even if execJump had already returned
                // true.
                boolean b = executor.execJump(mContext, uri);
                executor.afterJump(mContext, uri, b);
                return b;
            } catch (Exception e) {
                MyLog.error(UriInterceptor.class, "execIntercept", e);
            }
        }
        return false;
    }

    /**
     * 执行拦截
     *
     * @param mContext
     * @param result
     */
    public static boolean execIntercept(Context mContext, UriInterceptorJumperOverrideResult result) {
        if (result != null) {
            // A carried executor is used directly, with no URI matching; otherwise a fresh
            // interceptor looks the URI up.
            return result.getJumpExecutor() != null
                    ? execIntercept(mContext, result.getUri(), result.getJumpExecutor())
                    : new UriInterceptor().execIntercept(mContext, result.getUri());
        } else {
            return false;
        }
    }

    public BaseUriJumper findUriJumper(Uri uri) {
        if (uri != null && mInterceptor != null) {
            // The first match in array order wins, so earlier jumpers take priority over later
            // ones.
            for (BaseUriJumper jumper : mInterceptor) {
                if (jumper.isIntercept(uri)) {
                    MyLog.info(getClass(), "findUriJumper--" + jumper.getClass().getSimpleName() + ", " + uri.toString());
                    return jumper;
                }
            }
            MyLog.info(getClass(), "findUriJumper--null, " + uri.toString());
        }
        return null;
    }

    public interface IMatcher {
        boolean isIntercept(Uri uri);
    }

    /**
     * Executors are Serializable, so their fields must be serializable for them to be stored in
     * serializable data.
     */
    public interface IExecutor extends Serializable {
        /**
         * 执行元素的跳转
         *
         * @param mContext
         * @param uri
         * @return 跳转是否成功, true:跳转成功, false:保持原页面
         */
        boolean execJump(Context mContext, Uri uri);

        /**
         * 跳转过后要执行的方法
         *
         * @param mContext
         * @param uri
         * @param success  跳转标志
         */
        void afterJump(Context mContext, Uri uri, boolean success);
    }

    /**
     * @ClassName: BaseUriJumper
     * @Description: 跳转的逻辑，需登陆后才能跳转的，请继承 BaseNeedLoginJumper
     */
    public static abstract class BaseUriJumper implements IExecutor, IMatcher {

        protected void launchMainActivity(Context context) {

        }

        protected void launchLodingActivity(Context context,Uri data) {
            // Wraps the URI with this jumper, so a later execIntercept on the result runs this
            // jumper directly.
            launchLodingActivity(context, new UriInterceptorJumperOverrideResult(data, this));
        }

        protected void launchLodingActivity(Context context, UriInterceptorJumperOverrideResult data) {
        }

        @Override
        public void afterJump(Context mContext, Uri uri, boolean success) {
        }

    }

    /**
     * @ClassName: BaseNeedLoginJumper
     * @Description: 需要登陆才能跳转的跳转
     */
    public static abstract class BaseNeedLoginJumper extends BaseUriJumper {
        /**
         * When the user is not logged in, execJumpNotLogin runs and false is returned, so the
         * original page is kept.
         */
        @Override
        public boolean execJump(Context mContext, Uri uri) {
            boolean ret = false;
            if (isUserLogged(mContext)) {
                ret = execJumpLogged(mContext, uri);
            } else {
                execJumpNotLogin(mContext, uri);
            }
            return ret;
        }

        /**
         * 已登陆的操作
         *
         * @param mContext
         * @param uri
         * @return 跳转是否成功
         */
        protected abstract boolean execJumpLogged(Context mContext, Uri uri);

        /**
         * 未登陆时的操作
         *
         * @param mContext
         * @param uri
         */
        protected void execJumpNotLogin(Context mContext, Uri uri) {
        }

        private void ensureLoginAndRegisterActivityOnTop(Context mContext) {
        }

        /**
         * Subclasses may override this check; by default it asks the session controller.
         */
        protected boolean isUserLogged(Context mContext) {
            return NewSessionController.getInstance().isLogin();
        }

    }
}
