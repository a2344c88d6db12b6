/*
 * Shows the photos of one item in a two-column grid, read from the local galeri table using the id
 * passed in the intent. Tapping a photo opens a full-screen viewer. The rows are copied into maps,
 * and then into two parallel lists of photo URLs and ids that are passed to the viewer with the
 * tapped position. Taps are counted in preferences so that an interstitial ad sometimes shows
 * first. Either way, the viewer opens through openFullScreen, called directly or from the ad's
 * close callback, which reads the position last stored in selectedPosition.
 */
package com.jalvinix.south.africa.catalogue;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvinix.south.africa.catalogue.database.GaleriDatabase;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.OkHttpClient;

public class IcerikAyrintilar_2 extends androidx.appcompat.app.AppCompatActivity {

    RecyclerView recyclerView;
    /**
     * Holds one map per galeri row. onCreate replaces it with the query result and shares it with
     * the grid adapter.
     */
    public ArrayList<HashMap<String, String>> itemList = new ArrayList<>();
    /**
     * photoList and idList line up index by index with itemList, so a grid position also indexes
     * both viewer lists.
     */
    private ArrayList<String> photoList = new ArrayList<>();
    private ArrayList<String> idList = new ArrayList<>();
    private OkHttpClient client = new OkHttpClient();
    /**
     * Stays "0" when the intent has no extras.
     */
    private String aktuelId = "0";
    private String baslik = "";
    InterstitialAd interstitialAd;

