/*
 * Delivers a command's tag and data to its listener after a delay on the main thread; cancel drops
 * the delivery if it is still pending.
 */
package com.admixer;

import android.os.Handler;
import android.os.Looper;

public class AdCommand extends Command implements Runnable {
    final Handler handler = new Handler(Looper.getMainLooper());
    final int delay;

    public AdCommand(int delay){
        this.delay = delay;
    }

    @Override
    public void execute(){
        // The delay is in milliseconds, and the command itself is the posted Runnable, which is
        // what lets cancel find it.
        handler.postDelayed(this, delay);
    }

    @Override
    public void cancel(){
        handler.removeCallbacks(this);
    }

    @Override
    public void run(){
        listener.onCommandCompleted(new CommandResult(tag, data));
    }
}
