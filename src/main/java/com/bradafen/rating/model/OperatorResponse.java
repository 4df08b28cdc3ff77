/*
 * Gson maps the JSON array under operator onto operators; the getter returns null when the key is
 * absent.
 */
package com.bradafen.rating.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of rating/operator.
 */
public class OperatorResponse {
    @SerializedName("operator")
    @Expose
    private List<Operator> operators;

    public List<Operator> getOperators() {
        return operators;
    }
}
