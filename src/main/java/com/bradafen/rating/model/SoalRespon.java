/*
 * Serves as the response of the soal and riwayat-detail calls and as the body that uploadSoal and
 * putSoal_update send, so Gson maps the same four keys both ways.
 */
package com.bradafen.rating.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SoalRespon{

    @SerializedName("soal")
    @Expose
    private List<Soal> soals;
    @SerializedName("id_opr")
    @Expose
    private String id_opr;
    /**
     * A token field travels inside the JSON body, separate from the Authorization header that the
     * write calls also set.
     */
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("jenis")
    @Expose
    private String jenis;

    public List<Soal> getSoals() {
        return soals;
    }

    public void setSoals(List<Soal> soals) {
        this.soals = soals;
    }

    public String getId_opr() {
        return id_opr;
    }

    public void setId_opr(String id_opr) {
        this.id_opr = id_opr;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getJenis() {
        return jenis;
    }

    public void setJenis(String jenis) {
        this.jenis = jenis;
    }
}
