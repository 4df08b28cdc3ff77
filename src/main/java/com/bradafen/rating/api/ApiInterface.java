/*
 * Declares the rating backend's REST calls for Retrofit, which generates the implementation and
 * resolves each relative path against its base URL. Login and Refresh return a token. The GET
 * calls pass that token as the token query parameter, whereas the two write calls send it in the
 * Authorization header.
 */
package com.bradafen.rating.api;

import com.bradafen.rating.model.FormLogin;
import com.bradafen.rating.model.Login;
import com.bradafen.rating.model.OperatorResponse;
import com.bradafen.rating.model.RiwayatRespon;
import com.bradafen.rating.model.SoalRespon;
import com.bradafen.rating.model.Users;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiInterface {

    //Autentikasi
    @POST("login")
    Call<Login> Login(@Body FormLogin Form);
    @GET("refresh")
    Call<Login> Refresh(@Query("token") String token);

    @GET("acl/akses_android")
    Call<Users> getAkses(@Query("token") String token);

    @GET("rating/operator")
    Call<OperatorResponse> getOperator(@Query("token") String token);

    @GET("rating/riwayat")
    Call<RiwayatRespon> getRiwayat(@Query("id") String id, @Query("token") String token);

    @GET("rating/soal")
    Call<SoalRespon> getSoal(@Query("id") String id, @Query("token") String token);

    /**
     * The riwayat id goes into the URL path, while id_opr and token travel as query parameters.
     */
    @GET("rating/riwayat/{id}")
    Call<SoalRespon> getRiwayatDetail(@Path("id") String id,@Query("id_opr") String id_opr, @Query("token") String token);

    @POST("rating/soal")
    Call<SoalRespon> uploadSoal(@Body SoalRespon Soal, @Header("Authorization") String token);

    /**
     * Like uploadSoal, but sent as a PUT to the record whose id fills the path.
     */
    @PUT("rating/soal/{id}")
    Call<SoalRespon> putSoal_update(@Path("id") String id, @Body SoalRespon Soal, @Header("Authorization") String token);
}
