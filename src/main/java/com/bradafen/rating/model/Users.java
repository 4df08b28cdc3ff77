/*
 * Gson puts the JSON key tipe into tipe, which stays null when the reply lacks it; there is no
 * setter.
 */
package com.bradafen.rating.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of acl/akses_android: the kind of user the token belongs to, "internal" for an examiner.
 */
public class Users {
    @SerializedName("tipe")
    @Expose
    private String tipe;

    public String getTipe() {
        return tipe;
    }
}
