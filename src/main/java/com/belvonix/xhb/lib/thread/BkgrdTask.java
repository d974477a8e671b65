/*
 * Runs work on a background thread behind an optional loading dialog and hands the outcome to
 * subclass hooks. Callers go through the static execute, which checks a shared map of task names
 * so that a new task under the same name is started, replaces an older one, or is dropped.
 * putTaskAndExecute records and launches the accepted task. On the main thread, onPreExecute shows
 * the dialog and calls doBeforeBgTask. doInBackground runs doAsBgTask and turns any Throwable into
 * the result, and onPostExecute dismisses the dialog and calls handleException or doAfterBgTask.
 */
package com.belvonix.xhb.lib.thread;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.view.KeyEvent;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * 采用线程池的多线程处理
 * 用于后台执行一个任务前弹出的进度条
 * 说明：
 * 1.默认点击返回不取消进度条
 * 2.同一时刻，同一taskName，只执行一次
 * 3.doAsBgTask抛出的异常交给handleException处理
 **/
public abstract class BkgrdTask<T> extends AsyncTask<String, Integer, T> {
    private static final String clsName = BkgrdTask.class.getSimpleName();
    /**
     * Static and shared by every subclass, keyed by task name; an entry stays after its task
     * finishes until removeTask, clearBkgrdtask or a later execute under that name replaces it.
     */
    private static HashMap<String, BkgrdTask> bkgrdtasks = new HashMap<String, BkgrdTask>();
    private Context ctx;
    private String prgMsg;
    private boolean showPrgDlg;
    private LoadingDlg prgDlg;
    private static final String TAG = "QLIB";
    private static final int SDKLEVEL_ASYNCTASK_RUN_SERIALLY_BYDEFAULT = 11;
    /**
     * Being a Hashtable, a null name or object throws NullPointerException.
     */
    private Hashtable<String, Object> taskObjects = new Hashtable<String, Object>(); //保存对象

    public BkgrdTask(Context ctx, String prgMsg, boolean showPrgDlg) {
        this.ctx = ctx;
        this.prgMsg = prgMsg;
        this.showPrgDlg = showPrgDlg;
        // With no context or an empty message no dialog is created.
        if (ctx == null || this.prgMsg == null || this.prgMsg.length() == 0) {
            this.showPrgDlg = false;
        }
    }

    public Object getTaskObj(String objName) {
        return taskObjects.get(objName);
    }

    public void setTaskObj(String objName, Object obj) {
        taskObjects.put(objName, obj);
    }


    /**
     * Empty hook, called on the main thread by onProgressUpdate whenever the subclass calls
     * publishProgress.
     */
    public void doUpdateProgress(Integer... values) {
    }


    @Override
    protected void onPreExecute() {
        if (showPrgDlg) {
            prgDlg = new LoadingDlg(ctx);
            prgDlg.setCanceledOnTouchOutside(false);
            // Repeated back events return false, but LoadingDlg makes itself non-cancelable, so
            // the dialog stays either way.
            prgDlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // 拦截返回键，不关闭进度条
                    return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
                }
            });
            // A failing show() is only printed, so doBeforeBgTask still runs without a visible
            // dialog.
            try {
                prgDlg.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        doBeforeBgTask();
    }

    @Override
    protected T doInBackground(String... params) {
        T rval = null;
        try {
            rval = doAsBgTask(params);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // Under erasure this cast is unchecked and cannot fail here; onPostExecute tells the
            // cases apart with instanceof.
            rval = (T) throwable;
        }
        return rval;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        doUpdateProgress(values);
    }

    @Override
    protected void onPostExecute(T result) {
        if (ctx != null) {
            try {
                if (prgDlg != null && prgDlg.isShowing())
                    prgDlg.dismiss();
            } catch (Exception ex) {
            }
        }
        // Any Throwable result goes to handleException, even one that doAsBgTask returned rather
        // than threw.
        if (result instanceof Throwable) {
            handleException((Throwable) result);
        } else {
            this.doAfterBgTask(result);
        }
    }

    public abstract T doAsBgTask(String... params) throws Throwable;

    public abstract void doBeforeBgTask();

    public abstract void doAfterBgTask(T result);

    public abstract void handleException(Throwable exception);

    public static void clearBkgrdtask() {
        bkgrdtasks.clear();
    }

    public static void removeTask(String taskName) {
        bkgrdtasks.remove(taskName);
    }


    public static void execute(String taskName, BkgrdTask task, String... params) {
        if (task != null) {
            BkgrdTask temp = bkgrdtasks.get(taskName);
            if (temp == null) {
                putTaskAndExecute(taskName, task, params);
            } else {
                AsyncTask.Status status = temp.getStatus();
                // The new task is silently dropped unless the running one has a dialog that is no
                // longer showing; only then is the old task cancelled with interrupt and replaced.
                // For example, with prgDlg null nothing happens.
                if (status == Status.RUNNING) {
                    if (temp.prgDlg != null && !temp.prgDlg.isShowing()) {
                        temp.cancel(true);
                        putTaskAndExecute(taskName, task, params);
                    }
                } else {
                    // A PENDING or FINISHED entry is simply replaced.
                    putTaskAndExecute(taskName, task, params);
                }
            }
        }
    }

    @SuppressLint("NewApi")
    private static void putTaskAndExecute(String taskName, BkgrdTask task, String... params) {
        // Recorded before launch, so a following execute under the same name sees this task; from
        // level 11 the thread pool lets tasks of different names run side by side.
        bkgrdtasks.put(taskName, task);
        //在android sdk 3.0以上executeOnExecutor才是可用方法，不然有可能在版本 2.x中崩溃
        if (Build.VERSION.SDK_INT >= SDKLEVEL_ASYNCTASK_RUN_SERIALLY_BYDEFAULT) {
            // 用线程池管理线程
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            task.execute(params);
        }
    }

}
