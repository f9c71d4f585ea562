/*
 * Service-side bridge between client request messages and the download engine. handleMessage maps
 * each request code to one engine call, usually finding the task by the short sequence number
 * stored under key_task_seq. Only the list queries send a reply back through the ServiceHost. The
 * constructor registers this object as the engine's listener, so each DownloadListener2 callback
 * turns an engine event into a message with its own code. That message carries one task or a task
 * list packed as a Bundle, and it is sent only when a host is present.
 */
package com.uc.jcore.download.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import java.util.Vector;

import com.uc.platform.PlatformPrefs;
import unnamed.DownloadStatStore;
import unnamed.DownloadListener2;
import unnamed.DownloadManager2;
import unnamed.DownloadTask;

/**
 * 下载请求处理器
 * 
 */
public final class DownloadRequestHandler implements MessageHandler,
        DownloadListener2 {

    private DownloadEngine taskManager;//下载引擎
    /**
     * When this is null, every callback below becomes a no-op and the list requests 201, 217 and
     * 218 get no reply.
     */
    private ServiceHost listener;	//服务端Stub
    private Context context = null;

    /**
     * 构造处理器，获取下载管理器并注册监听
     * 
     * @param context 
     * @param host 远程服务端stub
     */
    public DownloadRequestHandler(Context context, ServiceHost host) {
        taskManager = DownloadManager2.getInstance(context);
        // Registering here is what makes the engine deliver its events to the callbacks in this
        // class.
        taskManager.setListener(this);
        listener = host;
        this.context = context;
    }

    /**
     * Resolves the key_task_seq_list short array into matching tasks. It returns null for a null
     * bundle, and an empty vector when the array is missing or empty. Ids with no task are
     * skipped, so seqs {3, 7} with only 7 known yield a one-element vector.
     */
    private Vector tasksFromBundle(Bundle bundle) {
        Vector tasks = null;
        if (bundle == null)
            return null;
        tasks = new Vector();
        short seqs[] = bundle.getShortArray("key_task_seq_list");
        if (seqs != null && seqs.length > 0) {
            for (int i = 0; i < seqs.length; i++) {
                DownloadTask task = taskManager.findTaskById(seqs[i]);
                if (task != null)
                    tasks.add(task);
            }
        }
        return tasks;
    }

    public final void release() {
        taskManager.release();
    }

    /**
     * 处理下载请求消息
     */
    @Override
    public final void handleMessage(Message message) {
        // Only 201, 217 and 218 answer the client (with 300, 320 and 321). Every other code just
        // calls into the engine, reading its arguments from the message Bundle or from arg1.
        switch (message.what) {
        case 201: {
        	//获取任务列表
            Vector tasks = taskManager.getAllTasks();
            if (tasks != null && listener != null) {
                int count = PlatformPrefs.getTasksCount(context);
                // When PlatformPrefs reports a positive count but the engine holds no tasks, the
                // d14_9 statistic is incremented. The 300 reply is still sent, even though its
                // list is empty.
                if (count > 0 && tasks.size() == 0) {
                    DownloadStatStore.increment("d14_9");
                }
                Message msg = Message.obtain(null, 300);
                Bundle bundle = DownloadTask.vectorToBundle(tasks);
                msg.setData(bundle);
                listener.send(msg);
            }
            break;
        }
        case 202: {	//添加下载
            Bundle bundle = message.getData();
            DownloadTask task = DownloadTask.bundleToTask(bundle);
            // A bundle that bundleToTask cannot turn into a task is ignored without a reply.
            if (task != null) {
                // The engine's nextId overwrites whatever sequence number came in the bundle, so
                // the engine alone assigns task ids.
                task.setSeq(taskManager.nextId());
                taskManager.submitTask(task);
            }
            break;
        }
        case 203: {	//暂停
            Bundle bundle = message.getData();
            // Bundle.getShort returns 0 when key_task_seq is absent. The same lookup pattern is
            // repeated in the cases below.
            short seq = bundle.getShort("key_task_seq");
            DownloadTask task = taskManager.findTaskById(seq);
            // key_task_force_pause becomes the user-initiated flag for the pause, and getBoolean
            // defaults it to false.
            boolean fromUser = bundle.getBoolean("key_task_force_pause");
            taskManager.pauseTask(task, fromUser);
            break;
        }
        case 204: {	//继续
            Bundle bundle = message.getData();
            short seq = bundle.getShort("key_task_seq");
            DownloadTask task = taskManager.findTaskById(seq);
            taskManager.resumeTask(task);
            break;
        }
        case 205: {	//重试
            Bundle bundle = message.getData();
            short seq = bundle.getShort("key_task_seq");
            DownloadTask task = taskManager.findTaskById(seq);
            taskManager.retryTask(task);
            break;
        }
        case 206: {	//停止
            Bundle bundle = message.getData();
            short seq = bundle.getShort("key_task_seq");
            DownloadTask task = taskManager.findTaskById(seq);
            //arg1为102表示用户主动操作
            boolean fromUser = message.arg1 == 102;
            taskManager.stopTask(task, fromUser);
            break;
        }
        case 207: {	//全部暂停
            taskManager.pauseAll();
            break;
        }
        case 208: {	//全部继续
            taskManager.resumeAllNetwork();
            break;
        }
        case 209: {	//删除全部
            // Uses the same arg1 == 102 convention as the stop case.
            boolean fromUser = message.arg1 == 102;
            taskManager.deleteAll(fromUser);
            break;
        }
        case 210: {	//删除任务列表
            Vector tasks = tasksFromBundle(message.getData());
            boolean fromUser = message.arg1 == 102;
            taskManager.deleteTasks(tasks, fromUser);
            break;
        }
        case 211: {
            Bundle bundle = message.getData();
            // getInt yields 0 if key_download_setting_count is missing, and the value goes to
            // setMaxRunning unchanged.
            int maxTasks = bundle.getInt("key_download_setting_count");
            taskManager.setMaxRunning(maxTasks);
            break;
        }
        case 213: {	//移到隐私目录
            // Tasks resolved from key_task_seq_list are moved one at a time, in array order.
            for (Object task : tasksFromBundle(message.getData()))
                taskManager.moveToSilent((DownloadTask) task);
            break;
        }
        case 217: {	//隐私目录任务列表
            Vector tasks = taskManager.getSilentTasks();
            if (tasks != null && listener != null) {
                Message msg = Message.obtain(null, 320);
                Bundle bundle = DownloadTask.vectorToBundle(tasks);
                msg.setData(bundle);
                listener.send(msg);
            }
            break;
        }
        case 218: {	//获得外部任务
            Vector tasks = taskManager.getExternalTasks();
            if (tasks != null && listener != null) {
                Message msg = Message
                        .obtain(null, 321);
                Bundle bundle = DownloadTask.vectorToBundle(tasks);
                msg.setData(bundle);
                listener.send(msg);
            }
            break;
        }
        case 214: {
            Bundle bundle = message.getData();
            short seq = bundle.getShort("key_task_seq");
            DownloadTask task = taskManager.findTaskById(seq);
            // The new name is read from key_download_file_name after the task is found by its
            // sequence number.
            String name = bundle.getString("key_download_file_name");
            taskManager.renameTask(task, name);
            break;
        }
        case 215: {
            // Handled exactly like 209.
            boolean fromUser = message.arg1 == 102;
            taskManager.deleteAll(fromUser);
            break;
        }
        case 325: {
            Bundle bundle = message.getData();
            short seq = bundle.getShort("key_task_seq");
            DownloadTask task = taskManager.findTaskById(seq);
            if (task != null) {
                // The attribute is first written onto the task object, and then that task is
                // handed to the engine.
                int attr = bundle.getInt("key_task_attribute");
                task.setAttribute(attr);
                taskManager.setAttribute(task);
            }
            break;
        }
        case 323: {	//恢复任务
            Bundle bundle = message.getData();
            short seq = bundle.getShort("key_task_seq");
            DownloadTask task = taskManager.findTaskById(seq);
            if (task != null) {
                // Raw URL and cookie replace the stored values only when non-empty.
                // key_task_costtime is always applied, as 0 when absent, and is set before the
                // task is resumed.
                String rawUrl = bundle.getString("key_task_raw_url");
                String cookie = bundle.getString("key_task_cookie");
                if (com.google.android.gcm.AppUtils.isNotEmpty(rawUrl))
                    task.setRawUrl(rawUrl);
                if (com.google.android.gcm.AppUtils.isNotEmpty(cookie))
                    task.setCookie(cookie);
                long costtime = bundle.getLong("key_task_costtime");
                task.setCostTime(costtime);
                taskManager.resumeTask(task);
            }
            break;
        }
        case 324: {
            // Resumes through resumeAllDisk, whereas 208 uses resumeAllNetwork.
            taskManager.resumeAllDisk();
            break;
        }
        case 216: {
            Bundle bundle = message.getData();
            short seq = bundle.getShort("key_task_seq");
            DownloadTask task = taskManager.findTaskById(seq);
            if (task != null) {
                // getBoolean defaults to false, so a message without key_task_isReadMark clears
                // the read mark.
                boolean isReadMark = bundle.getBoolean("key_task_isReadMark");
                task.setReadMark(isReadMark);
                taskManager.markRead(task);
            }
            break;
        }
        case 317:
            // arg1 holds the network type. After the engine is notified, control runs on into 219,
            // so the same message's key_task_seq also triggers onTaskUpdate.
            int networkType = message.arg1;
            taskManager.notifyNetworkChanged(networkType);
            // 继续执行 219 的处理
        case 219: {
            Bundle bundle = message.getData();
            short seq = bundle.getShort("key_task_seq");
            DownloadTask task = taskManager.findTaskById(seq);
            taskManager.onTaskUpdate(task);
            break;
        }
        case 220: {	//监测外部文件
            taskManager.checkExternalTasks();
            break;
        }
        case 221: {
            Bundle bundle = message.getData();
            // A missing key_special_download_net reads as false and is passed to setEnabled as
            // such.
            boolean network = bundle.getBoolean("key_special_download_net");
            taskManager.setEnabled(network);
            break;
        }
        default:
            // Unknown codes are ignored without a reply.
            break;
        }
    }

    /**
     * 任务状态监听处理器，回调消息处理
     */
    @Override
    public final void onTasksCancelled(Vector tasks) {
        // Each callback follows one pattern: do nothing without a host, otherwise send the
        // callback's own code. Here that code is 310, with the affected tasks packed by
        // vectorToBundle.
        if (listener != null) {
            Message message = Message.obtain(null, 310);
            Bundle bundle = DownloadTask.vectorToBundle(tasks);
            message.setData(bundle);
            listener.send(message);
        }
    }

    /**
     * Engine initialisation produces no message to the client.
     */
    @Override
    public final void onInit() {
    }

    @Override
    public final void onTaskAdded(DownloadTask task) {
        if (listener != null) {
            Message message = Message.obtain(null, 301);
            Bundle bundle = DownloadTask.taskToBundle(task);
            message.setData(bundle);
            listener.send(message);
        }
    }

    @Override
    public final void onTaskProgress(DownloadTask task, int segIndex) {
        if (listener != null) {
            // arg1 carries the segment index, and arg2 is always -1.
            Message message = Message.obtain(null, 305,
                    segIndex, -1);
            Bundle bundle = DownloadTask.taskToBundle(task);
            message.setData(bundle);
            listener.send(message);
        }
    }

    @Override
    public final void onTasksPaused(Vector tasks) {
        if (listener != null) {
            Message message = Message.obtain(null, 316);
            Bundle bundle = DownloadTask.vectorToBundle(tasks);
            message.setData(bundle);
            listener.send(message);
        }
    }

    @Override
    public final void onTaskPaused(DownloadTask task) {
        if (listener != null) {
            Message message = Message.obtain(null, 302);
            Bundle bundle = DownloadTask.taskToBundle(task);
            message.setData(bundle);
            listener.send(message);
        }
    }

    @Override
    public final void onReset() {
        if (listener != null) {
            // Like onAllStopped and onResumeAll, this sends a bare code with no Bundle.
            Message message = Message.obtain(null, 307);
            listener.send(message);
        }
    }

    @Override
    public final void onTaskReset(DownloadTask task) {
        if (listener != null) {
            Message message = Message.obtain(null, 303);
            Bundle bundle = DownloadTask.taskToBundle(task);
            message.setData(bundle);
            listener.send(message);
        }
    }

    @Override
    public final void onPause() {
        // Unlike the other callbacks, this calls stop on the host instead of sending a message.
        if (listener != null)
            listener.stop();
    }

    @Override
    public final void onTaskDeleted(DownloadTask task) {
        if (listener != null) {
            Message message = Message
                    .obtain(null, 309);
            Bundle bundle = DownloadTask.taskToBundle(task);
            message.setData(bundle);
            listener.send(message);
        }
    }

    @Override
    public final void onAllStopped() {
        if (listener != null) {
            Message message = Message.obtain(null, 311);
            listener.send(message);
        }
    }

    @Override
    public final void onTaskFinished(DownloadTask task) {
        if (listener != null) {
            Message message = Message.obtain(null, 304);
            Bundle bundle = DownloadTask.taskToBundle(task);
            message.setData(bundle);
            listener.send(message);
        }
    }

    @Override
    public final void onResumeAll() {
        if (listener != null) {
            Message message = Message.obtain(null, 313);
            listener.send(message);
        }
    }

    @Override
    public final void onTaskResumed(DownloadTask task) {
        if (listener != null) {
            Message message = Message.obtain(null, 306);
            Bundle bundle = DownloadTask.taskToBundle(task);
            message.setData(bundle);
            listener.send(message);
        }
    }

    @Override
    public final void onStart() {
        if (listener != null) {
            Message message = Message.obtain(null, 315);
            // Rereads the engine's full task list, so the client receives a complete snapshot
            // under code 315.
            Vector tasks = taskManager.getAllTasks();
            Bundle bundle = DownloadTask.vectorToBundle(tasks);
            message.setData(bundle);
            listener.send(message);
        }
    }

    @Override
    public final void onTaskRetry(DownloadTask task) {
        if (listener != null) {
            Message message = Message.obtain(null, 308);
            Bundle bundle = DownloadTask.taskToBundle(task);
            message.setData(bundle);
            listener.send(message);
        }
    }

    @Override
    public final void onTaskFailed(DownloadTask task) {
        if (listener != null) {
            Message message = Message.obtain(null, 314);
            Bundle bundle = DownloadTask.taskToBundle(task);
            message.setData(bundle);
            listener.send(message);
        }
    }

    @Override
    public final void onTaskUpdated(DownloadTask task) {
        if (listener != null) {
            Message message = Message.obtain(null, 318);
            Bundle bundle = DownloadTask.taskToBundle(task);
            message.setData(bundle);
            listener.send(message);
        }
    }

    @Override
    public final void onTaskSpeedChanged(DownloadTask task) {
        if (listener != null) {
            Message message = Message.obtain(null,
                    319);
            Bundle bundle = DownloadTask.taskToBundle(task);
            message.setData(bundle);
            listener.send(message);
        }
    }

    @Override
    public final void onTaskPrepared(DownloadTask task) {
        if (listener != null) {
            Message message = Message.obtain(null, 322);
            Bundle bundle = DownloadTask.taskToBundle(task);
            message.setData(bundle);
            listener.send(message);
        }
    }

}
