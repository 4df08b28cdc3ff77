/*
 * Holds one question and its answer. Gson reads isi, nilai and keterangan, and the two setters let
 * the answer be filled in before the object is serialized back.
 */
package com.bradafen.rating.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One question with its answer: nilai 1..5 once a smiley is picked (0 before), and a comment.
 */
public class Soal {
    @SerializedName("isi")
    @Expose
    private String isi;
    /**
     * A primitive int, so a reply without nilai leaves it at 0, not null.
     */
    @SerializedName("nilai")
    @Expose
    private int nilai;
    @SerializedName("keterangan")
    @Expose
    private String keterangan;

    public String getIsi() {
        return isi;
    }

    public int getNilai() {
        return nilai;
    }

    public void setNilai(int nilai) {
        this.nilai = nilai;
    }

    public String getKeterangan() {
        return keterangan;
    }

    public void setKeterangan(String keterangan) {
        this.keterangan = keterangan;
    }
}
