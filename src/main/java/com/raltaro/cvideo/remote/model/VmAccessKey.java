package com.raltaro.cvideo.remote.model;

/** The access key, "a_<user id>_<random>". */
public class VmAccessKey {
    public String accessKey;
}
