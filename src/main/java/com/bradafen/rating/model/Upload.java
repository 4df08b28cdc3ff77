/*
 * Holds one record in the local Realm database, with each private field a column reached through
 * its getter and setter. Values such as id_zona_baca and kd_pdam are kept as plain strings rather
 * than as links to other Realm objects, so related rows are found by comparing values.
 */
package com.bradafen.rating.model;

import io.realm.RealmObject;

/**
 * On a managed instance the setters write to the database and must run inside a Realm write
 * transaction, while an unmanaged instance behaves as a plain object.
 */
public class Upload extends RealmObject {
    private String id_baca_meter;
    private String kd_pdam;
    private String kd_pelanggan;
    private String kd_pelanggan_old;
    private String kd_konversi;
    private String alamat;
    private String nama_pelanggan;
    private String posisi;
    private String foto;
    /**
     * Coordinates are kept as text, so callers must parse them before any numeric use, and a badly
     * formed value is stored unchecked.
     */
    private String longitude;
    private String latitude;
    private String kd_status_meter;
    /**
     * The boxed Integer type makes these three columns nullable in Realm, and unboxing a null into
     * an int would throw NullPointerException.
     */
    private Integer tahun;
    private Integer bulan;
    private Integer status;
    private String id_zona_baca;
    /**
     * The token is stored as an ordinary column alongside the record itself.
     */
    private String token;

    public String getId_baca_meter() {
        return id_baca_meter;
    }

    public void setId_baca_meter(String id_baca_meter) {
        this.id_baca_meter = id_baca_meter;
    }

    public String getKd_pdam() {
        return kd_pdam;
    }

    public void setKd_pdam(String kd_pdam) {
        this.kd_pdam = kd_pdam;
    }

    public String getKd_pelanggan() {
        return kd_pelanggan;
    }

    public void setKd_pelanggan(String kd_pelanggan) {
        this.kd_pelanggan = kd_pelanggan;
    }

    public String getKd_pelanggan_old() {
        return kd_pelanggan_old;
    }

    public void setKd_pelanggan_old(String kd_pelanggan_old) {
        this.kd_pelanggan_old = kd_pelanggan_old;
    }

    public String getKd_konversi() {
        return kd_konversi;
    }

    public void setKd_konversi(String kd_konversi) {
        this.kd_konversi = kd_konversi;
    }

    public String getAlamat() {
        return alamat;
    }

    public void setAlamat(String alamat) {
        this.alamat = alamat;
    }

    public String getNama_pelanggan() {
        return nama_pelanggan;
    }

    public void setNama_pelanggan(String nama_pelanggan) {
        this.nama_pelanggan = nama_pelanggan;
    }

    public String getPosisi() {
        return posisi;
    }

    public void setPosisi(String posisi) {
        this.posisi = posisi;
    }

    public String getFoto() {
        return foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getKd_status_meter() {
        return kd_status_meter;
    }

    public void setKd_status_meter(String kd_status_meter) {
        this.kd_status_meter = kd_status_meter;
    }

    public Integer getTahun() {
        return tahun;
    }

    public void setTahun(Integer tahun) {
        this.tahun = tahun;
    }

    public Integer getBulan() {
        return bulan;
    }

    public void setBulan(Integer bulan) {
        this.bulan = bulan;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getId_zona_baca() {
        return id_zona_baca;
    }

    public void setId_zona_baca(String id_zona_baca) {
        this.id_zona_baca = id_zona_baca;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
