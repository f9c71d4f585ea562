/*
 * Turns download commands into Android Messages for a RemoteServiceClient, and turns the messages
 * that come back into calls on DownloadTaskManager. Each sender picks an integer code, packs task
 * data into a Bundle or arg1, and passes the Message to sendMessage, which hands it to the client
 * built in the constructor. That client is given this object as its MessageHandler, and
 * handleMessage dispatches incoming codes to the manager's callbacks. On the wire a task is
 * identified by its short seq: some senders carry only seqs, others a full bundle from
 * DownloadTask.taskToBundle.
 */
package com.uc.jcore.download.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import java.util.Vector;

import unnamed.AppConfig;
import unnamed.DownloadTask;

public final class DownloadMessenger implements MessageHandler {
	private Context context;
	private DownloadTaskManager taskManager;
	/**
	 * Assigned only in the constructor, so once construction ends the null checks below always
	 * pass; sendDownloadCount and sendSpecialNet also require isConnected().
	 */
	private RemoteServiceClient clientMessenger;

	public DownloadMessenger(Context context,
			DownloadTaskManager taskManager) {
		this.taskManager = taskManager;
		this.context = context;
		this.clientMessenger = new RemoteServiceClient(this.context,
				this);
	}

	/**
	 * Copies only the seq of each task, in Vector order, into a short array under
	 * key_task_seq_list. For example, tasks with seqs 7, 5 and 2 give {7, 5, 2}, and an empty
	 * Vector gives an empty array. Any element that is not a DownloadTask makes the cast throw.
	 */
	private static Bundle packTaskSeqs(Vector tasks) {
		Bundle bundle = new Bundle();
		int size = tasks.size();
		short[] seqs = new short[size];
		for (int i = 0; i < size; i++)
			seqs[i] = ((DownloadTask) tasks.get(i)).getSeq();
		bundle.putShortArray("key_task_seq_list", seqs);
		return bundle;
	}

	/**
	 * Checks only for a null client; whether a message is delivered, held or dropped while not
	 * connected is left to RemoteServiceClient.send.
	 */
	final void sendMessage(Message msg) {
		if (clientMessenger != null) {
			clientMessenger.send(msg);
		}
	}

	public final void stopService() {
		Message msg = Message.obtain(null, 207);
		sendMessage(msg);
	}

	/**
	 * Sends code 211 only while connected, so a count passed before the connection is up is not
	 * sent by this call.
	 */
	public final void sendDownloadCount(int count) {
		if (clientMessenger != null && clientMessenger.isConnected()) {
			Bundle bundle = new Bundle();
			bundle.putInt("key_download_setting_count", count);
			Message msg = Message.obtain(null, 211);
			msg.setData(bundle);
			sendMessage(msg);
		}
	}

