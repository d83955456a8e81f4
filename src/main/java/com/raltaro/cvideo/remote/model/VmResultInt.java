package com.raltaro.cvideo.remote.model;

/** An envelope whose result is a number, read as it is. */
public class VmResultInt {
    public int result;
}
