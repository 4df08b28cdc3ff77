/*
 * Sign-in screen that checks both fields and then runs two network requests in order. getData
 * posts the credentials from formLogin. On HTTP 200 it stores the returned token in
 * ApiClient.token and calls getData_user, which asks for the account's access type using that
 * token. Only the type "internal" creates a session and opens OperatorActivity. Every other
 * outcome writes a message into the errror TextView, so the user stays on this screen.
 */
package com.bradafen.rating;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradafen.ApiClient;
import com.bradafen.SessionManager;
import com.bradafen.rating.api.ApiInterface;
import com.bradafen.rating.model.FormLogin;
import com.bradafen.rating.model.Login;
import com.bradafen.rating.model.Users;

import io.realm.Realm;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivitySignin extends AppCompatActivity {
    SessionManager sessionManager;

    EditText email;
    EditText password;
    FormLogin formLogin;
    ImageView signinback;
    TextView errror;
    Realm realm;
    String d_email;
    String d_pass;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin);
        errror =findViewById(R.id.ersror);
        email = findViewById(R.id.username);
        password = findViewById(R.id.password);
        sessionManager = new SessionManager(getApplicationContext());

        // Shows the stored session state every time the screen is created, before any sign-in.
        Toast.makeText(getApplicationContext(), "User Login Status: " + sessionManager.isUserLoggedIn(), Toast.LENGTH_LONG).show();
        TextView signin =findViewById(R.id.signin);

        signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d_email =email.getText().toString().trim();
                d_pass=password.getText().toString().trim();
                // The checks use trimmed text, so input made only of spaces counts as empty. Email
                // is checked first, so only one message shows at a time.
                if(d_email.isEmpty()){
                    errror.setText("Email Kosong");
                    errror.setError("Email Kosong");
                }else if(d_pass.isEmpty()){
                    errror.setText("Password Kosong");
                    errror.setError("Password Kosong");
                }else{
                    // The request reads the same fields again without trimming. Input " a@b "
                    // passes the check as "a@b" but is sent as " a@b ".
                    EditText i_email = findViewById(R.id.username);
                    final String s_email = i_email.getText().toString();
                    EditText i_pass = findViewById(R.id.password);
                    final String s_pass = i_pass.getText().toString();
                    Log.e(s_email,"Email");
                    formLogin = new FormLogin();
                    formLogin.setPassword(s_pass);
                    formLogin.setEmail(s_email);
                    // getData reads the formLogin field, so the field must be set before this
                    // call.
                    getData();
                }
            }
        });

    }
    public void getData() {

        ApiInterface apiInterface = ApiClient.getCLogin().create(ApiInterface.class);
        Call<Login> loginCall = apiInterface.Login(formLogin);
        loginCall.enqueue(new Callback<Login>() {
            @Override
            public void onResponse(Call<Login> call, Response<Login> response) {
                Log.e("berhasil","sad");
                // Only exactly 200 counts as success. Any other status, including other 2xx codes,
                // shows the wrong-credentials message.
                if (response.code()==200){
                    // The token must be stored before getData_user runs, because that method reads
                    // ApiClient.token instead of taking a parameter.
                    ApiClient.token=response.body().getToken();
                    Log.e("token diterima","asdas");
                    getData_user();
                }else{
                    errror.setText("email/pass salah !");
                }

            }

            @Override
            public void onFailure(Call<Login> call, Throwable t) {
                Log.e("gagal"+t.toString(),"sdsada");
                errror.setText("Koneksi gagal, ulangi login");
            }
        });

    }
    public void getData_user() {

        ApiInterface apiInterface = ApiClient.getCLogin().create(ApiInterface.class);
        Call<Users> loginCall = apiInterface.getAkses(ApiClient.token);
        loginCall.enqueue(new Callback<Users>() {
            @Override
            public void onResponse(Call<Users> call, Response<Users> response) {
                Log.e("berhasil","sad2");
                if (response.code()==200){
                    if(response.body().getTipe().equals("internal")){
                        // ApiClient.level is not assigned in this class, so the session stores
                        // whatever value it holds at this moment, which is "" unless something
                        // else set it.
                        sessionManager.createUserLoginSession(ApiClient.level,ApiClient.token);
                        Intent it = new Intent(ActivitySignin.this, OperatorActivity.class);
                        startActivity(it);
                    }else{
                        errror.setText("Tidak Memiliki Akses!");
                    }
                }else{
                    // Any non-200 status at this step is reported as an expired token, whatever
                    // the actual cause.
                    errror.setText("Token Expired, ulangi login");
                }

            }

            @Override
            public void onFailure(Call<Users> call, Throwable t) {
                Log.e("gagal"+t.toString(),"sdsada");
                errror.setText("Koneksi gagal, ulangi login");
            }
        });

    }
}