	/**
	 * Dispatches on msg.what. Task codes rebuild one task with bundleToTask, or a list with
	 * bundleToTaskList, from msg.getData() and pass it to the matching manager method. Each branch
	 * does nothing when taskManager is null.
	 */
	@Override
	public final void handleMessage(Message msg) {
		Message msg1;
		Bundle bundle;
		switch (msg.what) {
		// Replies with the bare codes 201, 217 and 218 in that order, then sends the
		// special-network flag read from AppConfig, and only then calls flushPending;
		// sendSpecialNet sends its 221 only if the client already reports isConnected at this
		// point.
		case 101:
			msg1 = Message.obtain(null, 201);
			sendMessage(msg1);
			msg1 = Message.obtain(null, 217);
			sendMessage(msg1);
			msg1 = Message.obtain(null, 218);
			sendMessage(msg1);
			sendSpecialNet(AppConfig.getInstance().isSpecialDownloadNet());
			clientMessenger.flushPending();
			break;
		case 300:
			if (taskManager != null) {
				bundle = msg.getData();
				Vector alltasks = DownloadTask.bundleToTaskList(bundle);
				taskManager.setAllTasks(alltasks);
			}
			break;
		case 305:
			if (taskManager != null) {
				bundle = msg.getData();
				DownloadTask task = DownloadTask.bundleToTask(bundle);
				// arg1 of the incoming message is passed through as the progress value.
				taskManager.onTaskProgress(task, msg.arg1);
			}
			break;
		case 310:
			if (taskManager != null) {
				bundle = msg.getData();
				Vector removetasks = DownloadTask.bundleToTaskList(bundle);
				taskManager.removeTasks(removetasks);
			}
			break;
		case 301:
			if (taskManager != null) {
				bundle = msg.getData();
				DownloadTask task = DownloadTask.bundleToTask(bundle);
				taskManager.onTaskStarted(task);
			}
			break;
		case 303:
			if (taskManager != null) {
				bundle = msg.getData();
				DownloadTask task = DownloadTask.bundleToTask(bundle);
				taskManager.onTaskCompleted(task);
			}
			break;
		case 302:
			if (taskManager != null) {
				bundle = msg.getData();
				DownloadTask task = DownloadTask.bundleToTask(bundle);
				taskManager.onTaskPaused(task);
			}
			break;
		case 304:
			if (taskManager != null) {
				bundle = msg.getData();
				DownloadTask task = DownloadTask.bundleToTask(bundle);
				taskManager.onTaskFailed(task);
			}
			break;
		case 308:
			if (taskManager != null) {
				bundle = msg.getData();
				DownloadTask task = DownloadTask.bundleToTask(bundle);
				taskManager.onTaskUpdated(task);
			}
			break;
		case 309:
			if (taskManager != null) {
				bundle = msg.getData();
				DownloadTask task = DownloadTask.bundleToTask(bundle);
				taskManager.onTaskRestarted(task);
			}
			break;
		case 306:
			if (taskManager != null) {
				bundle = msg.getData();
				DownloadTask task = DownloadTask.bundleToTask(bundle);
				taskManager.onTaskRemoved(task);

			}
			break;
		// Code 307 reads no bundle; like 311 and 313 below, it only triggers a manager call.
		case 307:
			if (taskManager != null) {
				taskManager.resumeAll();
			}
			break;
		case 314:
			if (taskManager != null) {
				bundle = msg.getData();
				DownloadTask task = DownloadTask.bundleToTask(bundle);
				taskManager.onTaskDeleted(task);
			}
			break;
		case 311:
			if (taskManager != null) {
				taskManager.clearAllTasks();
			}
			break;
		case 316:
			if (taskManager != null) {
				bundle = msg.getData();
				Vector addCompletedTasks = DownloadTask
						.bundleToTaskList(bundle);
				taskManager.addCompletedTasks(addCompletedTasks);
			}
			break;
		case 315:
			if (taskManager != null) {
				bundle = msg.getData();
				Vector addStoppedTasks = DownloadTask
						.bundleToTaskList(bundle);
				taskManager.addStoppedTasks(addStoppedTasks);
			}
			break;
		case 318:
			if (taskManager != null) {
				bundle = msg.getData();
				DownloadTask task = DownloadTask.bundleToTask(bundle);
				taskManager.onTaskCanceled(task);
			}
			break;
		case 313:
			if (taskManager != null) {
				taskManager.showToast();
			}
			break;
		case 319:
			if (taskManager != null) {
				bundle = msg.getData();
				DownloadTask task = DownloadTask.bundleToTask(bundle);
				taskManager.onTaskStopped(task);
			}
			break;
		case 320:
			if (taskManager != null) {
				bundle = msg.getData();
				Vector setHightasks = DownloadTask.bundleToTaskList(bundle);
				taskManager.setHighTasks(setHightasks);
			}
			break;
		case 321:
			if (taskManager != null) {
				bundle = msg.getData();
				Vector setLowtasks = DownloadTask.bundleToTaskList(bundle);
				taskManager.setLowTasks(setLowtasks);
			}
			break;
		// The manager handles 322 by dropping the task from its high list and then running the
		// same onTaskCanceled step that code 318 triggers.
		case 322:
			if (taskManager != null) {
				bundle = msg.getData();
				DownloadTask task = DownloadTask.bundleToTask(bundle);
				taskManager.onTaskRemovedFromHigh(task);
			}
			break;
		// Codes not listed here are ignored.
		default:
		}
	}

	/**
	 * A null Vector sends nothing, but an empty one still sends code 213 with an empty seq array.
	 */
	public final void sendTaskList(Vector tasks) {
		if (tasks != null) {
			Message msg = Message.obtain(null, 213);
			Bundle bundle = packTaskSeqs(tasks);
			msg.setData(bundle);
			sendMessage(msg);
		}
	}

	/**
	 * The flag travels in arg1 as 102 for true and 103 for false; sendRestart and sendWifiOnly use
	 * the same encoding.
	 */
	public final void sendStartTasks(Vector tasks, boolean inWifi) {
		if (tasks != null) {
			Message msg = Message.obtain(null, 210);
			Bundle bundle = packTaskSeqs(tasks);
			msg.setData(bundle);
			msg.arg1 = inWifi ? 102 : 103;
			sendMessage(msg);
		}
	}

	/**
	 * Sends the full task bundle; when taskToBundle returns null, nothing is sent. sendRetry,
	 * sendRemove and sendFinish follow the same pattern with codes 205, 216 and 325.
	 */
	public final void sendAddTask(DownloadTask task) {
		if (task != null) {
			Bundle bundle = DownloadTask.taskToBundle(task);
			if (bundle != null) {
				Message msg = Message.obtain(null, 202);
				msg.setData(bundle);
				sendMessage(msg);
			}
		}
	}

