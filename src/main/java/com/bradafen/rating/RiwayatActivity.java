/*
 * History screen for a single id that arrives in the "id" intent extra. getData requests that
 * history with the id and ApiClient.token. It then fills the name TextView and binds a new
 * RiwayatAdapter to the list. The spinner is hidden whatever the outcome. onRestart repeats the
 * request, so the list refreshes each time the user comes back to this screen.
 */
package com.bradafen.rating;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bradafen.ApiClient;
import com.bradafen.rating.adaptor.RiwayatAdapter;
import com.bradafen.rating.api.ApiInterface;
import com.bradafen.rating.model.Riwayat;
import com.bradafen.rating.model.RiwayatRespon;
import com.github.ybq.android.spinkit.style.DoubleBounce;

import io.realm.Realm;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RiwayatActivity   extends AppCompatActivity {

    List<Riwayat> riwayats;
    RecyclerView listView;
    private Realm realm;
    ProgressBar progressBar;
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_riwayat);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(null);
        }
        TextView judul=findViewById(R.id.judul);
        judul.setText("Riwayat");
        ImageView reload_operator=findViewById(R.id.reload_operator);
        reload_operator.setVisibility(View.GONE);
        ImageView buttonBack=findViewById(R.id.back_button);
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        progressBar = findViewById(R.id.spin_kit);
        DoubleBounce doubleBounce = new DoubleBounce();
        progressBar.setIndeterminateDrawable(doubleBounce);
        // With no extras no request is made, and the spinner stays visible.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id=bundle.getString("id");
            // Called before listView is assigned. This works because the response callback is
            // posted to the main thread and can only run after onCreate returns.
            getData(id);
        }
        listView = findViewById(R.id.list_riwayat);

    }


    private void getData(String id) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<RiwayatRespon> call = apiInterface.getRiwayat(id,ApiClient.token);
        call.enqueue(new Callback<RiwayatRespon>() {
            @Override
            public void onResponse(Call<RiwayatRespon> call, Response<RiwayatRespon> response) {
                // For a non-2xx response only the spinner is hidden. The list keeps whatever it
                // showed before.
                if (!response.isSuccessful()) {
                    progressBar.setVisibility(View.GONE);
                    return;
                }
                riwayats = response.body().getRiwayats();
                progressBar.setVisibility(View.GONE);

                TextView nama=findViewById(R.id.nama);
                nama.setText(response.body().getNama());
                // A new adapter is built for each response, so a refetch from onRestart fully
                // replaces the previous list.
                RiwayatAdapter riwayatAdapter = new RiwayatAdapter(  RiwayatActivity.this, riwayats);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                listView.setLayoutManager(mLayoutManager);
                listView.setItemAnimator(new DefaultItemAnimator());
                listView.setAdapter(riwayatAdapter);


            }

            @Override
            public void onFailure(Call<RiwayatRespon> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
            }
        });


    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reuses the id saved in onCreate to fetch the history again when the activity comes back
        // from the stopped state.
        getData(id);
    }
}
