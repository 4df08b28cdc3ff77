/*
 * Stand-in for RealmRecyclerViewAdapter (io.realm android-adapters, not served): a RecyclerView
 * adapter over a RealmResults list; with autoUpdate it redraws on the main thread after every
 * commit to the store. Item ids stay with their rows.
 */
package io.realm;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

public abstract class RealmRecyclerViewAdapter<T, S extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<S> {
    private final boolean autoUpdate;
    private OrderedRealmCollection<T> data;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Fires on every commit to the store, for any class, and redraws the whole list; Realm's
     * adapter notifies only the changed ranges.
     */
    private final Runnable listener = new Runnable() {
        @Override
        public void run() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
    };

    public RealmRecyclerViewAdapter(OrderedRealmCollection<T> data, boolean autoUpdate) {
        this.data = data;
        this.autoUpdate = autoUpdate;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (autoUpdate && data instanceof RealmResults) {
            ((RealmResults<T>) data).store.listeners.add(listener);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (data instanceof RealmResults) {
            ((RealmResults<T>) data).store.listeners.remove(listener);
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public long getItemId(int index) {
        return ((RealmResults<T>) data).store.idOf(data.get(index));
    }

    public OrderedRealmCollection<T> getData() {
        return data;
    }

    /**
     * The commit listener is not moved to the new data here, unlike Realm's adapter.
     */
    public void updateData(OrderedRealmCollection<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }
}
