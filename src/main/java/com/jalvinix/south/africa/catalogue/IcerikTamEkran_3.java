/*
 * Shows a list of image addresses or paths in a swipeable pager with share, save and back buttons,
 * starting at a page chosen by the intent. The "position" extra picks the mode: -1 hides share and
 * save, and any other value also reads the "ID" list that saving needs. Sharing fetches the
 * current image through Glide's download-only cache on a background task. It then gives the cached
 * file a random .jpg name and sends a FileProvider content URI to a share chooser. Saving goes
 * through a builder from the permissions library, given the storage-write permission, whose
 * callback body shown checks for an earlier copy and then calls downloadFile. downloadFile streams
 * the image with the async HTTP client, copies it into a folder under the public Downloads
 * directory and inserts its path into the downloads table.
 */
package com.jalvinix.south.africa.catalogue;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.HttpContext;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.HttpGet;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;
import com.jalvinix.south.africa.catalogue.database.InenlerDatabase;
import com.jalvinix.south.africa.catalogue.helper.PhotoPagerAdapter;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class IcerikTamEkran_3 extends AppCompatActivity {
    ViewPager pager;
    private PhotoPagerAdapter pagerAdapter;
    /**
     * Replaced in onCreate by the "fotografListesi" extra; the pager's current page number is used
     * directly as an index into it, so it must line up with the adapter's pages, which are built
     * from the same extra.
     */
    private ArrayList<String> photoList = new ArrayList<>();
    /**
     * Names for saved files, one per page, read from the "ID" extra only when position is not -1;
     * the save path reads it at the current page, so it must be at least as long as photoList.
     */
    ArrayList<String> idList = new ArrayList<>();
    /**
     * getInt gives 0 when the "position" key is absent, which takes the normal branch and not the
     * -1 branch.
     */
    private int position = 0;
    /** The wait dialog of a save in progress, closed with the screen. */
    ProgressDialog indirmeDialog;

    /* Downloads the image at the given url into directory/fileName and records it in the downloads table. */
    private void downloadFile(String url, final String directory, final String fileName) {
        // A fresh client for each save; it supplies the HTTP client, context, thread pool and URL
        // settings used to build and run the request below.
        AsyncHttpClient client = new AsyncHttpClient();
        // The handler is built with this screen as its context; the library downloads the body
        // into a temporary File, which onSuccess then copies.
        ResponseHandlerInterface handler = new FileAsyncHttpResponseHandler(IcerikTamEkran_3.this) {
            ProgressDialog progressDialog;
            /** Set once the copy and its row are written. */
            boolean kaydedildi = false;

            @Override
            public final void onStart() {
                // Not cancelable, and only the dismiss in onFinish() below or onDestroy closes it.
                this.progressDialog = new ProgressDialog(IcerikTamEkran_3.this);
                // Kept on the activity as well, so that onDestroy can dismiss it if the screen
                // closes while the save is still running.
                IcerikTamEkran_3.this.indirmeDialog = this.progressDialog;
                this.progressDialog.setTitle(IcerikTamEkran_3.this.getResources().getString(R.string.lutfen_bekleyin));
                this.progressDialog.setMessage(IcerikTamEkran_3.this.getResources().getString(R.string.indiriliyor));
                this.progressDialog.setIndeterminate(false);
                this.progressDialog.setCancelable(false);
                this.progressDialog.show();
            }

            @Override
            public final void onSuccess(int statusCode, Header[] headers, File file) {
                Log.d("indirme", "başarılı");
                Log.d("indirme", directory + fileName);
                Log.d("statusCode", String.valueOf(statusCode));
                // The lasting copy goes into the target folder under the given name; the temporary
                // download file is only read from.
                File copy = new File(directory, fileName);
                try (FileOutputStream fileOutputStream = new FileOutputStream(copy);
                     FileInputStream fileInputStream = new FileInputStream(file)) {
                    // The whole download is held in one array sized from the file length, which is
                    // cast to int; for example, a 350 KB image gives a 358,400-byte buffer that is
                    // written out in a single call.
                    byte[] bytes = new byte[((int) file.length())];
                    fileInputStream.read(bytes);
                    fileInputStream.close();
                    fileOutputStream.write(bytes);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    InenlerDatabase inenlerDatabase = new InenlerDatabase(IcerikTamEkran_3.this);
                    // Stored in the form directory + "/" + name, for example
                    // "<Downloads>/<package>/1234.jpg", the same path that the save button
                    // rebuilds when it checks for an earlier copy.
                    String path = directory + "/" + fileName;
                    SQLiteDatabase writableDatabase = inenlerDatabase.getWritableDatabase();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(InenlerDatabase.photoPath, path);
                    // Only the photo path column is set, so the row's other columns take their
                    // defaults; the downloads screen later reads this path back from column 8.
                    writableDatabase.insert("inenler", null, contentValues);
                    writableDatabase.close();
                    inenlerDatabase.close();
                    // Set only after the row is inserted, so an IOException at any earlier step
                    // leaves it false and the toast in onFinish is skipped.
                    this.kaydedildi = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(IcerikTamEkran_3.this.getApplicationContext(), "Error!!! " + e, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public final void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                // On a failed request nothing is written and kaydedildi stays false, so this toast
                // is the only message shown.
                Toast.makeText(IcerikTamEkran_3.this.getApplicationContext(), "Error!!! " + throwable, Toast.LENGTH_LONG).show();
            }

            @Override
            public final void onFinish() {
                // Runs after onSuccess or onFailure, so the dialog opened in onStart closes on
                // both paths.
                this.progressDialog.dismiss();
                // Only after a save that worked. The "saved" string is followed directly by the
                // full path, with no separator.
                if (this.kaydedildi) {
                    Toast.makeText(IcerikTamEkran_3.this, IcerikTamEkran_3.this.getResources().getString(R.string.kaydedildi) + directory + "/" + fileName, Toast.LENGTH_LONG).show();
                }
            }
        };
        DefaultHttpClient httpClient = (DefaultHttpClient) client.getHttpClient();
        HttpContext httpContext = client.getHttpContext();
        // A GET built with null parameters, so no query string is added to the URL; the client's
        // URL-encoding setting is still applied.
        HttpUriRequest request = new HttpGet(AsyncHttpClient.getUrlWithQueryString(client.isUrlEncodingEnabled(), url, null));
        // Same guard as the library's own request path: a handler in synchronous mode that does
        // not use the pool thread cannot be run from this thread pool.
        if (handler.getUseSynchronousMode() && !handler.getUsePoolThread()) {
            throw new IllegalArgumentException("Synchronous ResponseHandler used in AsyncHttpClient. You should create your response handler in a looper thread or use SyncHttpClient instead.");
        }
        handler.setRequestHeaders(request.getAllHeaders());
        handler.setRequestURI(request.getURI());
        AsyncHttpRequest asyncRequest = new AsyncHttpRequest(httpClient, httpContext, request, handler);
        // Runs the request on the client's pool thread; the callbacks above are then delivered
        // back through the handler.
        client.getThreadPool().submit(asyncRequest);
        new RequestHandle(asyncRequest);
    }

    /**
     * An inner class, so onPostExecute can reach this activity's resources and FileProvider
     * context.
     */
    final class ShareImageTask extends AsyncTask<String, Void, File> {
        private final Context context;

        ShareImageTask(Context context) {
            this.context = context;
        }

        private File downloadImage(String... urls) {
            String url = urls[0];
            try {
                RequestBuilder<File> requestBuilder = GlideApp.with(this.context).downloadOnly().load(url);
                // submit().get() blocks until Glide has the file, which is why this runs in
                // doInBackground and not on the main thread.
                return requestBuilder.submit().get();
            } catch (Exception e) {
                // Any error yields null, and onPostExecute then does nothing.
                return null;
            }
        }

        @Override
        protected final File doInBackground(String... urls) {
            return downloadImage(urls);
        }

        @Override
        protected final void onPostExecute(File file) {
            if (file != null) {
                Log.d("result", String.valueOf(file));
                String name = file.getName();
                File parentFile = file.getParentFile();
                Random random = new Random();
                // Always seven digits, from 1000000 to 9999999; for example, nextInt returning
                // 234567 gives 1234567 and the file name "1234567h.jpg".
                int number = random.nextInt(9000000) + 1000000;
                File cachedFile = new File(parentFile, name);
                File renamedFile = new File(parentFile, number + "h.jpg");
                // Gives the cached file a .jpg name in the same folder; the share below uses
                // renamedFile.
                cachedFile.renameTo(renamedFile);
                Log.d("result", String.valueOf(renamedFile));
                // The authority string must match a FileProvider declared in the manifest, and the
                // cache folder must be covered by that provider's paths, or getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(IcerikTamEkran_3.this, "com.stop_n_shop.weekly.flyers.fileprovider", renamedFile);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_SUBJECT, IcerikTamEkran_3.this.getResources().getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, "");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // Started from the task's context, which is this activity, so no new-task flag is
                // needed.
                this.context.startActivity(Intent.createChooser(intent, IcerikTamEkran_3.this.getResources().getString(R.string.paylas)));
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        PhotoPagerAdapter adapter;
        super.onCreate(bundle);
        setContentView(R.layout.icerik_tam_ekran);
        // Initialises ads with the app id from resources before the banner on the next line loads
        // its request.
        MobileAds.initialize(this, getResources().getString(R.string.admobID_kullanici));
        ((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());
        this.pager = (ViewPager) findViewById(R.id.pager);
        if (getIntent().getExtras() != null) {
            TextView title = (TextView) findViewById(R.id.tvIcerikBaslik);
            ImageView shareButton = (ImageView) findViewById(R.id.paylas);
            ImageView saveButton = (ImageView) findViewById(R.id.kaydet);
            // The title is set only when "Baslik" is present; otherwise the layout's own text
            // stays.
            if (getIntent().getExtras().getString("Baslik") != null) {
                title.setText(getIntent().getExtras().getString("Baslik"));
            }
            this.photoList = getIntent().getExtras().getStringArrayList("fotografListesi");
            this.position = getIntent().getExtras().getInt("position");
            // Pages start at the "sayfa" extra here, and idList is not filled. The save path
            // indexes idList, so the buttons are hidden.
            if (this.position == -1) {
                adapter = new PhotoPagerAdapter(this, getIntent().getExtras().getStringArrayList("fotografListesi"));
                this.pagerAdapter = adapter;
                this.pager.setAdapter(adapter);
                // An absent "sayfa" extra opens the first page.
                this.pager.setCurrentItem(getIntent().getIntExtra("sayfa", 0));
                shareButton.setVisibility(View.INVISIBLE);
                saveButton.setVisibility(View.INVISIBLE);
            } else {
                // The default is the value already read from the same key, so page always equals
                // position.
                int page = getIntent().getIntExtra("position", this.position);
                adapter = new PhotoPagerAdapter(this, getIntent().getExtras().getStringArrayList("fotografListesi"));
                this.pagerAdapter = adapter;
                this.pager.setAdapter(adapter);
                this.pager.setCurrentItem(page);
                this.idList = getIntent().getExtras().getStringArrayList("ID");
            }
        }
        findViewById(R.id.paylas).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Log.d("posizyonu", String.valueOf(pager.getCurrentItem()));
                // Shares the image for the page showing at the moment of the tap.
                new ShareImageTask(IcerikTamEkran_3.this).execute(photoList.get(IcerikTamEkran_3.this.pager.getCurrentItem()));
            }
        });
        findViewById(R.id.kaydet).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Log.d("posizyonu", String.valueOf(pager.getCurrentItem()));
                final String url = photoList.get(IcerikTamEkran_3.this.pager.getCurrentItem());
                new com.kcode.permissionslib.main.b_2.a_2(IcerikTamEkran_3.this)
                        .a(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                        .a(IcerikTamEkran_3.this.getResources().getString(R.string.indirme_izni))
                        .a(new com.kcode.permissionslib.main.a_2() {
                            @Override
                            public final void a() {
                                // Nothing happens unless PrefsHelper.canDownload returns true for
                                // this screen.
                                if (PrefsHelper.canDownload(IcerikTamEkran_3.this)) {
                                    // The folder is named after the package inside the public
                                    // Downloads directory; mkdirs also creates any missing parent
                                    // folders.
                                    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + IcerikTamEkran_3.this.getApplicationContext().getPackageName() + "/");
                                    if (!file.exists()) {
                                        file.mkdirs();
                                    }
                                    String id = idList.get(pager.getCurrentItem());
                                    // A file "<id>.jpg" already present means this page was saved
                                    // before, so a toast is shown and no second download starts.
                                    if (new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + IcerikTamEkran_3.this.getApplicationContext().getPackageName() + "/" + id + ".jpg").exists()) {
                                        Toast.makeText(IcerikTamEkran_3.this, "Daha önce indirilmiş", Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    // String.valueOf(file) gives the folder path without its
                                    // trailing slash, so downloadFile's directory + "/" + name
                                    // produces a single separator.
                                    downloadFile(url, String.valueOf(file), id + ".jpg");
                                }
                            }

                            @Override
                            public final void b() {
                                // Shows an alert using the warning title and the
                                // required-permission text.
                                PrefsHelper.showAlert(IcerikTamEkran_3.this, IcerikTamEkran_3.this.getResources().getString(R.string.uyari), IcerikTamEkran_3.this.getResources().getString(R.string.gerekli_izin));
                            }
                        }).a
                        .a();
            }
        });
        findViewById(R.id.geri).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                IcerikTamEkran_3.this.finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so that the slide-left animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.sola_gidis1, R.anim.sola_gidis2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A save still running finishes, without the dialog of this screen.
        if (indirmeDialog != null) {
            // Closing the dialog here keeps its window from outliving the activity while a save is
            // still running.
            indirmeDialog.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applied on every onStart, including when the screen returns from the share chooser.
        overridePendingTransition(R.anim.saga_gidis1, R.anim.saga_gidis2);
    }
}
