/*
 * Stores one ZonaBaca row in the local Realm database, with id_cabang, nama_zona_baca,
 * keterangan_zona_baca and kd_pdam as string columns.
 */
package com.bradafen.rating.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ZonaBaca extends RealmObject {
    /**
     * As primary key, id_zona_baca allows one row per value and cannot change once the object is
     * managed, and copyToRealmOrUpdate overwrites a row with the same key.
     */
    @PrimaryKey
    private String id_zona_baca;
    /**
     * id_cabang and kd_pdam are plain strings rather than Realm links, so related records are
     * matched by value.
     */
    private String id_cabang;
    private String nama_zona_baca;
    private String keterangan_zona_baca;
    private String kd_pdam;

    public String getId_zona_baca() {
        return id_zona_baca;
    }

    public void setId_zona_baca(String id_zona_baca) {
        this.id_zona_baca = id_zona_baca;
    }

    public String getId_cabang() {
        return id_cabang;
    }

    public void setId_cabang(String id_cabang) {
        this.id_cabang = id_cabang;
    }

    public String getNama_zona_baca() {
        return nama_zona_baca;
    }

    public void setNama_zona_baca(String nama_zona_baca) {
        this.nama_zona_baca = nama_zona_baca;
    }

    public String getKeterangan_zona_baca() {
        return keterangan_zona_baca;
    }

    public void setKeterangan_zona_baca(String keterangan_zona_baca) {
        this.keterangan_zona_baca = keterangan_zona_baca;
    }

    public String getKd_pdam() {
        return kd_pdam;
    }

    public void setKd_pdam(String kd_pdam) {
        this.kd_pdam = kd_pdam;
    }
}
