/*
 * Lists the entries of one category in a single-column grid, read from the local aktuel table
 * using the category id in the intent. Each row shows a title, an end date and a cover image.
 * Tapping a card opens the photo grid for that entry. Slide animations play on start and finish,
 * and a banner ad loads when the screen is created.
 */
package com.jalvinix.south.africa.catalogue;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvinix.south.africa.catalogue.database.AktuelDatabase;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.OkHttpClient;

public class IcerikListeleme_1 extends androidx.appcompat.app.AppCompatActivity {

    RecyclerView recyclerView;
    /**
     * onCreate replaces it with the query result. The adapter gets the same list object, so the
     * card click reads the same rows the adapter shows.
     */
    public ArrayList<HashMap<String, String>> itemList = new ArrayList<>();
    private OkHttpClient client = new OkHttpClient();
    /**
     * Stays "0" when the intent has no extras.
     */
    private String categoryId = "0";
    private String categoryName = "";
    private String spareText = "";
    private String spareLabel = "";
    private String spareValue = "";

    /**
     * Set on each card tap, just before it indexes itemList for the extras.
     */
    int selectedPosition = 0;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.sola_gidis1, R.anim.sola_gidis2);
    }

    @Override
    public void onStart() {
        super.onStart();
        overridePendingTransition(R.anim.saga_gidis1, R.anim.saga_gidis2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.icerik_listeleme);

        MobileAds.initialize(this, getResources().getString(R.string.admobID_kullanici));
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        recyclerView = (RecyclerView) findViewById(R.id.icerikRecycler);

        if (getIntent().getExtras() != null) {
            categoryId =  getIntent().getExtras().getString("KategoriID");
            categoryName =  getIntent().getExtras().getString("KategoriAd");

            TextView title = (TextView) findViewById(R.id.tvIcerikBaslik);

            // A missing KategoriAd extra leaves the title text from the layout.
            if(categoryName != null) {
                title.setText(categoryName);
            }
        }

        AktuelDatabase db =  new AktuelDatabase(this);

        // The query has no ORDER BY, so rows appear in whatever order SQLite returns them.
        String query = "SELECT * FROM aktuel where  KategoriID =? ";
        SQLiteDatabase database = db.getReadableDatabase();
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(categoryId)});
        // An empty result leaves the list empty and the grid with no rows.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            while (cursor.isAfterLast() == false) {

                HashMap<String, String> item = new HashMap<String, String>();
                // Columns 0 and 1 are not read. Columns 2 to 6 map to the item id, title, cover
                // image, end date and added date, and a null in any of them is stored as "-1".
                if (!cursor.isNull(2)) {
                    item.put(AktuelDatabase.aktuelId, cursor.getString(2));
                } else {
                    item.put(AktuelDatabase.aktuelId, "-1");
                }
                if (!cursor.isNull(3)) {
                    item.put(AktuelDatabase.title, cursor.getString(3));
                } else {
                    item.put(AktuelDatabase.title, "-1");
                }
                if (!cursor.isNull(4)) {
                    // The cover path is appended to ApiConfig.BASE_URL. A null cover is stored as
                    // "-1" with no prefix.
                    item.put(AktuelDatabase.coverImage, ApiConfig.BASE_URL + cursor.getString(4));
                } else {
                    item.put(AktuelDatabase.coverImage, "-1");
                }
                if (!cursor.isNull(5)) {
                    item.put(AktuelDatabase.endDate, cursor.getString(5));
                } else {
                    item.put(AktuelDatabase.endDate, "-1");
                }
                if (!cursor.isNull(6)) {
                    item.put(AktuelDatabase.addedDate, cursor.getString(6));
                } else {
                    item.put(AktuelDatabase.addedDate, "-1");
                }

                list.add(item);
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        // The cursor, the database handle and the helper are all closed before the adapter is
        // built, since every row is already copied into a map.
        database.close();
        itemList = list;
        db.close();

        ListAdapter adapter = new ListAdapter(IcerikListeleme_1.this, itemList);
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        // A single column, so the grid behaves as a vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));

        findViewById(R.id.geri).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public final class ListAdapter extends RecyclerView.Adapter {

        private ArrayList<HashMap<String, String>> items;
        private Context context;

        public ListAdapter(final Context context, final ArrayList<HashMap<String, String>> itemsToSet) {
            this.context = context;
            items = itemsToSet;
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            final View view = LayoutInflater.from(IcerikListeleme_1.this).inflate(R.layout.icerik_listelem_liste_satiri, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final ItemViewHolder holders = (ItemViewHolder) holder;
            // Holders are marked non-recyclable, so each row keeps its own view instead of being
            // rebound to another position.
            holders.setIsRecyclable(false);

            // The bind reads the literal keys "Baslik", "BitisTarihi" and "KapakResmi", so rows
            // show values only when these equal the AktuelDatabase key constants used to fill the
            // maps.
            holders.title.setText(items.get(position).get("Baslik"));
            // The label, ": " and the end date. A missing date appears as "-1".
            holders.endDate.setText(getResources().getString(R.string.bitis_tarihi) + ": " + items.get(position).get("BitisTarihi"));
            // Glide keeps both source and decoded images in its disk cache and shows the star
            // drawable while loading.
            Glide.with(IcerikListeleme_1.this).load(items.get(position).get("KapakResmi")).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ic_star)
                    .into(holders.image);

            holders.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    Intent i = new Intent();

                    // Reads from itemList at the tapped position. The "AktuelId" and "Baslik"
                    // extras are the exact keys IcerikAyrintilar_2 reads in onCreate to choose its
                    // rows and its title.
                    i.putExtra("AktuelId",itemList.get(selectedPosition).get("AktuelId"));
                    i.putExtra("Baslik",itemList.get(selectedPosition).get("Baslik"));
                    i.setClass(getApplicationContext(), IcerikAyrintilar_2.class);
                    startActivity(i);
                }
            });

            holders.reminderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }

        public final class ItemViewHolder extends RecyclerView.ViewHolder {

            ImageView image;
            ImageView reminderButton;
            TextView title;
            TextView endDate;
            CardView card;

            /**
             * Looks up the image, reminder icon, title, end date and card views once for each
             * holder.
             */
            public ItemViewHolder(final View view) {
                super(view);
                reminderButton = (ImageView) view.findViewById(R.id.hatirlatmaEkle);
                image = (ImageView) view.findViewById(R.id.image);
                title = (TextView) view.findViewById(R.id.tvIcerikBaslik);
                endDate = (TextView) view.findViewById(R.id.tvBitisTarihi);
                card = (CardView) view.findViewById(R.id.card);

            }
        }
    }

}
