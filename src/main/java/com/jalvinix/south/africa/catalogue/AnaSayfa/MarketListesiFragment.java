/*
 * Shows the market table as a one-column list of cards, each with a market's name and logo, and
 * opens that market's leaflet list on a tap. onViewCreated starts LoadMarketsTask. The task reads
 * every row of the local market table off the main thread into maps keyed by the MarketDatabase
 * column names, then onPostExecute hands the list to a new MarketAdapter. The adapter binds names
 * and logos through Glide and puts the category id and name into the intent it starts.
 * onDestroyView cancels the task, so a late result never binds to a view that is gone.
 */
package com.jalvinix.south.africa.catalogue.AnaSayfa;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalvinix.south.africa.catalogue.ApiConfig;
import com.jalvinix.south.africa.catalogue.IcerikListeleme_1;
import com.jalvinix.south.africa.catalogue.R;
import com.jalvinix.south.africa.catalogue.database.MarketDatabase;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the rows of the market table as clickable cards with name and logo. A tap opens
 * IcerikListeleme_1 with the market's KategoriID and KategoriAd.
 */
public final class MarketListesiFragment extends Fragment {

    /**
     * Set in onCreateView, before onViewCreated starts the load, so onPostExecute always finds it
     * assigned.
     */
    RecyclerView recyclerView;
    /**
     * Replaced on every onViewCreated; onDestroyView cancels whichever load this holds at the
     * time.
     */
    LoadMarketsTask loadMarketsTask;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_son_eklenenler, viewGroup, false);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.marketListesiRecycler);
        // A grid with a span count of 1 lays the cards out as a single column.
        this.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadMarketsTask = new LoadMarketsTask();
        loadMarketsTask.execute();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // A load still running is dropped; the next onViewCreated starts another.
        loadMarketsTask.cancel(false);
    }

    /** Reads the market table in the background and binds the rows on the main thread. */
    final class LoadMarketsTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {

        @Override
        protected final ArrayList<HashMap<String, String>> doInBackground(Void... params) {
            MarketDatabase marketDatabase = new MarketDatabase(getContext());
            SQLiteDatabase database = marketDatabase.getReadableDatabase();
            ArrayList<HashMap<String, String>> list = new ArrayList<>();
            // No selection, grouping or ordering, so every row comes back in the table's own
            // order. The three columns are then read by position 0 to 2, in the order requested
            // here.
            Cursor cursor = database.query("market", new String[]{MarketDatabase.categoryId, MarketDatabase.categoryName, MarketDatabase.marketLogo}, null, null, null, null, null);
            while (cursor.moveToNext()) {
                HashMap<String, String> map = new HashMap<>();
                map.put(MarketDatabase.categoryId, cursor.getString(0));
                map.put(MarketDatabase.categoryName, cursor.getString(1));
                // The stored logo is a path relative to the server root. For a stored
                // resimler/logo1.png the map holds imageBaseUrl followed directly by that path, so
                // the base must end with a slash.
                map.put(MarketDatabase.marketLogo, ApiConfig.imageBaseUrl + cursor.getString(2));
                list.add(map);
            }
            // Each load opens its own helper and database and closes them here. An empty table
            // gives an empty list and an adapter with no rows.
            cursor.close();
            database.close();
            marketDatabase.close();
            return list;
        }

        @Override
        protected final void onPostExecute(ArrayList<HashMap<String, String>> list) {
            // AsyncTask calls this on the main thread, and only when the task wasn't cancelled, so
            // a load cancelled in onDestroyView never touches this recyclerView.
            recyclerView.setAdapter(new MarketAdapter(list));
        }
    }

    final class MarketAdapter extends RecyclerView.Adapter<MarketAdapter.MarketViewHolder> {
        /**
         * Held as given, so the rows keep the order the query returned.
         */
        private final ArrayList<HashMap<String, String>> items;

        MarketAdapter(ArrayList<HashMap<String, String>> items) {
            this.items = items;
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        @Override
        public final MarketViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Reuses the leaflet row layout; the holder hides the parts a market row doesn't use.
            return new MarketViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.icerik_listelem_liste_satiri, viewGroup, false));
        }

        @Override
        public final void onBindViewHolder(MarketViewHolder holder, int position) {
            // Final so the click listener captures the map of the row bound at this call. Each
            // bind sets a new listener, so a recycled holder opens its current market.
            final HashMap<String, String> market = items.get(position);
            holder.titleView.setText(market.get(MarketDatabase.categoryName));
            // Glide is tied to the fragment, so loads stop with its lifecycle. The star shows
            // until the logo arrives, and DiskCacheStrategy.ALL caches both the fetched and the
            // decoded image.
            Glide.with(MarketListesiFragment.this).load(market.get(MarketDatabase.marketLogo)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ic_star).into(holder.image);
            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Intent intent = new Intent(getContext(), IcerikListeleme_1.class);
                    // The raw category id and name go along, not the logo URL, so the next screen
                    // receives only what identifies the market.
                    intent.putExtra("KategoriID", market.get(MarketDatabase.categoryId));
                    intent.putExtra("KategoriAd", market.get(MarketDatabase.categoryName));
                    startActivity(intent);
                }
            });
        }

        final class MarketViewHolder extends RecyclerView.ViewHolder {
            final ImageView image;
            final TextView titleView;
            final CardView card;

            MarketViewHolder(View view) {
                super(view);
                this.image = (ImageView) view.findViewById(R.id.image);
                this.titleView = (TextView) view.findViewById(R.id.tvIcerikBaslik);
                this.card = (CardView) view.findViewById(R.id.card);
                // A market row has no end date and no reminder.
                view.findViewById(R.id.tvBitisTarihi).setVisibility(View.GONE);
                view.findViewById(R.id.hatirlatmaEkle).setVisibility(View.GONE);
            }
        }
    }
}
