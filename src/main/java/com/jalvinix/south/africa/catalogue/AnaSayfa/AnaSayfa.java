/*
 * Main screen of the catalogue app. On creation it starts ads, fetches the push token in the
 * background and may show a rating prompt once enough launches have been counted. It then runs
 * DataSyncTask, which downloads one JSON document and, when PrefsHelper.compareDates returns -1
 * for the stored and received creation dates, empties and refills the market, aktuel and galeri
 * tables. Once the sync ends, the pager gets its two tabs, which read those stored tables. A
 * left-side menu dialog opens the other screens, and Back asks before closing. The task is kept in
 * a field so onDestroy can cancel it and close its dialog.
 */
package com.jalvinix.south.africa.catalogue.AnaSayfa;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalvinix.south.africa.catalogue.ApiConfig;
import com.jalvinix.south.africa.catalogue.BizeYazin;
import com.jalvinix.south.africa.catalogue.GizlilikHakkimizda;
import com.jalvinix.south.africa.catalogue.Indirilenler;
import com.jalvinix.south.africa.catalogue.PrefKeys;
import com.jalvinix.south.africa.catalogue.PrefsHelper;
import com.jalvinix.south.africa.catalogue.PrefsHelper.PromptNegativeClickListener;
import com.jalvinix.south.africa.catalogue.PrefsHelper.PromptNoListener;
import com.jalvinix.south.africa.catalogue.PrefsHelper.PromptPositiveClickListener;
import com.jalvinix.south.africa.catalogue.PrefsHelper.PromptYesListener;
import com.jalvinix.south.africa.catalogue.R;
import com.jalvinix.south.africa.catalogue.database.AktuelDatabase;
import com.jalvinix.south.africa.catalogue.database.GaleriDatabase;
import com.jalvinix.south.africa.catalogue.database.MarketDatabase;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnaSayfa extends AppCompatActivity {

    ArrayList<HashMap<String, String>> marketList = new ArrayList<>();

    Dialog menuDialog;
    /**
     * Filled in later by the instance-id callback in onCreate. It stays "" if that task fails or
     * has not finished yet.
     */
    String fcmToken = "";
    /**
     * Kept so onDestroy can reach both the running task and its progress dialog.
     */
    DataSyncTask dataSyncTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        MobileAds.initialize(this, getResources().getString(R.string.admobID_kullanici));

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        FirebaseMessaging.getInstance().setAutoInitEnabled(true);

        // The listener runs when the token request completes, not during onCreate. On failure it
        // only logs and returns, so fcmToken keeps its old value.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(@NonNull Task<InstanceIdResult> task) {
                if (!task.isSuccessful()) {
                    Log.w("ContentValues", "getInstanceId failed", task.getException());
                    return;
                }

                // Get new Instance ID token
                String token = task.getResult().getToken();

                // Log
                fcmToken = token;
                Log.d("token: ", token);
            }
        });


        // Set to the new launch count while the rating prompt is still pending, or to
        // "puanverildi" otherwise. It is only logged.
        String puan = "";

        // The counting runs only while the stored puanVerildi flag is exactly "0".
        if (PrefsHelper.getPref(AnaSayfa.this, String.valueOf(PrefKeys.puanVerildi)).equals("0")) {
            // Each launch adds one to the stored count. Worked example: a stored "10" becomes 11,
            // which is over the limit, so the prompt is shown.
            int iPuan = PrefsHelper.toInt(PrefsHelper.getPref(AnaSayfa.this, String.valueOf(PrefKeys.puanVer)));
            iPuan = iPuan + 1;

            // This branch does not write the count back. With "10" stored, every later launch
            // computes 11 again and shows the prompt, until the prefs are changed somewhere else.
            if (iPuan > 10) {

                AlertDialog.Builder builder = new AlertDialog.Builder(AnaSayfa.this);
                builder.setTitle(getResources().getString(R.string.puan_ver_basligi));
                builder.setIcon(R.drawable.ic_star);
                builder.setMessage(getResources().getString(R.string.puan_ver_mesaji));


                builder.setPositiveButton(getResources().getString(R.string.evet), new PromptYesListener());

                builder.setNegativeButton(getResources().getString(R.string.hayir), new PromptNoListener());
                AlertDialog dialog = builder.create();
                dialog.show();
                // With cancelling turned off, the prompt can only be closed through its two
                // buttons.
                dialog.setCancelable(false);
                // getButton is called after show(), because an AlertDialog's buttons exist only
                // once the dialog is shown. Setting a click listener straight on a button replaces
                // the builder's auto-dismissing handler, so these listeners get the dialog and
                // decide themselves when it closes.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new PromptPositiveClickListener(AnaSayfa.this, dialog));
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new PromptNegativeClickListener(AnaSayfa.this, dialog));

            } else {
                // Below the limit the count is stored. Worked example: a stored "3" becomes "4".
                PrefsHelper.setPref(AnaSayfa.this, String.valueOf(PrefKeys.puanVer), String.valueOf(iPuan));
            }

            puan = String.valueOf(iPuan);
        } else {
            puan = "puanverildi";
        }

        Log.d("puan", puan);

        // This count is reset to "0" on every creation of this screen.
        PrefsHelper.setPref(AnaSayfa.this, "reklamGosterimiToplam", "0");

        // Offline the sync asks nothing of the server and builds the tabs from the stored tables.
        dataSyncTask = new DataSyncTask();
        // Runs onPreExecute on the main thread, then doInBackground on a worker thread, then
        // onPostExecute back on the main thread.
        dataSyncTask.execute();

        // sol menu
        findViewById(R.id.solMenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new dialog is built on every tap, so each open of the menu starts from fresh
                // views and listeners.
                menuDialog = new Dialog(AnaSayfa.this, android.R.style.Theme_DeviceDefault_Light_Panel);
                menuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                menuDialog.setContentView(R.layout.sol_menu);
                Window window = menuDialog.getWindow();
                // The menu takes 70% of the current window width and its full height. Worked
                // example: a 1080 px wide window gives 756 px.
                double w = getWindow().peekDecorView().getWidth() * 0.7;
                window.setLayout((int) w, (getWindow().peekDecorView().getHeight()) * 1);

                WindowManager.LayoutParams wmlp = menuDialog.getWindow().getAttributes();
                // Pins the panel to the top-left corner. With x and y at 0 it lies flush against
                // the left edge, where the enter/exit animation slides it from.
                wmlp.gravity = Gravity.TOP | Gravity.LEFT;
                wmlp.x = 0; //x position
                wmlp.y = 0; //y position

                menuDialog.setCancelable(true);
                menuDialog.setCanceledOnTouchOutside(true);

                menuDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_soldan__gir_sagdan_cik_animation;

                // Only the Indirilenler and bildirimler entries close the menu. The other entries
                // start their screen or chooser and leave the menu open behind it.
                menuDialog.findViewById(R.id.indirilenler).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(getApplicationContext(), Indirilenler.class);
                        startActivity(i);
                        menuDialog.dismiss();
                    }
                });

                menuDialog.findViewById(R.id.bildirimler).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        menuDialog.dismiss();

                    }
                });

                menuDialog.findViewById(R.id.tavsiyeEt).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The store link is built from this app's package name, so it follows the
                        // installed build.
                        String app_link = "https://play.google.com/store/apps/details?id=" + getPackageName();
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getText(R.string.app_name) + " uygulaması ücretsiz, hemen indir \n" + app_link);
                        shareIntent.setType("text/plain");
                        startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.app_name)));
                    }
                });

                menuDialog.findViewById(R.id.puanVer).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String app_link = "https://play.google.com/store/apps/details?id=" + getPackageName();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(app_link));
                        startActivity(intent);
                    }
                });


                menuDialog.findViewById(R.id.bizeYazin).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(AnaSayfa.this, BizeYazin.class);
                        startActivity(i);
                    }
                });

                menuDialog.findViewById(R.id.gizlilik).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // GizlilikHakkimizda serves two pages. The "dosya" extra picks which one,
                        // here "gizlilik" and below "hakkimizda".
                        Intent i = new Intent();
                        i.putExtra("dosya", "gizlilik");
                        i.setClass(getApplicationContext(), GizlilikHakkimizda.class);
                        startActivity(i);
                    }
                });

                menuDialog.findViewById(R.id.hakkkimizda).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent();
                        i.putExtra("dosya", "hakkimizda");
                        i.setClass(getApplicationContext(), GizlilikHakkimizda.class);
                        startActivity(i);
                    }
                });

                menuDialog.show();

            }
        });

    }

    /**
     * Fetches and stores the catalogue off the main thread. kategoriler, aktueller and galeri hold
     * the arrays of the level currently being walked in doInBackground.
     */
    private final class DataSyncTask extends AsyncTask<Void, Void, Void> {
        JSONArray kategoriler = null;
        JSONArray aktueller = null;
        JSONArray galeri = null;
        JSONObject jsonObj = null;
        JSONObject c = null;
        ProgressDialog pDialog;


        @Override
        protected void onPreExecute() {
            // Showing progress dialog
            marketList.clear();
            // This dialog cannot be cancelled. It is dismissed only in onPostExecute or onDestroy.
            pDialog = new ProgressDialog(AnaSayfa.this);
            pDialog.setTitle(getResources().getString(R.string.market_listesi));
            pDialog.setMessage(getResources().getString(R.string.lutfen_bekleyin));
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * Whenever there is no response body string, everything below is skipped. The stored
         * tables and the stored date are then left exactly as they were.
         */
        @Override
        protected Void doInBackground(Void... arg0) {

            String olusturmaTarihi = "";
            String jsonStr;

            // Making a request to url and getting response
            try {
                String url = ApiConfig.dataUrl;
                // No network counts as no answer.
                if (!PrefsHelper.isNetworkAvailable(AnaSayfa.this)) {
                    // Thrown on purpose so the catch below handles a missing network the same way
                    // as a failed request.
                    throw new IOException("no network");
                }

                // Modern TLS suites plus a few extra ones the server may need
                List<CipherSuite> cipherSuites = new ArrayList<>();
                cipherSuites.addAll(ConnectionSpec.MODERN_TLS.cipherSuites());
                cipherSuites.add(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA);
                cipherSuites.add(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA);
                // Starts from OkHttp's MODERN_TLS spec and replaces its suite list with the
                // widened list built above.
                ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .cipherSuites(cipherSuites.toArray(new CipherSuite[0]))
                        .build();

                // A connect or write that takes more than 10 seconds, or a read that takes more
                // than 30, fails with an IOException and leads to jsonStr being null.
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(10L, TimeUnit.SECONDS)
                        .writeTimeout(10L, TimeUnit.SECONDS)
                        .readTimeout(30L, TimeUnit.SECONDS)
                        .connectionSpecs(Arrays.asList(spec, ConnectionSpec.CLEARTEXT))
                        .build();
                Request request = new Request.Builder().url(url).build();
                // execute() blocks this worker thread until the whole body has been read as a
                // string.
                jsonStr = client.newCall(request).execute().body().string();
            } catch (IOException e) {
                e.printStackTrace();
                jsonStr = null;
            }

            if (jsonStr != null) {
                try {
                    jsonObj = new JSONObject(jsonStr);
                    // Getting JSON Array node
                    olusturmaTarihi = jsonObj.getString("OlusturmaTarihi");
                    // Every "- " pair is removed before the value is compared and stored. Worked
                    // example: "A- B" becomes "AB".
                    olusturmaTarihi = olusturmaTarihi.replace("- ", "");

                    kategoriler = jsonObj.getJSONArray("Kategoriler");
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // Kategorilerin OlusturmaTarihi pref daki ile karsilastir eger yoksa ya da önceki kadar degilse datalari sifirla sonra al
                String dataOlusturmaTarihi = PrefsHelper.getPref(AnaSayfa.this, "OlusturmaTarihi");
                // Compares the date stored by the last complete load with the one just received.
                int res = PrefsHelper.compareDates(dataOlusturmaTarihi, olusturmaTarihi);
                // The tables are wiped and reloaded only when compareDates returns -1. Any other
                // result keeps the stored rows untouched.
                if(res == -1) {
                    // delete db/
                    MarketDatabase marketDatabase = new MarketDatabase(AnaSayfa.this);
                    SQLiteDatabase sqLiteDB = marketDatabase.getWritableDatabase();
                    // All three tables are emptied before any insert, so rows from the old data
                    // never mix with the new. Because market rows are rebuilt, their favoriteFlag
                    // is reset too.
                    sqLiteDB.delete("market", null, null);
                    sqLiteDB.close();
                    marketDatabase.close();

                    AktuelDatabase aktuelDatabase = new AktuelDatabase(AnaSayfa.this);
                    SQLiteDatabase sqAkDB = aktuelDatabase.getWritableDatabase();
                    sqAkDB.delete("aktuel", null, null);
                    sqAkDB.close();
                    aktuelDatabase.close();

                    GaleriDatabase galeriDatabase = new GaleriDatabase(AnaSayfa.this);
                    SQLiteDatabase sqGaDB = galeriDatabase.getWritableDatabase();
                    sqGaDB.delete("galeri", null, null);
                    sqGaDB.close();
                    galeriDatabase.close();

                    // Turns false if any category hits a JSONException. The creation date is then
                    // not saved.
                    boolean tamam = true;

                    // looping through Market
                    for (int i = 0; i < kategoriler.length(); i++) {
                        // A parse error skips the rest of this category only
                        try {
                            JSONObject kategori = kategoriler.getJSONObject(i);

                            String KategoriId = kategori.getString("KategoriId");
                            String KategoriAd = kategori.getString("KategoriAd");
                            String MarketLogo = kategori.getString("MarketLogo");


                            // Each insert opens and closes its own helper and connection. A
                            // failure part way through leaves the rows already written in place.
                            MarketDatabase database = new MarketDatabase(AnaSayfa.this);
                            SQLiteDatabase sqLiteDatabase = database.getWritableDatabase();
                            ContentValues contentValues = new ContentValues();

                            contentValues.put(MarketDatabase.categoryId, KategoriId);
                            contentValues.put(MarketDatabase.categoryName, KategoriAd);
                            contentValues.put(MarketDatabase.marketLogo, MarketLogo);
                            // Every freshly loaded market starts with favoriteFlag "hayir".
                            contentValues.put(MarketDatabase.favoriteFlag, "hayir");

                            sqLiteDatabase.insert("market", null, contentValues);

                            sqLiteDatabase.close();

                            database.close();

                            // Aktueller Start
                            // Getting JSON Array node
                            aktueller = kategori.getJSONArray("Aktueller");

                            for (int j = 0; j < aktueller.length(); j++) {
                                JSONObject aktuel = aktueller.getJSONObject(j);

                                AktuelDatabase aktuel_database = new AktuelDatabase(AnaSayfa.this);
                                String AktuelId = aktuel.getString("AktuelId");
                                // Each aktuel row takes the category id of the category that
                                // contains it. This is how aktuel rows are linked to market rows.
                                KategoriId = kategori.getString("KategoriId");
                                String Title = aktuel.getString("Baslik");
                                String CoverImage = aktuel.getString("KapakResmi");
                                String BitisTarihi = aktuel.getString("BitisTarihi");

                                // yyyyMMdd -> dd-MM-yyyy
                                if(BitisTarihi.length() == 8) {
                                    String yil = BitisTarihi.substring(0,4);
                                    Log.d("yill", yil);
                                    String ay = BitisTarihi.substring(4,6);
                                    Log.d("ay", ay);
                                    String gun = BitisTarihi.substring(6,8);
                                    Log.d("gun", gun);

                                    BitisTarihi = gun + "-" + ay + "-" + yil;
                                }

                                String EklenmeTarihi = aktuel.getString("EklenmeTarihi");

                                sqLiteDatabase = aktuel_database.getWritableDatabase();
                                contentValues = new ContentValues();

                                // Put the Aktuel values to the Database
                                contentValues.put(AktuelDatabase.aktuelId, AktuelId);
                                contentValues.put(AktuelDatabase.categoryId, KategoriId);
                                contentValues.put(AktuelDatabase.title, Title);
                                contentValues.put(AktuelDatabase.coverImage, CoverImage);
                                contentValues.put(AktuelDatabase.endDate, BitisTarihi);
                                contentValues.put(AktuelDatabase.addedDate, EklenmeTarihi);

                                sqLiteDatabase.insert("aktuel", null, contentValues);

                                sqLiteDatabase.close();

                                aktuel_database.close();
                                // Aktueller End

                                // Galeri
                                // Getting JSON Array node
                                galeri = aktuel.getJSONArray("Galeri");

                                // Each photo becomes one galeri row keyed by the id of its
                                // enclosing aktuel, which links the gallery to its leaflet.
                                for (int k = 0; k < galeri.length(); k++) {
                                    JSONObject fotograf = galeri.getJSONObject(k);

                                    GaleriDatabase galeri_database = new GaleriDatabase(AnaSayfa.this);
                                    AktuelId = aktuel.getString("AktuelId");
                                    String FotografPath = fotograf.getString("FotografPath");

                                    sqLiteDatabase = galeri_database.getWritableDatabase();
                                    contentValues = new ContentValues();

                                    // Put the Galeri values to the Database
                                    contentValues.put(GaleriDatabase.aktuelId, AktuelId);
                                    contentValues.put(GaleriDatabase.photoPath, FotografPath);


                                    sqLiteDatabase.insert("galeri", null, contentValues);

                                    sqLiteDatabase.close();

                                    galeri_database.close();
                                }

                                // Galeri end

                            }
                            //Aktueller End
                        } catch (JSONException e) {
                            // The error also drops any aktueller and photos of this category that
                            // were not yet reached. Rows inserted before it stay in place.
                            e.printStackTrace();
                            tamam = false;
                        }
                    }

                    // The new date is stored only once every row is in. A load cut short by a
                    // parse error or a killed process is done again at the next start.
                    if (tamam) {
                        PrefsHelper.setPref(AnaSayfa.this, "OlusturmaTarihi", olusturmaTarihi);
                    }
                }
            }

            return null;
        }


        /**
         * This runs on the main thread after every sync, whether it failed, was skipped or updated
         * data, so the tabs are built in every case and show whatever the tables hold.
         */
        @Override
        protected void onPostExecute(Void result) {
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();

            // The pager gets two tabs, the recently added leaflets and the market list. Each
            // fragment and its title are added at the same index before setAdapter.
            ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
            AnaSayfa.TabPagerAdapter adapter = new AnaSayfa.TabPagerAdapter(getSupportFragmentManager());
            SonEklenenlerFragment fragment = new SonEklenenlerFragment();
            String title = getResources().getString(R.string.son_eklenenler);
            adapter.fragments.add(fragment);
            adapter.titles.add(title);
            adapter.fragments.add(new MarketListesiFragment());
            adapter.titles.add(getResources().getString(R.string.market_listesi));
            // The adapter is attached only after both lists are filled, so getCount and
            // getPageTitle already see two entries.
            viewPager.setAdapter(adapter);
            TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
            // setupWithViewPager builds the tabs from the adapter's page titles, in the same order
            // as the fragments.
            tabLayout.setupWithViewPager(viewPager);

        }
    }

    /**
     * Keeps fragments and titles as parallel lists. getPageTitle reads titles by the same index as
     * getItem reads fragments, so every fragment needs its title added at the same position.
     */
    final class TabPagerAdapter extends FragmentPagerAdapter {
        final List<Fragment> fragments = new ArrayList<>();
        final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // Fragment for the given tab
        @Override
        public final Fragment getItem(int position) {
            return fragments.get(position);
        }

        // Number of tabs
        @Override
        public final int getCount() {
            return fragments.size();
        }

        // Title of the given tab
        @Override
        public final CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    @Override
    protected void onDestroy() {
        // cancel(false) does not interrupt doInBackground. A cancelled AsyncTask gets onCancelled
        // instead of onPostExecute, so its dialog has to be closed here, and no tabs are set on
        // this destroyed screen.
        super.onDestroy();
        // A sync still running keeps writing, but its dialog and tabs go with this screen; the one
        // created after a rotation runs its own sync.
        dataSyncTask.cancel(false);
        dataSyncTask.pDialog.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // Back is always caught here and the screen is never closed directly. Returning true below
        // stops the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            AlertDialog.Builder builder;

            builder = new AlertDialog.Builder(AnaSayfa.this);
            builder.setTitle(getResources().getString(R.string.uyari));
            builder.setMessage(getResources().getString(R.string.kapatmak_istiyor_musun));
            builder.setCancelable(true);
            builder.setPositiveButton(getResources().getString(R.string.evet), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Yes finishes the activity. No and cancelling just close the dialog and stay
                    // on this screen.
                    AnaSayfa.this.finish();
                    dialogInterface.cancel();
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.hayir), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();

            return true;
        }
        // All other keys get the default handling.
        return super.onKeyDown( keyCode, event );
    }

}
