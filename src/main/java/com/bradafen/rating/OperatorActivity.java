/*
 * Operator list screen that reads from the local Realm store. On create, getData shows the stored
 * ROperator rows, filtered by statusBaca once a menu filter has been chosen. The reload button
 * fetches operators from the API with ApiClient.token and keeps them in the operators field.
 * TaskSaveDataPelanggan then replaces the stored rows with them on a background thread while a
 * progress dialog counts up. The search box passes its text to the adapter's filter. The
 * activity's Realm is opened in onCreate and closed in onDestroy; the background task opens and
 * closes its own.
 */
package com.bradafen.rating;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bradafen.ApiClient;
import com.bradafen.SessionManager;
import com.bradafen.rating.adaptor.OperatorAdaptor;
import com.bradafen.rating.api.ApiInterface;
import com.bradafen.rating.model.Operator;
import com.bradafen.rating.model.OperatorResponse;
import com.bradafen.rating.realm.ROperator;
import com.github.ybq.android.spinkit.style.DoubleBounce;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OperatorActivity extends AppCompatActivity {
    RecyclerView listView;
    RatingBar ratingbar;
    int radius;
    /**
     * Null means no filter. The menu sets it to "0" or "1", and getData compares it with the
     * "test" field.
     */
    String statusBaca;
    OperatorAdaptor operatorAdaptor;
    /**
     * Written by the reload callback on the main thread and read by TaskSaveDataPelanggan in all
     * its steps, including the background one.
     */
    private List<Operator> operators;
    private Realm realm;
    ProgressBar progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operator);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(null);
        }
        TextView judul=findViewById(R.id.judul);
        judul.setText("Operator");

        progressBar = findViewById(R.id.spin_kit);
        DoubleBounce doubleBounce = new DoubleBounce();
        progressBar.setIndeterminateDrawable(doubleBounce);

        // Realm.init must run before getInstance. The config always points at the same
        // myrealm.realm file.
        Realm.init(getApplicationContext());
        realm = Realm.getInstance(ApiClient.getrealm());

        listView = findViewById(R.id.listview_operator);
        // getData needs realm, listView and progressBar assigned, so it must stay after those
        // lines.
        getData();
        ImageView reload_operator=findViewById(R.id.reload_operator);
        reload_operator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RealoadData();
            }
        });

        EditText pencarian=findViewById(R.id.pencarian);
        pencarian.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){}

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("Pencarian",s.toString());
                // Uses whichever adapter getData created last. After a menu filter builds a new
                // adapter, the text already in the box is not applied again until it changes.
                operatorAdaptor.getFilter().filter(s.toString());
            }
        });

    }

    private void RealoadData() {
        // The dialog cannot be cancelled by the user, so every response path below must dismiss it
        // or the screen stays blocked.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_progress);
        dialog.setTitle("");
        dialog.show();
        // getClient builds a new Retrofit and OkHttp client for this call instead of reusing the
        // cached login instance.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<OperatorResponse> call = apiInterface.getOperator(ApiClient.token);
        call.enqueue(new Callback<OperatorResponse>() {
            @Override
            public void onResponse(Call<OperatorResponse> call, Response<OperatorResponse> response) {
                // For a non-2xx response the dialog closes and the stored rows are left as they
                // were.
                if (!response.isSuccessful()) {
                    dialog.dismiss();
                    return;
                }
                // Assigned before the task starts because the task reads this list, starting in
                // onPreExecute.
                operators = response.body().getOperators() ;
                dialog.dismiss();
                new TaskSaveDataPelanggan().execute();
            }

            @Override
            public void onFailure(Call<OperatorResponse> call, Throwable t) {
                Log.e("gafal",t.toString());
                dialog.dismiss();
            }
        });
    }

    private void getData() {
        RealmResults<ROperator> result;
        // Once a menu filter is chosen, statusBaca is never set back to null here, so the
        // unfiltered query runs only before that first choice.
        if(statusBaca!=null){
            result = realm.where(ROperator.class)
                    .equalTo("test",statusBaca)
                    .findAll();
        }else{
            result = realm.where(ROperator.class)
                    .findAll();
        }


        // Each call builds a new adapter and replaces the previous one on the list.
        operatorAdaptor = new OperatorAdaptor(result);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(operatorAdaptor);
        // The Realm query runs synchronously, so the spinner is hidden as soon as the stored rows
        // are bound, without waiting for the network.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        if (id == R.id.action_belum_baca) {
            statusBaca = "0";
            radius = 0;
            getData();
        }
        else if (id == R.id.action_sudah) {
            statusBaca = "1";
            radius = 0;
            getData();
        } else if (id == R.id.action_logut) {
            SessionManager sessionManager= new SessionManager(getApplicationContext());
            sessionManager.logoutUser();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }


    /**
     * Copies the operators list into Realm off the main thread. The main-thread steps show and
     * update a horizontal progress dialog with one step per operator.
     */
    private class TaskSaveDataPelanggan extends AsyncTask<String, Integer, Void> {
        ProgressDialog pd = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("Prosess", String.valueOf(operators.size()));
            pd = new ProgressDialog(OperatorActivity.this);
            pd.setTitle("Memproses data ke hp...");
            pd.setMessage("Mohon tunggu sampai selesai " + operators.size());
            pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // The maximum is at least 1, so an empty list still gives a valid bar. For example, 0
            // operators gives max 1 and progress 0, while 25 operators gives max 25.
            int Total = 1;
            if (operators.size() > 0) {
                Total = operators.size();
            }
            pd.setMax(Total);
            pd.setProgress(0);
            pd.setSecondaryProgress(100);
            pd.setIndeterminate(false);
            pd.setCancelable(false);
            pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
            pd.show();
        }

        @Override
        protected Void doInBackground(String... params) {

            // This runs on a worker thread, and a Realm instance may only be used on the thread
            // that opened it, so the task opens its own instead of using the activity's field.
            Realm.init(OperatorActivity.this);
            Realm realm = Realm.getInstance(ApiClient.getrealm()); // opens myrealm.realm
            RealmResults<ROperator> cek= realm.where(ROperator.class).findAll();

            // The old rows are deleted in a separate transaction that is committed before any
            // insert. If a later insert fails, the store keeps only the rows added up to that
            // point.
            realm.beginTransaction();
            cek.deleteAllFromRealm();
            realm.commitTransaction();

            for(int i = 0; i < operators.size(); i++) {
                Log.e("data ke", String.valueOf(i)); // keep track progress
                final int finalI = i;
                // Each operator is committed in its own transaction, so progress can be published
                // after each row. createObject with a primary key throws if the id already exists,
                // so a repeated id in the list stops the loop.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        ROperator pelanggan = realm.createObject(ROperator.class,operators.get(finalI).getId());
                        pelanggan.setJabatan(operators.get(finalI).getJabatan());
                        pelanggan.setNama(operators.get(finalI).getNama());
                        pelanggan.setNik(operators.get(finalI).getNik());
                        pelanggan.setFoto(operators.get(finalI).getFoto());
                    }
                });
                // Publishing i + 1 makes the bar reach its maximum on the last row. For example, 3
                // operators publish 1, 2 and 3 against a max of 3.
                publishProgress(i + 1);


            }
            realm.close();

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

            if (pd != null) {

                pd.setProgress(progress[0]);

            }
        }

        @Override
        protected void onPostExecute(final Void result) {

            if (pd != null) {

                pd.dismiss();
            }

        }
    }
}
