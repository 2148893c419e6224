/*
 * Base for deferred work: the host sets a listener and calls execute, and the subclass later hands
 * back a result carrying tag and data.
 */
package com.admixer;

public abstract class Command {
    public interface OnCommandCompletedListener {
        void onCommandCompleted(CommandResult result);
    }

    public int tag;
    public Object data;
    OnCommandCompletedListener listener;

    public void setOnCommandResult(OnCommandCompletedListener listener){
        this.listener = listener;
    }

    public abstract void execute();

    public abstract void cancel();
}
