/*
 * Runs when the 8000 ms delay posted by SecurityTaskChain.DelayTask expires and sends
 * MessageCodes.DELAY_DONE through the MessageDispatcher singleton.
 */
package app.main;

import app.resources.constants.MessageCodes;
import app.resources.MessageDispatcher;

public class DelayedTaskRunnable implements Runnable {

  public final SecurityTaskChain.DelayTask holder;

  public DelayedTaskRunnable(SecurityTaskChain.DelayTask holder) {
    this.holder = holder;
  }

  @Override
  public void run() {
    MessageDispatcher.getInstance().send(MessageCodes.DELAY_DONE);
  }
}
