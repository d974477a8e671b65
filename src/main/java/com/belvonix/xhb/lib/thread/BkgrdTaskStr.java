/*
 * Runs a String-returning job on a background thread behind an optional loading dialog, with the
 * same name-keyed launch rules as BkgrdTask but its own map. execute checks the static map and
 * passes accepted tasks to putTaskAndExecute. On the main thread, onPreExecute shows the dialog
 * and calls doBeforeBgTask. doInBackground runs doAsBgTask and keeps any Exception in a field.
 * onPostExecute dismisses the dialog and calls handleException or doAfterBgTask depending on that
 * field.
 */
package com.belvonix.xhb.lib.thread;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.view.KeyEvent;

import com.belvonix.xhb.lib.R;

import java.util.HashMap;
import java.util.Hashtable;

public abstract class BkgrdTaskStr extends AsyncTask<String, Integer, String> {
    private static final String clsName = BkgrdTaskStr.class.getSimpleName();
    /**
     * Separate from the map in BkgrdTask, so equal names in the two classes never block each
     * other.
     */
    private static HashMap<String, BkgrdTaskStr> bkgrdtasks = new HashMap<String, BkgrdTaskStr>();
    private Context ctx;
    private String prgMsg;
    private boolean showPrgDlg;
    private LoadingDlg prgDlg;
    private static final String TAG = "QLIB";
    private static final int SDKLEVEL_ASYNCTASK_RUN_SERIALLY_BYDEFAULT = 11;
    /**
     * Being a Hashtable, a null name or object throws NullPointerException.
     */
    private Hashtable<String, Object> taskObjects = new Hashtable<String, Object>();
    /**
     * Written on the worker thread and read in onPostExecute; an AsyncTask executes at most once,
     * so it never needs resetting.
     */
    private Exception exception;

    public BkgrdTaskStr(Context ctx, String prgMsg, boolean showPrgDlg) {
        this.ctx = ctx;
        this.prgMsg = prgMsg;
        // The caller's prgMsg is replaced by the loading string whenever ctx is non-null, and with
        // a null ctx the dialog is off anyway, so prgMsg only matters if that string is empty.
        if (ctx != null) {
            this.prgMsg = ctx.getString(R.string.loading);
        }
        this.showPrgDlg = showPrgDlg;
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
            // Repeated back events return false, but LoadingDlg is non-cancelable, so the dialog
            // stays.
            prgDlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // 拦截返回键，不关闭进度条
                    return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
                }
            });
            // A failing show() is only printed; doBeforeBgTask still runs.
            try {
                prgDlg.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        doBeforeBgTask();
    }

    @Override
    protected String doInBackground(String... params) {
        String rval = null;
        // An exception is logged and kept, so onPostExecute hands it to handleException.
        try {
            rval = doAsBgTask(params);
        } catch (Exception e) {
            e.printStackTrace();
            exception = e;
        }
        return rval;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        doUpdateProgress(values);
    }

    @Override
    protected void onPostExecute(String result) {
        if (ctx != null) {
            try {
                if (prgDlg != null && prgDlg.isShowing())
                    prgDlg.dismiss();
            } catch (Exception ex) {
            }
        }
        // The stored exception decides the branch, not the result, so a null String from
        // doAsBgTask still reaches doAfterBgTask.
        if (exception != null) {
            handleException(exception);
        } else {
            this.doAfterBgTask(result);
        }
    }

    public abstract String doAsBgTask(String... params) throws Exception;

    public abstract void doBeforeBgTask();

    public abstract void doAfterBgTask(String result);

    public abstract void handleException(Exception exception);


    public static void clearBkgrdtask() {
        bkgrdtasks.clear();
    }

    public static void removeTask(String taskName) {
        bkgrdtasks.remove(taskName);
    }


    public static void execute(String taskName, BkgrdTaskStr task, String... params) {
        if (task != null) {
            BkgrdTaskStr temp = bkgrdtasks.get(taskName);
            if (temp == null) {
                putTaskAndExecute(taskName, task, params);
            } else {
                Status status = temp.getStatus();
                // A running task with no dialog, or one still showing, makes this call a no-op;
                // one whose dialog was dismissed is cancelled with interrupt and replaced.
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
    private static void putTaskAndExecute(String taskName, BkgrdTaskStr task, String... params) {
        // Recorded before launch, so a following execute under the same name sees this task; from
        // level 11 the thread pool lets tasks of different names run side by side.
        bkgrdtasks.put(taskName, task);
        //在android sdk 3.0以上executeOnExecutor才是可用方法，不然有可能在版本 2.x中崩溃
        if (Build.VERSION.SDK_INT >= SDKLEVEL_ASYNCTASK_RUN_SERIALLY_BYDEFAULT) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            task.execute(params);
        }
    }

}
