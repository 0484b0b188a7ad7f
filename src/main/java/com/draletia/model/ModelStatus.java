/*
 * Immutable pair of an absolute file path and a type code, set once in the constructor;
 * StatusFragment passes 0 for every file it finds.
 */
package com.draletia.model;

/**
 * A status file on the device; type 0 is a WhatsApp status.
 */
public class ModelStatus {
    private final String full_path;
    private final int type;

    public ModelStatus(String full_path, int type) {
        this.full_path = full_path;
        this.type = type;
    }

    public String getFull_path() {
        return full_path;
    }

    public int getType() {
        return type;
    }
}
