/*
 * Shows a list of Riwayat entries, each with its nilai, penguji and created_at text. Tapping a row
 * opens SoalActivity with both the entry id and its employee id, which sends that screen into edit
 * mode for the saved answers.
 */
package com.bradafen.rating.adaptor;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradafen.rating.R;
import com.bradafen.rating.SoalActivity;
import com.bradafen.rating.model.Riwayat;

import java.util.List;

public class RiwayatAdapter extends RecyclerView.Adapter<RiwayatAdapter.ViewHolder> {
    private static final String TAG = "QuestionAdapter";
    String url = "";
    private LayoutInflater inflater;
    private List<Riwayat> riwayats;
    private Context context;

    /**
     * The list is kept as given, and getItemCount reads its size with no null check, so callers
     * must pass a non-null list.
     */
    public RiwayatAdapter(Context context, List<Riwayat> riwayats) {
        this.inflater = LayoutInflater.from(context);
        this.riwayats = riwayats;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.listview_riwayat, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Riwayat current = riwayats.get(position);
        holder.nilai.setText(current.getNilai());
        holder.penguji.setText(current.getPenguji());
        holder.created_at.setText(current.getCreated_at());

        holder.id_riwayat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the clicked view's context, so no Context needs to be stored when the
                // adapter is built.
                Context context = v.getContext();
                Intent it = new Intent(context.getApplicationContext(), SoalActivity.class);
                it.putExtra("id", current.getId());
                // This second extra is what makes SoalActivity call getRiwayatDetail and save_edit
                // instead of the new-rating path.
                it.putExtra("id_opr", current.getId_pegawai());
                context.startActivity(it);
            }
        });
    }

    @Override
    public int getItemCount() {
        return riwayats.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView nilai;
        private TextView created_at;
        private TextView penguji;
        private LinearLayout id_riwayat;


        public ViewHolder(View itemView) {
            super(itemView);
            nilai = itemView.findViewById(R.id.nilai);
            created_at = itemView.findViewById(R.id.created_at);
            penguji = itemView.findViewById(R.id.penguji);
            id_riwayat = itemView.findViewById(R.id.id_riwayat);

        }
    }
}
