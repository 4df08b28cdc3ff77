/*
 * Gson fills the five string fields from the JSON keys of the same names. There are only getters,
 * so values come solely from parsing, and a missing key leaves its field null.
 */
package com.bradafen.rating.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One operator of rating/operator, copied into ROperator when the list is reloaded.
 */
public class Operator {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("nama")
    @Expose
    private String nama;
    @SerializedName("jabatan")
    @Expose
    private String jabatan;
    @SerializedName("nik")
    @Expose
    private String nik;
    @SerializedName("foto")
    @Expose
    private String foto;

    public String getId() {
        return id;
    }

    public String getNama() {
        return nama;
    }

    public String getJabatan() {
        return jabatan;
    }

    public String getNik() {
        return nik;
    }

    public String getFoto() {
        return foto;
    }
}
