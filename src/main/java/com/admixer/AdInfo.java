package com.admixer;

public class AdInfo {
    // test mode
    public boolean e;
}
