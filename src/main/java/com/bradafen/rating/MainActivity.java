/*
 * Entry screen that restores a saved session. If SessionManager reports a login, getData_user
 * loads the stored token into ApiClient.token and checks it against the access endpoint. It opens
 * OperatorActivity only when the account type is "internal". The sign-in button always opens
 * ActivitySignin, even while that check is still running.
 */
package com.bradafen.rating;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradafen.ApiClient;
import com.bradafen.SessionManager;
import com.bradafen.rating.api.ApiInterface;
import com.bradafen.rating.model.Users;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {

    LinearLayout get;
    SessionManager sessionManager;
    TextView signin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        get =  findViewById(R.id.get);
        signin = findViewById(R.id.signin);

        sessionManager = new SessionManager(getApplicationContext());
        Toast.makeText(getApplicationContext(), "User Login Status: " + sessionManager.isUserLoggedIn(), Toast.LENGTH_LONG).show();
        // The check is asynchronous, so the screen stays usable and the sign-in button works until
        // the response arrives.
        if (sessionManager.isUserLoggedIn()){
            getData_user();
        }
        signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(MainActivity.this, ActivitySignin.class);
                startActivity(it);
            }
        });

    }
    public void getData_user() {
        HashMap<String, String> user = sessionManager.getUserDetails();

        // the session keeps the token under the "Email" key
        String token = user.get("Email");
        Log.e("token","dimuat dari sesi");
        // Set before the request so that screens opened afterwards send the same token.
        ApiClient.token=token;
        ApiInterface apiInterface = ApiClient.getCLogin().create(ApiInterface.class);
        Call<Users> loginCall = apiInterface.getAkses(token);
        loginCall.enqueue(new Callback<Users>() {
            @Override
            public void onResponse(Call<Users> call, Response<Users> response) {
                Log.e("berhasil","sad2");
                // A non-200 status, or any type other than "internal", leaves the user on this
                // screen with no visible message. Only the second case is logged.
                if (response.code()==200){
                    if(response.body().getTipe().equals("internal")){
                        Intent it = new Intent(MainActivity.this, OperatorActivity.class);
                        startActivity(it);
                    }else{
                        Log.e("gagal, bukan untuk xxx","notofi");
                    }
                }

            }

            @Override
            public void onFailure(Call<Users> call, Throwable t) {
                Log.e("gagal"+t.toString(),"sdsada");
            }
        });

    }
}
