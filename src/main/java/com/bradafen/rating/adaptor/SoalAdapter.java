/*
 * Binds each Soal to a row showing its 1-based number, question text, a free-text keterangan field
 * and a SmileRating widget. The row writes edits straight back into the bound Soal object, so the
 * list the caller passed in, which is SoalActivity's soals, holds the current answers when it is
 * submitted. Each recycled holder swaps its text watcher and smiley listener on every bind, so
 * input only reaches the question currently shown.
 */
package com.bradafen.rating.adaptor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bradafen.rating.R;
import com.bradafen.rating.model.Soal;
import com.hsalf.smilerating.SmileRating;

import java.util.List;

public class SoalAdapter extends RecyclerView.Adapter<SoalAdapter.ViewHolder> {
    private static final String TAG = "QuestionAdapter";
    String url = "";
    private LayoutInflater inflater;
    private List<Soal> soals;
    private Context context;

    /**
     * The context is used only to get the inflater. The list is kept by reference rather than
     * copied, which is how edits reach the caller.
     */
    public SoalAdapter(Context context, List<Soal> soals) {
        this.inflater = LayoutInflater.from(context);
        this.soals = soals;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.listview_soal_input, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Soal current = soals.get(position);
        holder.setQuestion(current.getIsi());
        holder.setOptions(current, position);
        Log.e(TAG, position + " :onBindViewHolder: " + current.toString());
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return (soals == null) ? 0 : soals.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView soal;
        private TextView nomor;
        private EditText keterangan;
        private SmileRating smileRating;
        // watcher of the currently bound question, removed when the view is rebound
        private TextWatcher keteranganWatcher;

        public ViewHolder(View itemView) {
            super(itemView);
            soal = itemView.findViewById(R.id.soal);
            nomor = itemView.findViewById(R.id.nomor);
            keterangan = itemView.findViewById(R.id.keterangan);
            smileRating = itemView.findViewById(R.id.smile_rating);
        }

        public void setQuestion(String question) {
            soal.setText(question);
        }

        @SuppressLint("ResourceType")
        public void setOptions(final Soal question, int position) {
            // Position 0 is shown as "1".
            nomor.setText("" + (position + 1));
            // The old watcher must be removed before setText. Otherwise loading this question's
            // text into a recycled view would fire the previous question's watcher and overwrite
            // its keterangan.
            if (keteranganWatcher != null) {
                keterangan.removeTextChangedListener(keteranganWatcher);
            }
            keterangan.setText(question.getKeterangan());
            keteranganWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Reads the whole field on each change, so the Soal always holds the full
                    // current text.
                    question.setKeterangan("" + keterangan.getText());
                }
            };
            keterangan.addTextChangedListener(keteranganWatcher);

            // nilai 0..5 maps to smiley index 0..4
            switch (question.getNilai()) {
                case 0:
                    smileRating.setSelectedSmile(0);
                    break;
                case 1:
                    smileRating.setSelectedSmile(0);
                    break;
                case 2:
                    smileRating.setSelectedSmile(1);
                    break;
                case 3:
                    smileRating.setSelectedSmile(2);
                    break;
                case 4:
                    smileRating.setSelectedSmile(3);
                    break;
                case 5:
                    smileRating.setSelectedSmile(4);
                    break;
            }

            // A new listener is set on each bind, so it captures only the current question.
            smileRating.setOnSmileySelectionListener(new SmileRating.OnSmileySelectionListener() {
                @Override
                public void onSmileySelected(int smiley, boolean reselected) {
                    switch (smiley) {
                        case 0:
                            Log.i(TAG, "Terrible");
                            break;
                        case 1:
                            Log.i(TAG, "Bad");
                            break;
                        case 2:
                            Log.i(TAG, "Okay");
                            break;
                        case 3:
                            Log.i(TAG, "Good");
                            break;
                        case 4:
                            Log.i(TAG, "Great");
                            break;
                    }
                    // Reads the widget's selected index rather than the smiley argument and stores
                    // index + 1, giving nilai 1..5. For example, choosing index 2 ("Okay") stores
                    // 3. A question bound with nilai 0 shows the first smiley but keeps 0 until
                    // the user selects one.
                    question.setNilai(smileRating.getSelectedSmile() + 1);
                }
            });

        }
    }
}
