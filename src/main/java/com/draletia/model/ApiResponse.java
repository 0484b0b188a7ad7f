/*
 * Generic envelope Gson fills from each answer; subclasses fix T so that Retrofit calls can name a
 * concrete type.
 */
package com.draletia.model;

import java.util.List;

/**
 * The shape every ApiInterface answer shares: success is 1 when data holds what was asked for.
 */
public class ApiResponse<T> {
    private int success;
    private List<T> data;

    public int getSuccess() {
        return success;
    }

    public List<T> getData() {
        return data;
    }
}