	/**
	 * Only the seq and the new name are sent; a null name goes into the bundle as it is.
	 */
	public final void sendRename(DownloadTask task, String name) {
		if (task != null) {
			Message msg = Message.obtain(null, 214);
			Bundle bundle = new Bundle();
			bundle.putShort("key_task_seq", task.getSeq());
			bundle.putString("key_download_file_name", name);
			msg.setData(bundle);
			sendMessage(msg);
		}
	}

	/**
	 * The stopAWhile flag is sent under key_task_force_pause next to the seq.
	 */
	public final void sendPause(DownloadTask task, boolean stopAWhile) {
		if (task != null) {
			Message msg = Message.obtain(null, 203);
			Bundle bundle = new Bundle();
			bundle.putShort("key_task_seq", task.getSeq());
			bundle.putBoolean("key_task_force_pause", stopAWhile);
			msg.setData(bundle);
			sendMessage(msg);
		}
	}

	/**
	 * Like sendDownloadCount, this sends only while connected; the reply to code 101 in
	 * handleMessage goes through this check too.
	 */
	public final void sendSpecialNet(boolean enable) {
		if (clientMessenger != null && clientMessenger.isConnected()) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("key_special_download_net", enable);
			Message msg = Message.obtain(null, 221);
			msg.setData(bundle);
			sendMessage(msg);
		}
	}

	public final void sendResumeAll() {
		Message msg = Message.obtain(null, 208);
		sendMessage(msg);
	}

	/**
	 * The value goes into arg1 unchecked, with no bundle.
	 */
	public final void sendConcurrency(int concurrency) {
		Message msg = Message.obtain(null, 317);
		msg.arg1 = concurrency;
		sendMessage(msg);
	}

	/**
	 * Like sendCancel, this sends the seq alone under key_task_seq.
	 */
	public final void sendResume(DownloadTask task) {
		if (task != null) {
			Message msg = Message.obtain(null, 204);
			Bundle bundle = new Bundle();
			bundle.putShort("key_task_seq", task.getSeq());
			msg.setData(bundle);
			sendMessage(msg);
		}
	}

	public final void sendRestart(DownloadTask task, boolean inWifi) {
		if (task != null) {
			Message msg = Message.obtain(null, 206);
			Bundle bundle = new Bundle();
			bundle.putShort("key_task_seq", task.getSeq());
			msg.setData(bundle);
			msg.arg1 = inWifi ? 102 : 103;
			sendMessage(msg);
		}
	}

	public final void sendWifiOnly(boolean wifiOnly) {
		Message msg = Message.obtain(null, 209);
		msg.arg1 = wifiOnly ? 102 : 103;
		sendMessage(msg);
	}

	/**
	 * Builds no message; it asks the client to unbind and stop instead.
	 */
	public final void sendPauseAll() {
		if (clientMessenger != null)
			clientMessenger.unbindAndStop();
	}

	/**
	 * Sends selected fields (seq, raw URL, cookie and cost time) rather than the full task bundle.
	 */
	public final void sendUpdateTask(DownloadTask task) {
		if (task != null) {
			Message msg = Message.obtain(null, 323);
			Bundle bundle = new Bundle();
			bundle.putShort("key_task_seq", task.getSeq());
			bundle.putString("key_task_raw_url", task.getRawUrl());
			bundle.putString("key_task_cookie", task.getCookie());
			bundle.putLong("key_task_costtime", task.getCostTime());
			msg.setData(bundle);
			sendMessage(msg);
		}
	}

	public final void sendSync() {
		Message msg = Message.obtain(null, 220);
		sendMessage(msg);
	}

	public final void sendRetry(DownloadTask task) {
		if (task != null) {
			Bundle bundle = DownloadTask.taskToBundle(task);
			if (bundle != null) {
				Message msg = Message.obtain(null, 205);
				msg.setData(bundle);
				sendMessage(msg);
			}
		}
	}

	public final void sendClearHistory() {
		Message msg = Message.obtain(null, 324);
		sendMessage(msg);
	}

	public final void sendRemove(DownloadTask task) {
		if (task != null) {
			Bundle bundle = DownloadTask.taskToBundle(task);
			if (bundle != null) {
				Message msg = Message.obtain(null, 216);
				msg.setData(bundle);
				sendMessage(msg);
			}
		}
	}

	public final void sendCancel(DownloadTask task) {
		if (task != null) {
			Message msg = Message.obtain(null, 219);
			Bundle bundle = new Bundle();
			bundle.putShort("key_task_seq", task.getSeq());
			msg.setData(bundle);
			sendMessage(msg);
		}
	}

	public final void sendFinish(DownloadTask task) {
		if (task != null) {
			Bundle bundle = DownloadTask.taskToBundle(task);
			if (bundle != null) {
				Message msg = Message.obtain(null, 325);
				msg.setData(bundle);
				sendMessage(msg);
			}
		}
	}
}
