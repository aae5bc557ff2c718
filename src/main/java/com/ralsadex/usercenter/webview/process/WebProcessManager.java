/*
 * Tracks the activities alive in this process and kills the process once the last one is detached.
 * Every public lifecycle call must run on the main thread. Each call looks the activity up by
 * identity in a list of weak references and prunes entries whose activity was collected. attach
 * and suspend cancel any pending kill, and detach schedules one through the kill handler when the
 * list is empty. The state codes passed on are 1 for attach and resume, 2 for pause and suspend, 3
 * for stop and 0 for detach.
 */
package com.ralsadex.usercenter.webview.process;

import android.app.Activity;
import android.os.Looper;

import java.util.LinkedList;
import java.util.List;

public class WebProcessManager {

    private final ProcessKillHandler handler = new ProcessKillHandler();

    private final List<ActivityRef> activityRefs = new LinkedList<>();

    private static class SingletonHolder {
        private static final WebProcessManager INSTANCE = new WebProcessManager();
    }

    public static WebProcessManager getInstance(){
        return SingletonHolder.INSTANCE;
    }

    private WebProcessManager(){

    }

    public void attach(Activity activity){
        checkMainThread();
        ActivityRef ref = findRef(activity);
        // Attaching the same activity again replaces its entry instead of adding a duplicate.
        if (ref != null){
            ref.clear();
            activityRefs.remove(ref);
        }
        ref = new ActivityRef(activity);
        ref.setState(1);
        activityRefs.add(ref);

        cancelKill();
    }

    public void detach(Activity activity){
        checkMainThread();
        ActivityRef ref = findRef(activity);
        if (ref != null){
            ref.setState(0);
            ref.clear();
            activityRefs.remove(ref);
        }
        // This runs even when the activity was not found, so detaching an unknown activity still
        // kills the process if nothing is tracked.
        scheduleKillIfEmpty();
    }

    public void pause(Activity activity){
        checkMainThread();
        ActivityRef ref = findRef(activity);
        if (ref != null){
            ref.setState(2);
        }
    }

    public void stop(Activity activity){
        checkMainThread();
        ActivityRef ref = findRef(activity);
        if (ref != null){
            ref.setState(3);
        }
    }

    public void resume(Activity activity){
        checkMainThread();
        ActivityRef ref = findRef(activity);
        if (ref != null){
            ref.setState(1);
        }
    }

    public void suspend(Activity activity){
        checkMainThread();
        ActivityRef ref = findRef(activity);
        if (ref != null){
            ref.setState(2);
        }
        cancelKill();
    }

    private ActivityRef findRef(Activity activity){
        ActivityRef foundRef = null;
        // Walks the list backwards so that remove(i) does not shift the indices still to be
        // visited. Collected entries are pruned across the whole list, even after a match is
        // found.
        for (int i = activityRefs.size() - 1;i >= 0; i--){
            ActivityRef ref = activityRefs.get(i);
            if (ref.get() == null){
                ref.clear();
                activityRefs.remove(i);
                continue;
            }
            if (foundRef == null && ref.get() == activity){
                foundRef = ref;
            }
        }
        return foundRef;
    }

    private void checkMainThread(){
        // The list and handler are used without locking, so a call from any other thread fails
        // fast with a RuntimeException.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()){
            throw new RuntimeException("Not on main thread, current thread is: "+Thread.currentThread().getName());
        }
    }

    private void scheduleKillIfEmpty(){
        if (activityRefs.isEmpty()){
            scheduleKill();
        }
    }

    void scheduleKill(){
        handler.sendEmptyMessage(1);
    }

    void cancelKill(){
        handler.removeMessages(1);
    }
}
