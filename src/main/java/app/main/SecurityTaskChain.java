/*
 * Builds a four-step startup chain: an integrity check, a MESSAGE dispatch, a REPORT dispatch and
 * an 8-second delayed DELAY_DONE message that a CANCEL_DELAY event can stop. Each step continues
 * by calling proceed(1, 0), except a failed check, which shows a toast and dispatches
 * SECURITY_FAILED instead. The constructor loads the appsecurity native library; if that throws an
 * Error it marks the SecurityChecker verified.
 */
package app.main;

import android.os.Message;

import app.resources.codes.EventCode;
import app.resources.Event;
import app.resources.ListenerBus;
import app.resources.constants.MessageCodes;
import app.resources.MessageDispatcher;
import app.resources.MessageListener;
import app.resources.SecurityChecker;
import app.resources.TaskChain;
import app.util.BackgroundTasks;
import app.util.ToastUtils;

import com.galreria.umeng.R;

public class SecurityTaskChain extends TaskChain {

  public SecurityTaskChain() {
    try {
      System.loadLibrary("appsecurity");
    } catch (Error e) {
      e.printStackTrace();
      SecurityChecker.getInstance().markVerified();
    }
  }

  /**
   * Links tasks with setNext in run order and returns the head, so the order is security, message,
   * report, delay.
   */
  @Override
  public Task buildTasks() {
    // build the task chain
    Task t1 = new SecurityCheckTask();
    Task t2 = new MessageTask();
    t1.setNext(t2);

    Task t3 = new ReportTask();
    t2.setNext(t3);

    Task t4 = new DelayTask();
    t3.setNext(t4);

    return t1;
  }

  /**
   * security check task
   */
  private class SecurityCheckTask extends Task {

    @Override
    public int getTaskId() {
      return TaskIds.securityTaskId;
    }

    @Override
    public void run() {
      if (!SecurityChecker.getInstance().checkIntegrity()) {
        // task failed, and break all the down stream tasks.
        ToastUtils.show(R.string.security_check_failed);
        // notify the check failed message
        MessageDispatcher.getInstance().dispatchById(MessageCodes.SECURITY_FAILED);
      } else {
        proceed(1, 0);
      }
    }
  }

  /**
   * message task
   */
  private class MessageTask extends Task {

    @Override
    public int getTaskId() {
      return TaskIds.messageTaskId;
    }

    @Override
    public void run() {
      Message msg = Message.obtain();
      msg.what = MessageCodes.MESSAGE;
      MessageDispatcher.getInstance().dispatch(msg);
      proceed(1, 0);
    }
  }

  private class ReportTask extends Task {

    @Override
    public int getTaskId() {
      return TaskIds.reportTaskId;
    }

    @Override
    public void run() {
      MessageDispatcher.getInstance().dispatchById(MessageCodes.REPORT);
      proceed(1, 0);
    }
  }

  /**
   * posts a delayed message unless it is cancelled first
   */
  class DelayTask extends Task implements MessageListener {
    /**
     * Kept as a field so run posts, and onMessage removes, the same Runnable instance.
     */
    public Runnable delayedRunnable = new DelayedTaskRunnable(this);

    public DelayTask() {
      // Registers when buildTasks creates the task, before run; onMessage unregisters after the
      // first CANCEL_DELAY.
      ListenerBus.getInstance().addListener(this, EventCode.CANCEL_DELAY);
    }

    @Override
    public int getTaskId() {
      return TaskIds.delayTaskId;
    }

    @Override
    public void run() {
      // Continues the chain right after posting, without waiting for the 8000 ms to pass.
      BackgroundTasks.postDelayed(2, delayedRunnable, 8000L);
      proceed(1, 0);
    }

    @Override
    public void onMessage(Event event) {
      if (event.type == EventCode.CANCEL_DELAY) {
        BackgroundTasks.removeCallbacks(delayedRunnable);
        ListenerBus.getInstance().removeListener(this, EventCode.CANCEL_DELAY);
      }
    }
  }

  private static class TaskIds {
    /**
     * counter is declared first, so it holds 1000 before the finals call nextId; nextId
     * pre-increments, giving securityTaskId 1001, reportTaskId 1002, messageTaskId 1003,
     * delayTaskId 1004, pendingTaskId 1005 and spareTaskId 1006. Reordering these declarations
     * changes the ids.
     */
    public static int counter = 1000;
    public static final int securityTaskId = nextId();
    public static final int reportTaskId = nextId();
    public static final int messageTaskId = nextId();
    public static final int delayTaskId = nextId();
    public static final int pendingTaskId = nextId();
    public static final int spareTaskId = nextId();

    public static final int nextId() {
      counter++;
      return counter;
    }
  }
}
