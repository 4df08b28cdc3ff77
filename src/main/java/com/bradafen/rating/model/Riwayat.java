/*
 * Read-only record Gson fills from one history entry. Every field, nilai and created_at included,
 * is a String, so the values stay as sent, with no number or date parsing.
 */
package com.bradafen.rating.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One past rating of an operator: id is the rating record, id_pegawai the operator it rates.
 */
public class Riwayat {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("id_pegawai")
    @Expose
    private String id_pegawai;
    /**
     * A string here, unlike the int nilai in Soal, so whatever format the reply uses is kept.
     */
    @SerializedName("nilai")
    @Expose
    private String nilai;
    @SerializedName("penguji")
    @Expose
    private String penguji;
    @SerializedName("created_at")
    @Expose
    private String created_at;

    public String getId() {
        return id;
    }

    public String getId_pegawai() {
        return id_pegawai;
    }

    public String getNilai() {
        return nilai;
    }

    public String getPenguji() {
        return penguji;
    }

    public String getCreated_at() {
        return created_at;
    }
}
