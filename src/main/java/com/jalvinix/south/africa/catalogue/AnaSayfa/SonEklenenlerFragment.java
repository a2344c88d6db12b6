/*
 * Loads every row of the local aktuel table and shows them as a one-column list of cards, each
 * with a cover image, a title and an end date. Each time the view is created, onViewCreated starts
 * a fresh LoadItemsTask. That task shows a blocking dialog, reads the rows on a worker thread into
 * the shared items list, then on the main thread closes the dialog and attaches an ItemAdapter
 * over that list. Tapping a card opens IcerikAyrintilar_2 for that row. onDestroyView cancels
 * whatever task the last view started.
 */
package com.jalvinix.south.africa.catalogue.AnaSayfa;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvinix.south.africa.catalogue.ApiConfig;
import com.jalvinix.south.africa.catalogue.IcerikAyrintilar_2;
import com.jalvinix.south.africa.catalogue.R;
import com.jalvinix.south.africa.catalogue.database.AktuelDatabase;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SonEklenenlerFragment extends Fragment {

     RecyclerView recyclerView;

    /**
     * Each map is keyed by the AktuelDatabase column names. The load swaps in a whole new list
     * rather than filling this one, so an adapter keeps the list it was given.
     */
    public ArrayList<HashMap<String, String>> items = new ArrayList<>();
    private OkHttpClient httpClient = new OkHttpClient();
     String tag = "FragmentSonEklenenler";
    boolean loaded = false;
    /**
     * Set to true only in onPostExecute, and only when the load returned at least one row.
     */
    boolean hasItems = false;
    /**
     * Holds the task started for the current view, so onDestroyView can cancel that task and close
     * its dialog.
     */
    LoadItemsTask loadItemsTask;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        Log.e(tag, "onAttach");
        // The list is emptied on attach; a finished load then replaces the reference outright.
        this.items.clear();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(tag, "onCreate");
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Log.e(tag, "onCreateView");
        View view = layoutInflater.inflate(R.layout.fragment_son_eklenenler, viewGroup, false);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.marketListesiRecycler);
        this.recyclerView.setHasFixedSize(true);
        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Log.e(tag, "onDestroy");
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        Log.e(tag, "onDestroyView");
        // A load still running is dropped with its dialog; the next onViewCreated starts another.
        this.loadItemsTask.cancel(false);
        this.loadItemsTask.progressDialog.dismiss();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        Log.e(tag, "onDetach");
    }

    @Override
    public final void onPause() {
        super.onPause();
        Log.e(tag, "onPause");
    }

    @Override
    public final void onResume() {
        super.onResume();
        Log.e(tag, "onResume");
    }

    @Override
    public final void onStart() {
        super.onStart();
        Log.e(tag, "onStart");
    }

    @Override
    public final void onStop() {
        super.onStop();
        Log.e(tag, "onStop");
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.e(tag, "onViewCreated");
        // A new task is built every time, because an AsyncTask instance can be executed only once.
        this.loadItemsTask = new LoadItemsTask();
        this.loadItemsTask.execute();
    }

    /**
     * Binds one row map to each card. The map keys used here must match the AktuelDatabase column
     * names that doInBackground writes.
     */
    public final class ItemAdapter extends RecyclerView.Adapter {
        private Context context;
        ArrayList<HashMap<String, String>> items;

        public ItemAdapter(Context context, ArrayList<HashMap<String, String>> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public final int getItemCount() {
            return this.items.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflates with the fragment's context, not the context stored in the adapter.
            LayoutInflater layoutInflater = LayoutInflater.from(SonEklenenlerFragment.this.getContext());
            return new ItemViewHolder(layoutInflater.inflate(R.layout.icerik_listelem_liste_satiri, viewGroup, false));
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            // Keeps this holder out of RecyclerView's recycle pool, so its row view is not handed
            // to another position.
            viewHolder.setIsRecyclable(false);
            viewHolder.titleView.setText(this.items.get(position).get("Baslik"));
            // A row whose end date was NULL in the database shows the label, then ": -1", because
            // doInBackground stores "-1" for missing values.
            viewHolder.dateView.setText(SonEklenenlerFragment.this.getResources().getString(R.string.bitis_tarihi) + ": " + this.items.get(position).get("BitisTarihi"));
            // The cover value is already a full URL, built in doInBackground from
            // ApiConfig.imageBaseUrl. Glide caches it on disk and shows ic_star until the image
            // arrives.
            Glide.with(SonEklenenlerFragment.this.getContext()).load(this.items.get(position).get("KapakResmi")).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ic_star).into(viewHolder.image);

            // The listener captures the position it was bound with and reads that row's map only
            // when tapped.
            viewHolder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Intent intent = new Intent();
                    // The detail screen gets this row's id and title under the same key strings
                    // the row map uses.
                    intent.putExtra("AktuelId", items.get(position).get("AktuelId"));
                    intent.putExtra("Baslik", items.get(position).get("Baslik"));
                    intent.setClass(SonEklenenlerFragment.this.getContext(), IcerikAyrintilar_2.class);
                    SonEklenenlerFragment.this.startActivity(intent);
                }
            });
        }

        public final class ItemViewHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public TextView dateView;
            public ImageView reminderButton;
            public CardView card;
            public TextView titleView;

            public ItemViewHolder(View view) {
                super(view);
                this.image = (ImageView) view.findViewById(R.id.image);
                this.reminderButton = (ImageView) view.findViewById(R.id.hatirlatmaEkle);
                this.titleView = (TextView) view.findViewById(R.id.tvIcerikBaslik);
                this.dateView = (TextView) view.findViewById(R.id.tvBitisTarihi);
                this.card = (CardView) view.findViewById(R.id.card);
            }
        }
    }

    /**
     * Reads every aktuel row in the background and binds the result on the main thread. A progress
     * dialog the user cannot cancel stays up for the whole load, or until the view is destroyed.
     */
    final class LoadItemsTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        JSONArray itemsArray = null;
        JSONArray listArray = null;
        JSONObject headerObject = null;
        JSONObject detailObject = null;

        @Override
        protected final Void doInBackground(Void... params) {
            // Runs on a worker thread and opens its own helper; the cursor, the database and the
            // helper are all closed before returning.
            AktuelDatabase aktuelDatabase = new AktuelDatabase(getContext());
            ArrayList<HashMap<String, String>> list = new ArrayList<>();
            SQLiteDatabase database = aktuelDatabase.getReadableDatabase();
            // Rows are sorted by the EklenmeTarihi text, compared as strings, largest first.
            Cursor cursor = database.rawQuery("SELECT * FROM aktuel order by EklenmeTarihi desc ", null);
            // With an empty table the loop is skipped, and items becomes an empty list.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // Missing column values are stored as "-1"
                    HashMap<String, String> map = new HashMap<>();
                    // The indexes follow the column order in AktuelDatabase.onCreate: 0 is ID, 1
                    // is KategoriID, 2 AktuelId, 3 Baslik, 4 KapakResmi, 5 BitisTarihi and 6
                    // EklenmeTarihi. Adding or reordering columns there shifts what each index
                    // reads.
                    if (!cursor.isNull(2)) {
                        map.put(AktuelDatabase.aktuelId, cursor.getString(2));
                    } else {
                        map.put(AktuelDatabase.aktuelId, "-1");
                    }
                    if (!cursor.isNull(3)) {
                        map.put(AktuelDatabase.title, cursor.getString(3));
                    } else {
                        map.put(AktuelDatabase.title, "-1");
                    }
                    if (!cursor.isNull(4)) {
                        // A stored value "a.jpg" becomes imageBaseUrl followed by "a.jpg". A NULL
                        // cover stays "-1", with no prefix.
                        map.put(AktuelDatabase.coverImage, ApiConfig.imageBaseUrl + cursor.getString(4));
                    } else {
                        map.put(AktuelDatabase.coverImage, "-1");
                    }
                    if (!cursor.isNull(5)) {
                        map.put(AktuelDatabase.endDate, cursor.getString(5));
                    } else {
                        map.put(AktuelDatabase.endDate, "-1");
                    }
                    if (!cursor.isNull(6)) {
                        map.put(AktuelDatabase.addedDate, cursor.getString(6));
                    } else {
                        map.put(AktuelDatabase.addedDate, "-1");
                    }
                    list.add(map);
                    cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            database.close();
            // The new list is published from the worker thread; onPostExecute reads it on the main
            // thread after this method returns.
            SonEklenenlerFragment.this.items = list;
            aktuelDatabase.close();
            return null;
        }

        @Override
        protected final void onPostExecute(Void result) {
            // The dialog may already be gone if onDestroyView dismissed it.
            if (progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            // With zero rows no adapter is attached, so the list simply stays empty.
            if (SonEklenenlerFragment.this.items.size() > 0) {
                SonEklenenlerFragment.this.hasItems = true;
                ItemAdapter adapter = new ItemAdapter(getContext(), SonEklenenlerFragment.this.items);
                adapter.notifyDataSetChanged();
                SonEklenenlerFragment.this.recyclerView.setAdapter(adapter);
                SonEklenenlerFragment.this.recyclerView.setHasFixedSize(true);
                // A span count of 1 makes the grid lay out as a single vertical column.
                SonEklenenlerFragment.this.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
            }
        }

        @Override
        protected final void onPreExecute() {
            // The dialog is created and shown on the main thread before doInBackground starts.
            progressDialog = new ProgressDialog(SonEklenenlerFragment.this.getContext());
            progressDialog.setTitle(SonEklenenlerFragment.this.getResources().getString(R.string.son_eklenenler));
            progressDialog.setMessage(SonEklenenlerFragment.this.getResources().getString(R.string.lutfen_bekleyin));
            progressDialog.setProgressStyle(
                    ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            // The user cannot dismiss the dialog; only onPostExecute or onDestroyView closes it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
