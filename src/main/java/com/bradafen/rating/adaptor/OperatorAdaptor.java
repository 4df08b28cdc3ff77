/*
 * Lists ROperator records from Realm in a RecyclerView and supports text search. The adapter is
 * created with auto-update on, so Realm changes redraw the list. Searching goes through getFilter:
 * PelangganFilter does no work in the background and hands the query to filterResults in
 * publishResults. filterResults re-queries Realm and swaps in the result with updateData. Tapping
 * a row opens SoalActivity with the operator id, and a long press opens RiwayatActivity.
 */
package com.bradafen.rating.adaptor;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradafen.ApiClient;
import com.bradafen.rating.R;
import com.bradafen.rating.RiwayatActivity;
import com.bradafen.rating.SoalActivity;
import com.bradafen.rating.realm.ROperator;
import com.squareup.picasso.Picasso;

import io.realm.Case;
import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmRecyclerViewAdapter;

import java.util.HashSet;
import java.util.Set;

public class OperatorAdaptor extends RealmRecyclerViewAdapter<ROperator, OperatorAdaptor.MyViewHolder> implements Filterable {
    /**
     * Assigned only in MyViewHolder's constructor, so filterResults needs at least one row to have
     * been created before it is called.
     */
    Context context;
    Realm realm;
    private PelangganFilter filter;
    private boolean inDeletionMode = false;
    private Set<Integer> countersToDelete = new HashSet<Integer>();

    public OperatorAdaptor(@Nullable OrderedRealmCollection<ROperator> data) {
        super(data, true);
        setHasStableIds(true);

    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new PelangganFilter(this);
        }
        return filter;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_operator, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Fields are reset to "" before the optional set because holders are recycled. Without the
        // reset, a row with a null nik or jabatan would show the previous row's text.
        final ROperator pelanggan = getData().get(position);
        holder.data = pelanggan;
        holder.nama.setText(pelanggan.getNama());
        holder.nik.setText("");
        if (pelanggan.getNik() != null) {
            holder.nik.setText(pelanggan.getNik());
        }
        holder.jabatan.setText("");
        if (pelanggan.getJabatan() != null) {
            holder.jabatan.setText(pelanggan.getJabatan());
        }
        // "1" is what SoalActivity.save writes after a successful upload. equals on the literal
        // also covers a null test value, which falls to grey.
        if ("1".equals(pelanggan.getTest())) {
            holder.cicle.setBackgroundResource(R.drawable.circle_green);
        } else {
            holder.cicle.setBackgroundResource(R.drawable.circle_grey);
        }
        Picasso.get().load(pelanggan.getFoto()).into(holder.foto);
        holder.id_list_opr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                Intent it = new Intent(context.getApplicationContext(), SoalActivity.class);
                // Only "id" is sent, so SoalActivity opens in new-rating mode rather than edit
                // mode.
                it.putExtra("id", pelanggan.getId());
                context.startActivity(it);
            }
        });

        holder.id_list_opr.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Context context = v.getContext();
                Intent it = new Intent(context.getApplicationContext(), RiwayatActivity.class);
                it.putExtra("id", pelanggan.getId());
                context.startActivity(it);
                // Returning true consumes the long press, so the normal click does not fire as
                // well.
                return true;
            }
        });
    }

    //filter data dari realm
    public void filterResults(String text) {
        // Closes the instance from the previous search before opening a new one, so the adapter
        // holds at most one open instance. Example: " ab " becomes "*AB*" and matches nik or nama
        // containing "ab" in any case. Null, empty or blank text shows every record.
        Realm.init(context);
        if (realm != null) {
            realm.close();
        }
        realm = Realm.getInstance(ApiClient.getrealm());
        text = text == null ? null : text.toUpperCase().trim();
        if (text == null || "".equals(text)) {
            updateData(realm.where(ROperator.class).findAll());
        } else {
            updateData(realm.where(ROperator.class)
                    .like("nik", "*" + text + "*", Case.INSENSITIVE)
                    .or()
                    .like("nama", "*" + text + "*", Case.INSENSITIVE)
                    .findAll());
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {


        TextView nama;
        TextView nik;
        TextView jabatan;
        TextView kd_status;
        TextView kd_pelanggan_old;
        LinearLayout id_list_opr;
        ImageView cicle;
        ImageView foto;
        public ROperator data;

        MyViewHolder(View view) {
            super(view);
            context = view.getContext();

            nama = view.findViewById(R.id.nama);
            nik = view.findViewById(R.id.nik);
            jabatan = view.findViewById(R.id.jabatan);
            id_list_opr = view.findViewById(R.id.id_list_opr);
            cicle = view.findViewById(R.id.circle);
            foto = view.findViewById(R.id.foto);

        }
    }

    private class PelangganFilter extends Filter {

        private final OperatorAdaptor adapter;

        private PelangganFilter(OperatorAdaptor adapter) {
            super();
            this.adapter = adapter;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Returns empty results on purpose. Realm objects are bound to the thread that opened
            // them, so the query runs in publishResults, which Filter calls on the UI thread.
            return new FilterResults();
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            adapter.filterResults(constraint.toString());
        }
    }

}
