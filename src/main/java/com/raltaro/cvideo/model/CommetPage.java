package com.raltaro.cvideo.model;

/** Named by the API services; no field is read yet. */
public class CommetPage {
}
