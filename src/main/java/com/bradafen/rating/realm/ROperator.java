/*
 * Caches an operator in the local Realm database as one row keyed by its id.
 */
package com.bradafen.rating.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ROperator extends RealmObject {
    /**
     * As primary key, id allows only one row per value and cannot be changed once the object is
     * managed.
     */
    @PrimaryKey
    private String id;
    private String nama;
    private String jabatan;
    private String nik;
    private String test;
    private String foto;

    /**
     * Realm requires a public no-argument constructor, and this one also gives test the value "0",
     * so a fresh instance reads "0" rather than null.
     */
    public ROperator() {
        setTest("0");
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public String getJabatan() {
        return jabatan;
    }

    public void setJabatan(String jabatan) {
        this.jabatan = jabatan;
    }

    public String getNik() {
        return nik;
    }

    public void setNik(String nik) {
        this.nik = nik;
    }

    public String getTest() {
        return test;
    }

    public void setTest(String test) {
        this.test = test;
    }

    public String getFoto() {
        return foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }
}
