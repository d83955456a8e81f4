package com.raltaro.cvideo.remote.model;

/** Named by the API services; no field is read yet. */
public class VmUserInfo {
}
