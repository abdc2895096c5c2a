/*
 * Keeps a list of activities that implement MemoryCallback and, when a non-finishing activity
 * stops while the heap is close to its limit, asks them to free memory. Activities join and leave
 * the list through the lifecycle callbacks that init registers on the singleton. Static helpers
 * also detach Fresco controllers from a view tree and clear Fresco's memory caches, and
 * traceUIMessage times main-thread messages.
 */
package com.synerel.hd.product.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.util.Printer;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class FrescoMemoryManager implements Application.ActivityLifecycleCallbacks {

    ArrayList<MemoryCallback> callbacks = new ArrayList<MemoryCallback>();

    /**
     * Shared instance that init registers with the application.
     */
    public static FrescoMemoryManager INSTANCE = new FrescoMemoryManager();

    public static void init(Application app) {
        // Below Lollipop nothing is registered, so activities are never collected and memory
        // callbacks are never dispatched automatically.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            app.registerActivityLifecycleCallbacks(INSTANCE);
        }
    }

    /**
     * The main Looper prints one line before and one after each dispatched message; the printer
     * toggles startPrint to pair them and warns when a message took more than 20 ms.
     */
    static void traceUIMessage() {
        Looper.getMainLooper().setMessageLogging(new Printer() {

            boolean startPrint;
            long startTime;

            @Override public void println(String x) {
                if (!startPrint) {
                    startPrint = true;
                    startTime = System.currentTimeMillis();
                    Log.i("vlm", x);
                } else {
                    startPrint = false;
                    long eclipsed = System.currentTimeMillis() - startTime;
                    if(eclipsed > 20) {
                        Log.w("vlm", "eclipsed time:" + eclipsed);
                    }
                    Log.i("vlm", x);
                }
            }
        });
    }

    /**
     * True when the most recently created activity is a MemoryCallback; it is then the last entry
     * in callbacks, and dispatchCallbacks skips it.
     */
    boolean excludeTop;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Log.i("vlm", "onActivityCreated:" + activity);

        excludeTop = false;
        if(activity instanceof MemoryCallback) {
            excludeTop = true;
            addCallback((MemoryCallback)activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.i("vlm", "onActivityStopped:" + activity);
        // Memory is checked only when the stopping activity is not finishing; excludeTop is then
        // cleared so later dispatches include every callback.
        if(!activity.isFinishing()) {
            checkFrescoMemory();
            excludeTop = false;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.i("vlm", "onActivityDestroyed:" + activity);

        if(activity instanceof MemoryCallback) {
            removeCallback((MemoryCallback)activity);
        }
    }

    /** 手动将View上所有引用的Fresco资源全部清除，并清空Fresco的内存缓存
     */
    public static void clearViewAttachedMemory(View view) {
        releaseSomeMem(view);
        Fresco.getImagePipeline().clearMemoryCaches();
    }

    /**
     * Walks the tree depth-first and clears the controller of each SimpleDraweeView child; a
     * SimpleDraweeView passed directly as view is not itself cleared, since only children are
     * inspected.
     */
    private static void releaseSomeMem(View view) {
        if(view != null && view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup)view;
            int count =  vg.getChildCount();
            for(int i = 0; i < count; ++i) {
                View v = vg.getChildAt(i);
                if(v instanceof SimpleDraweeView) {
                    ((SimpleDraweeView)v).setController(null);
                } else {
                    releaseSomeMem(v);
                }
            }
        }
    }

    public interface MemoryCallback {
        void onReleaseMemory();
    }

    public void addCallback(MemoryCallback c) {
        synchronized(callbacks) {
            callbacks.add(c);
        }
    }

    public void removeCallback(MemoryCallback c) {
        synchronized(callbacks) {
            callbacks.remove(c);
        }
    }

    /**
     * Copies the list under the lock so callbacks run outside it and may add or remove themselves;
     * returns null when the list is empty.
     */
    private Object[] collectMemoryCallbacks() {
        synchronized(callbacks) {
            Object[] result = callbacks.size() > 0 ? callbacks.toArray() : null;
            return result;
        }
    }

    /**
     * Returns true when the heap was near its limit and callbacks were dispatched.
     */
    public boolean checkFrescoMemory() {
        boolean result = false;
        if(isNearOOM()) {
            dispatchCallbacks();
            result = true;
        }

        return result;
    }


    private void dispatchCallbacks() {
        Object[] arr = collectMemoryCallbacks();
        if(arr != null) {
            int len = arr.length;
            // Dropping the last element skips the most recently added callback.
            if(excludeTop) {
                --len;
            }
            for(int i = 0; i < len; ++i) {
                ((MemoryCallback)arr[i]).onReleaseMemory();
            }
        }
    }

    /**
     * Compares the memory still obtainable with one eighth of the maximum heap. Example: max 256
     * MB with 230 MB used leaves 26 MB, under the 32 MB threshold, so it reports near.
     */
    private static boolean isNearOOM() {
        long freeMemory = Runtime.getRuntime().freeMemory();
        long totalMemory = Runtime.getRuntime().totalMemory();
        long usedMemory = totalMemory - freeMemory;
        long maxMemory = Runtime.getRuntime().maxMemory();
        long leftMemory = maxMemory - usedMemory;

        long minMem = maxMemory / 8;
        boolean near = leftMemory <= minMem;

        Log.i("vlm", "left:" + leftMemory + ", th:" + minMem + ", near:" + near);

        return near;
    }
}
