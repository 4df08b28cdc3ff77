/*
 * Loads a list of Soal questions from the remote API, shows them for rating and sends the answers
 * back. onCreate reads the "id" extra and an optional "id_opr" extra. With id_opr present it
 * fetches an existing entry through getRiwayatDetail and wires the save button to save_edit, which
 * sends an update. Otherwise it fetches through getSoal and wires the button to save, which
 * uploads the answers and then sets the matching local Realm ROperator's test field to "1". The
 * soals field is the shared state: a response fills it, SoalAdapter writes the user's answers into
 * those same objects, and the save handler sends that list.
 */
package com.bradafen.rating;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bradafen.ApiClient;
import com.bradafen.rating.adaptor.SoalAdapter;
import com.bradafen.rating.api.ApiInterface;
import com.bradafen.rating.model.Soal;
import com.bradafen.rating.model.SoalRespon;
import com.bradafen.rating.realm.ROperator;
import com.github.ybq.android.spinkit.style.DoubleBounce;
import com.hsalf.smilerating.SmileRating;

import io.realm.Realm;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SoalActivity extends AppCompatActivity {
    RecyclerView listView;
    ProgressBar progressBar;
    List<Soal> soals;
    /**
     * Overwritten by the "id" extra whenever extras exist, and that extra may be absent, which
     * gives null. Without any extras no request is made and the save button gets no listener.
     */
    String id = "0";
    /**
     * A non-null value puts the screen in edit mode for an existing entry.
     */
    String id_opr = null;
    Button rate;
    SmileRating smileRating;
    TextView isi;
    RatingBar ratingbar;
    private Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soal);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // The action bar title is cleared so that only the judul TextView shows a heading.
            getSupportActionBar().setTitle(null);
        }
        TextView judul = findViewById(R.id.judul);
        judul.setText("Penilaian");
        ImageView ofline = findViewById(R.id.reload_operator);
        ofline.setVisibility(View.GONE);

        ImageView buttonBack = findViewById(R.id.back_button);
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        progressBar = findViewById(R.id.spin_kit);
        DoubleBounce doubleBounce = new DoubleBounce();
        progressBar.setIndeterminateDrawable(doubleBounce);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.id = bundle.getString("id");
            this.id_opr = bundle.getString("id_opr");
            // Only the edit branch changes the heading; both branches start an asynchronous
            // request and wire the save button.
            if (this.id_opr != null) {
                getData_edit(id_opr, id);
                Log.e("ado", id_opr);
                judul.setText("Update Penilaian");
            } else {
                getData(id);
            }
        }
        // Assigned after the request has started, but Retrofit on Android delivers callbacks on
        // the main thread, so they run only after onCreate returns and listView is already set.
        listView = findViewById(R.id.listview_soal);

    }


    /**
     * Fetches the questions for a new rating. On a non-2xx response or a network failure it hides
     * both the spinner and the save button, so the user cannot submit an empty form.
     */
    private void getData(String id) {

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<SoalRespon> call = apiInterface.getSoal(id, ApiClient.token);
        call.enqueue(new Callback<SoalRespon>() {
            @Override
            public void onResponse(Call<SoalRespon> call, Response<SoalRespon> response) {
                if (!response.isSuccessful()) {
                    progressBar.setVisibility(View.GONE);
                    findViewById(R.id.save).setVisibility(View.GONE);
                    return;
                }
                // The adapter is given this same list object, so the answers it records end up in
                // soals.
                soals = response.body().getSoals();
                progressBar.setVisibility(View.GONE);
                SoalAdapter nilaiInputAdapterRe = new SoalAdapter(SoalActivity.this, soals);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                listView.setLayoutManager(mLayoutManager);
                listView.setItemAnimator(new DefaultItemAnimator());
                listView.setAdapter(nilaiInputAdapterRe);
            }

            @Override
            public void onFailure(Call<SoalRespon> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                findViewById(R.id.save).setVisibility(View.GONE);
            }
        });

        // Runs straight after enqueue, so the button listener is in place while the request is
        // still pending.
        save();
    }

    /**
     * Same flow as getData, except that it loads a saved entry for editing by both id and id_opr,
     * and it wires the button to save_edit.
     */
    private void getData_edit(String id_opr, final String id) {

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<SoalRespon> call = apiInterface.getRiwayatDetail(id, id_opr, ApiClient.token);
        call.enqueue(new Callback<SoalRespon>() {
            @Override
            public void onResponse(Call<SoalRespon> call, Response<SoalRespon> response) {
                if (!response.isSuccessful()) {
                    progressBar.setVisibility(View.GONE);
                    findViewById(R.id.save).setVisibility(View.GONE);
                    return;
                }
                soals = response.body().getSoals();
                progressBar.setVisibility(View.GONE);
                SoalAdapter nilaiInputAdapterRe = new SoalAdapter(SoalActivity.this, soals);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                listView.setLayoutManager(mLayoutManager);
                listView.setItemAnimator(new DefaultItemAnimator());
                listView.setAdapter(nilaiInputAdapterRe);
            }

            @Override
            public void onFailure(Call<SoalRespon> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                findViewById(R.id.save).setVisibility(View.GONE);
            }
        });

        save_edit();

    }

    /**
     * Opens the Realm instance that the upload callback needs, then sets the submit handler. The
     * spinner replaces the button while the upload runs. The button comes back only on an error,
     * because success leaves the screen.
     */
    private void save() {
        Realm.init(getApplicationContext());
        realm = Realm.getInstance(ApiClient.getrealm());
        final Button btn = findViewById(R.id.save);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                final SoalRespon soalRespon = new SoalRespon();
                soalRespon.setSoals(soals);
                soalRespon.setToken(ApiClient.token);
                // In this path the id field, which is the operator id the adapter passed in, is
                // sent as id_opr. It is also the key used for the Realm lookup below.
                soalRespon.setId_opr(id);
                progressBar.setVisibility(View.VISIBLE);
                btn.setVisibility(View.GONE);
                final ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
                apiInterface.uploadSoal(soalRespon, ApiClient.token).enqueue(new Callback<SoalRespon>() {
                    @Override
                    public void onResponse(Call<SoalRespon> call, Response<SoalRespon> response) {
                        if (response.isSuccessful()) {
                            // After a successful upload the local operator record is marked with
                            // test "1". OperatorAdaptor checks that value to draw the green
                            // circle.
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    ROperator roperator = realm.where(ROperator.class).equalTo("id", soalRespon.getId_opr()).findFirst();
                                    roperator.setTest("1");
                                }
                            });
                            Log.e("Berhasil", "" + response.body().getId_opr());
                            // Returns to the previous screen only after the Realm transaction has
                            // finished.
                            onBackPressed();
                        } else {
                            progressBar.setVisibility(View.GONE);
                            btn.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onFailure(Call<SoalRespon> call, Throwable t) {
                        Log.e("gagal", t.getMessage().toString());
                        progressBar.setVisibility(View.GONE);
                        btn.setVisibility(View.VISIBLE);
                    }
                });


            }
        });
    }

    /**
     * Works like save, but it sends id_opr in the body and passes id separately to putSoal_update.
     * It also leaves the local Realm record unchanged.
     */
    private void save_edit() {
        Realm.init(getApplicationContext());
        realm = Realm.getInstance(ApiClient.getrealm());
        final Button btn = findViewById(R.id.save);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                final SoalRespon soalRespon = new SoalRespon();
                soalRespon.setSoals(soals);
                soalRespon.setToken(ApiClient.token);
                soalRespon.setId_opr(id_opr);
                progressBar.setVisibility(View.VISIBLE);
                btn.setVisibility(View.GONE);
                ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
                apiInterface.putSoal_update(id, soalRespon, ApiClient.token).enqueue(new Callback<SoalRespon>() {
                    @Override
                    public void onResponse(Call<SoalRespon> call, Response<SoalRespon> response) {
                        if (response.isSuccessful()) {
                            Log.e("Berhasil", "" + response.body().getId_opr());
                            onBackPressed();
                        } else {
                            progressBar.setVisibility(View.GONE);
                            btn.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Call<SoalRespon> call, Throwable t) {
                        Log.e("gagal", t.getMessage().toString());
                        progressBar.setVisibility(View.GONE);
                        btn.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }


}