    boolean spareFlag = false;
    /**
     * Set on every tap before any ad is shown. openFullScreen reads it later, possibly from
     * onAdClosed after the ad has run.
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
        setContentView(R.layout.icerik_ayrintilar);

        MobileAds.initialize(this, getResources().getString(R.string.admobID_kullanici));
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // One interstitial instance is reused. It is reloaded after each close, so the next
        // qualifying tap may find an ad ready.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.gecis_kullanici));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.d("mInterstitialAd","onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.d("mInterstitialAd","onAdFailedToLoad");
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
                Log.d("mInterstitialAd","onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Log.d("mInterstitialAd","onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                Log.d("mInterstitialAd","onAdClosed");
                // Reloads for the next show, then opens the viewer so the tap that triggered the
                // ad still reaches the full-screen image.
                interstitialAd.loadAd(new AdRequest.Builder().build());
                openFullScreen();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.icerikRecycler);

        if (getIntent().getExtras() != null) {
            aktuelId =  getIntent().getExtras().getString("AktuelId");
            baslik =  getIntent().getExtras().getString("Baslik");

            TextView title = (TextView) findViewById(R.id.tvIcerikBaslik);

            if(baslik != null) {
                title.setText(baslik);
            }
        }

        GaleriDatabase db =  new GaleriDatabase(this);

        // Rows come back ordered by ID ascending, which fixes both the grid order and the index
        // passed to the viewer.
        String query = "SELECT * FROM galeri where  AktuelId =? order by ID asc ";
        SQLiteDatabase database = db.getReadableDatabase();
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(aktuelId)});
        // An empty result leaves the list empty and the grid blank.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            while (cursor.isAfterLast() == false) {

                HashMap<String, String> item = new HashMap<String, String>();
                // Columns are read by position: 0 is the id, 1 is the item id and 2 is the photo
                // path. A null in any of them is stored as "-1".
                if (!cursor.isNull(0)) {
                    item.put(GaleriDatabase.id, cursor.getString(0));
                } else {
                    item.put(GaleriDatabase.id, "-1");
                }
                if (!cursor.isNull(1)) {
                    item.put(GaleriDatabase.aktuelId, cursor.getString(1));
                } else {
                    item.put(GaleriDatabase.aktuelId, "-1");
                }
                if (!cursor.isNull(2)) {
                    // The stored path is appended to ApiConfig.BASE_URL. A null path is stored as
                    // "-1" with no prefix.
                    item.put(GaleriDatabase.photoPath, ApiConfig. BASE_URL + cursor.getString(2));
                } else {
                    item.put(GaleriDatabase.photoPath, "-1");
                }

                list.add(item);
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        database.close();
        itemList = list;
        db.close();

        // Reads by the literal keys "FotografPath" and "ID", so the lists hold real values only
        // when these match the GaleriDatabase key constants used above. A "-1" photo path is
        // copied as it is.
        for (int i = 0; i < itemList.size(); i++) {
            photoList.add(itemList.get(i).get("FotografPath"));
            idList.add(itemList.get(i).get("ID"));
        }

        GridAdapter adapter = new GridAdapter(IcerikAyrintilar_2.this, itemList);
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        // Two columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        findViewById(R.id.geri).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public final class GridAdapter extends RecyclerView.Adapter {

        private ArrayList<HashMap<String, String>> items;
        private Context context;

        public GridAdapter(final Context context, final ArrayList<HashMap<String, String>> itemsToSet) {
            this.context = context;
            items = itemsToSet;
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            final View view = LayoutInflater.from(IcerikAyrintilar_2.this).inflate(R.layout.icerik_ayrintilar_liste_satiri, parent, false);
            return new ImageViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final ImageViewHolder holders = (ImageViewHolder) holder;
            // Holders are marked non-recyclable, so each bound row keeps its own view instead of
            // being rebound to another position.
            holders.setIsRecyclable(false);

            // Glide keeps both source and decoded images in its disk cache and shows the star
            // drawable until the photo arrives.
            Glide.with(IcerikAyrintilar_2.this).load(items.get(position).get("FotografPath")).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ic_star)
                    .into(holders.image);

            holders.image.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {

                     selectedPosition = position;

                     // An interstitial is shown after every five taps, at most seven times in total
                     int reklamGosterimi = Integer.parseInt(PrefsHelper.getPref(IcerikAyrintilar_2.this, "reklamGosterimi"));
                     // Integer.parseInt requires both preference values to be decimal integer
                     // strings.
                     int toplamGosterimSayisi = Integer.parseInt(PrefsHelper.getPref(IcerikAyrintilar_2.this, "reklamGosterimiToplam"));
                     Log.d("reklamGosterimi",String.valueOf(reklamGosterimi));
                     Log.d("toplamGosterimSayisi",String.valueOf(toplamGosterimSayisi));

                     // Once seven ads have been counted, every tap opens the viewer directly.
                     // Below that cap, counter values 0 to 4 each add one and open the viewer.
                     // After five such taps the counter is 5, and the next tap shows the ad,
                     // resets the counter to 0 and raises the total.
                     if (toplamGosterimSayisi < 7) {

                         if (reklamGosterimi >= 5) {

                             if (interstitialAd.isLoaded()) {
                                 // The counter reset and the new total are saved before show(), so
                                 // both are already stored when the ad opens.
                                 PrefsHelper.setPref(IcerikAyrintilar_2.this, "reklamGosterimi", "0");
                                 toplamGosterimSayisi++;
                                 PrefsHelper.setPref(IcerikAyrintilar_2.this, "reklamGosterimiToplam", String.valueOf(toplamGosterimSayisi));
                                 interstitialAd.show();
                             } else {
                                 // With no ad loaded, the counter stays at 5, so every later tap
                                 // tries the ad again until one is ready.
                                 openFullScreen();
                             }
                         } else {
                             reklamGosterimi++;
                             PrefsHelper.setPref(IcerikAyrintilar_2.this, "reklamGosterimi", String.valueOf(reklamGosterimi));
                             openFullScreen();
                         }

                     } else {
                         openFullScreen();
                     }

                 }
            });
        }

        public final class ImageViewHolder extends RecyclerView.ViewHolder {

            public ImageView image;

            public ImageViewHolder(final View view) {
                super(view);
                image = (ImageView) view.findViewById(R.id.image);
            }
        }

    }

    /**
     * Passes the full photo and id lists together with the index in selectedPosition, so the
     * viewer receives every photo and knows which one was tapped.
     */
    public final void openFullScreen() {
        Intent intent = new Intent();
        intent.putExtra("Baslik", baslik);
        intent.putExtra("position", selectedPosition);
        intent.putStringArrayListExtra("fotografListesi", photoList);
        intent.putStringArrayListExtra("ID", idList);
        intent.setClass(getApplicationContext(), IcerikTamEkran_3.class);
        startActivity(intent);
    }

}
