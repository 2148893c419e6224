/*
 * Immutable pair of a command's tag and data, passed to its completion listener.
 */
package com.admixer;

public class CommandResult {
    final int tag;
    final Object data;

    CommandResult(int tag, Object data){
        this.tag = tag;
        this.data = data;
    }

    public int getTag(){ return tag; }

    public Object getData(){ return data; }
}
