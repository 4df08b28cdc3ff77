/*
 * Gson fills this from the getRiwayat response: id_opr and nama as strings, plus the riwayat array
 * as a list of Riwayat items.
 */
package com.bradafen.rating.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RiwayatRespon {
    /**
     * The JSON key riwayat maps onto the field riwayats, and the list stays null if the key is
     * absent.
     */
    @SerializedName("riwayat")
    @Expose
    private List<Riwayat> riwayats;
    @SerializedName("id_opr")
    @Expose
    private String id_opr;
    @SerializedName("nama")
    @Expose
    private String nama;

    public List<Riwayat> getRiwayats() {
        return riwayats;
    }

    public void setRiwayats(List<Riwayat> riwayats) {
        this.riwayats = riwayats;
    }

    public String getId_opr() {
        return id_opr;
    }

    public void setId_opr(String id_opr) {
        this.id_opr = id_opr;
    }

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }
}
