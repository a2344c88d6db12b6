/*
 * Lists the saved downloads in a two-column grid in which each card shows its image and offers
 * delete, share and open buttons. On create, the permissions library builder is given the
 * storage-write permission, and the callback body shown calls loadDownloads. loadDownloads reads
 * every row of the downloads table into maps holding an id and a path, and fills photoPaths in the
 * same order. DownloadAdapter works on that same list object, so a delete removes the entry at one
 * index from both lists, keeping card i and pager page i aligned. Tapping a card opens
 * IcerikTamEkran_3 with position -1 and the card's index as its start page.
 */
package com.jalvinix.south.africa.catalogue;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvinix.south.africa.catalogue.database.InenlerDatabase;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class Indirilenler extends AppCompatActivity {
    DownloadAdapter adapter;
    /**
     * Each map holds an id and a photo path; the code elsewhere reads them with the literal keys
     * "inen_id" and "FotografPath", so these must equal the InenlerDatabase constants used in
     * loadDownloads.
     */
    public ArrayList<HashMap<String, String>> downloads = new ArrayList<>();
    /**
     * Paths in table order, handed to the full-screen screen. Only loadDownloads fills this list,
     * and a delete takes its path out.
     */
    ArrayList<String> photoPaths = new ArrayList<>();
    RecyclerView recyclerView;

    /* Reads the saved downloads from the database and shows them in a two-column grid. */
    private void loadDownloads() {
        InenlerDatabase inenlerDatabase = new InenlerDatabase(Indirilenler.this);
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        SQLiteDatabase readableDatabase = inenlerDatabase.getReadableDatabase();
        // Reads every column; the id is then taken from column 0 and the path from column 8, so
        // this depends on the table's column order.
        Cursor cursor = readableDatabase.rawQuery("SELECT * FROM inenler", null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                HashMap<String, String> item = new HashMap<>();
                // A NULL id or path becomes the string "-1"; a delete then parses that id and
                // removes rows where inen_id = -1.
                if (cursor.isNull(0)) {
                    item.put(InenlerDatabase.inenId, "-1");
                } else {
                    item.put(InenlerDatabase.inenId, cursor.getString(0));
                }
                if (cursor.isNull(8)) {
                    item.put(InenlerDatabase.photoPath, "-1");
                } else {
                    item.put(InenlerDatabase.photoPath, cursor.getString(8));
                }
                list.add(item);
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        readableDatabase.close();
        // The adapter is later built on this same list object, so removing from it also shortens
        // the grid.
        Indirilenler.this.downloads = list;
        // photoPaths is only appended to, so it matches downloads one to one only when this runs
        // once on a fresh screen.
        for (int i = 0; i < Indirilenler.this.downloads.size(); i++) {
            Indirilenler.this.photoPaths.add(Indirilenler.this.downloads.get(i).get("FotografPath"));
            Log.d("ssssss", Indirilenler.this.downloads.get(i).get("FotografPath"));
        }
        inenlerDatabase.close();
        // With no rows, no adapter or layout manager is set and the grid stays blank.
        if (Indirilenler.this.downloads.size() > 0) {
            DownloadAdapter downloadAdapter = new DownloadAdapter(Indirilenler.this, Indirilenler.this.downloads);
            Indirilenler.this.adapter = downloadAdapter;
            Indirilenler.this.adapter.notifyDataSetChanged();
            Indirilenler.this.recyclerView.setAdapter(Indirilenler.this.adapter);
            Indirilenler.this.recyclerView.setHasFixedSize(true);
            Indirilenler.this.recyclerView.setLayoutManager(new GridLayoutManager(Indirilenler.this, 2));
        }
    }

    private void shareImage(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, Indirilenler.this.getResources().getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, "");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Opens a share chooser with a fixed title, not a string resource as the full-screen
        // screen uses.
        Indirilenler.this.startActivity(Intent.createChooser(intent, "Paylaş"));
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.sola_gidis1, R.anim.sola_gidis2);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.icerik_ayrintilar);
        MobileAds.initialize(this, getResources().getString(R.string.admobID_kullanici));
        ((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());
        this.recyclerView = (RecyclerView) findViewById(R.id.icerikRecycler);
        ((TextView) findViewById(R.id.tvIcerikBaslik)).setText(getResources().getString(R.string.indirilenler));
        findViewById(R.id.geri).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Indirilenler.this.finish();
            }
        });
        // The builder is given the permission and the rationale text; the callback's bodies either
        // load the grid or show an alert.
        new com.kcode.permissionslib.main.b_2.a_2(this).a(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .a(getResources().getString(R.string.indridiklerini_goruntule))
                .a(new com.kcode.permissionslib.main.a_2() {
                    @Override
                    public final void a() {
                        // This is the only place the grid gets filled.
                        loadDownloads();
                    }

                    @Override
                    public final void b() {
                        PrefsHelper.showAlert(Indirilenler.this, Indirilenler.this.getResources().getString(R.string.uyari), Indirilenler.this.getResources().getString(R.string.gerekli_izin));
                    }
                }).a.a();
    }

    @Override
    public void onStart() {
        super.onStart();
        overridePendingTransition(R.anim.saga_gidis1, R.anim.saga_gidis2);
    }

    public final class DownloadAdapter extends RecyclerView.Adapter {
        private Context context;
        /**
         * The same object as Indirilenler.downloads, so removals here are seen by the activity as
         * well.
         */
        ArrayList<HashMap<String, String>> items;

        public final class DownloadViewHolder extends RecyclerView.ViewHolder {
            public CardView card;
            public ImageView deleteButton;
            public ImageView image;
            public ImageView shareButton;

            public DownloadViewHolder(View view) {
                super(view);
                this.image = (ImageView) view.findViewById(R.id.image);
                this.shareButton = (ImageView) view.findViewById(R.id.paylas);
                this.deleteButton = (ImageView) view.findViewById(R.id.sil);
                this.card = (CardView) view.findViewById(R.id.card);
            }
        }

        public DownloadAdapter(Context context, ArrayList<HashMap<String, String>> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(Indirilenler.this).inflate(R.layout.indirilenler_liste_satiri, viewGroup, false);
            return new DownloadViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
            DownloadViewHolder downloadViewHolder = (DownloadViewHolder) viewHolder;
            // Holders are never reused; each bind's listeners capture i, and notifyDataSetChanged
            // after a delete rebinds the rows so that i matches the shortened list.
            downloadViewHolder.setIsRecyclable(false);
            // Loads the saved file from its path, showing a star placeholder until it is ready and
            // caching on disk.
            Glide.with(Indirilenler.this).load(this.items.get(i).get("FotografPath")).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ic_star).into(downloadViewHolder.image);
            downloadViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Deletes the file if present, then the table row by id, then the list item
                    // and its path, then refreshes the grid.
                    File file = new File(DownloadAdapter.this.items.get(i).get("FotografPath"));
                    if (file.exists()) {
                        file.delete();
                    }
                    InenlerDatabase inenlerDatabase = new InenlerDatabase(Indirilenler.this);
                    int inenId = Integer.parseInt(DownloadAdapter.this.items.get(i).get("inen_id"));
                    SQLiteDatabase writableDatabase = inenlerDatabase.getWritableDatabase();
                    // The where clause is built from the parsed int, so only that id's row is
                    // removed.
                    writableDatabase.delete("inenler", "inen_id =" + String.valueOf(inenId), null);
                    writableDatabase.close();
                    inenlerDatabase.close();
                    // Removes the same index from both lists; for example, deleting card 1 of [a,
                    // b, c] leaves [a, c], and after rebinding, c's card has i = 1 and matches
                    // page 1.
                    DownloadAdapter.this.items.remove(i);
                    Indirilenler.this.photoPaths.remove(i);
                    Indirilenler.this.adapter.notifyDataSetChanged();
                }
            });
            downloadViewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    File file = new File(DownloadAdapter.this.items.get(i).get("FotografPath"));
                    // Uses the same provider authority as the full-screen share; the saved folder
                    // must be covered by that provider's paths.
                    Uri uri = FileProvider.getUriForFile(Indirilenler.this, "com.stop_n_shop.weekly.flyers.fileprovider", file);
                    shareImage(uri);
                }
            });
            downloadViewHolder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("Baslik", Indirilenler.this.getResources().getString(R.string.indirilenler));
                    // Position -1 opens the full-screen screen with share and save hidden, at the
                    // page given as "sayfa": the tapped card's.
                    intent.putExtra("position", -1);
                    intent.putExtra("sayfa", i);
                    // Passes photoPaths itself, which deletes keep current, so page i shows the
                    // image on card i.
                    intent.putStringArrayListExtra("fotografListesi", Indirilenler.this.photoPaths);
                    intent.setClass(Indirilenler.this.getApplicationContext(), IcerikTamEkran_3.class);
                    Indirilenler.this.startActivity(intent);
                }
            });
        }

        @Override
        public final int getItemCount() {
            return this.items.size();
        }
    }
}
