/*
 * Holds static state shared by the whole app: the session values (token, zone fields, level) that
 * activities read and write, the Retrofit setup for the REST API, and the Realm configuration for
 * the local store. getClient builds a new Retrofit with its own OkHttp client on every call.
 * getCLogin builds one instance on its first call and returns that same instance afterwards. Both
 * log requests at BASIC level.
 */
package com.bradafen;

import android.util.Log;

import io.realm.RealmConfiguration;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    public static final String BASE_URLx = "http://android.rating.example/api/";
    /**
     * Empty until sign-in or the saved session fills it. Activities send it with each API request.
     */
    public static String token = "";

    public static String id_zona_baca = "";
    public static String nama_zona_baca = "";
    public static String level = "";
    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        Log.e("iko nyo", "kasiko" + BASE_URLx);
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(logging).build();

        // a fresh instance on each call, not the cached one used by getCLogin
        return new Retrofit.Builder()
                .baseUrl(BASE_URLx)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
    }

    /**
     * deleteRealmIfMigrationNeeded makes Realm delete the local file instead of migrating it when
     * the schema no longer matches, so stored operators are lost and must be reloaded.
     */
    public static RealmConfiguration getrealm() {
        RealmConfiguration config = new RealmConfiguration.Builder()
                .name("myrealm.realm")
                .schemaVersion(1)
                .deleteRealmIfMigrationNeeded()
                .build();
        return config;
    }

    public static Retrofit getCLogin() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(logging).build();

        Log.e("iko nyo","sadsa");
        // Only the client built on the first call is attached to the cached instance. On later
        // calls the client and interceptor built above are not used.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URLx)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();
        }
        return retrofit;
    }
}
