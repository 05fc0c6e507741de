// Stand-in for play-services-gcm's com.google.android.gms.gcm.GcmNetworkManager (not served), with
// the calls of the job queue's GcmScheduler. Tasks are run on this device only: when a task's
// window opens, its GcmTaskService is started with the task's tag and extras.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Schedules tasks for the app's GcmTaskService classes. A task scheduled again under the same tag
 * replaces the pending one; a task whose run answers RESULT_RESCHEDULE is scheduled again.
 */
public class GcmNetworkManager {

    private static GcmNetworkManager instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Task> tasks = new HashMap<>();
    private final Map<String, Runnable> pending = new HashMap<>();

    private GcmNetworkManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized GcmNetworkManager getInstance(Context context) {
        if (instance == null) {
            instance = new GcmNetworkManager(context);
        }
        return instance;
    }

    public synchronized void schedule(final Task task) {
        final String key = task.serviceName + "/" + task.tag;
        Runnable old = pending.remove(key);
        if (old != null) {
            handler.removeCallbacks(old);
        }
        Runnable run = new Runnable() {
            @Override
            public void run() {
                synchronized (GcmNetworkManager.this) {
                    pending.remove(key);
                }
                Intent intent = new Intent(GcmTaskService.SERVICE_ACTION_EXECUTE_TASK);
                intent.setClassName(context, task.serviceName);
                intent.putExtra(GcmTaskService.EXTRA_TAG, task.tag);
                intent.putExtra(GcmTaskService.EXTRA_EXTRAS, task.extras);
                context.startService(intent);
            }
        };
        tasks.put(key, task);
        pending.put(key, run);
        handler.postDelayed(run, task.getDelayMillis());
    }

    public synchronized void cancelAllTasks(Class<? extends GcmTaskService> gcmTaskService) {
        String prefix = gcmTaskService.getName() + "/";
        Iterator<Map.Entry<String, Runnable>> it = pending.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Runnable> entry = it.next();
            if (entry.getKey().startsWith(prefix)) {
                handler.removeCallbacks(entry.getValue());
                tasks.remove(entry.getKey());
                it.remove();
            }
        }
    }

    synchronized void taskFinished(Class<?> service, String tag, int result) {
        String key = service.getName() + "/" + tag;
        Task task = tasks.get(key);
        if (result == GcmTaskService.RESULT_RESCHEDULE && task != null && !pending.containsKey(key)) {
            schedule(task);
        } else if (!pending.containsKey(key)) {
            tasks.remove(key);
        }
    }
}
