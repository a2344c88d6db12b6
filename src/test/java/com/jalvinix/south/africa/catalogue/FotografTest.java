/*
 * Robolectric tests of the photo screens: full-screen viewing, sharing through the file provider,
 * saving to public Downloads under the storage permission, and the Indirilenler list of saved
 * photos with its delete. tamEkran() walks from the main screen to the newest leaflet's second
 * photo. izinIstegineCevap answers the permission request the screen just made. kayitSayisi counts
 * rows of the inenler table, and paylasilan with icerik check the share chooser and read back the
 * shared bytes. The photo file under stubs is the expected content, so shares and saves are
 * compared byte for byte.
 */
package com.jalvinix.south.africa.catalogue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalvinix.south.africa.catalogue.AnaSayfa.AnaSayfa;
import com.jalvinix.south.africa.catalogue.database.InenlerDatabase;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class FotografTest extends UygulamaTesti {
    /**
     * Every shared URI is expected to carry this authority.
     */
    private static final String SAGLAYICI = "com.stop_n_shop.weekly.flyers.fileprovider";

    /** The phone's storage: mounted, with the public folders under its root as on a device. */
    @Before
    public void depolamaTakili() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
    }

    /** From the main screen: the newest leaflet (Bereket), its second photo full screen. */
    private IcerikTamEkran_3 tamEkran() throws Exception {
        AnaSayfa activity = anaSayfa();
        liste(activity, R.id.marketListesiRecycler).getChildAt(0).findViewById(R.id.card).performClick();
        Activity fotograflar = sonrakiEkran(activity);
        // Opens the second photo, at index 1, which the pager position is checked against later.
        liste(fotograflar, R.id.icerikRecycler).getChildAt(1).performClick();
        return (IcerikTamEkran_3) sonrakiEkran(fotograflar);
    }

    /** The user answers the permission request the screen made. */
    private static void izinIstegineCevap(Activity activity, boolean ver) {
        ShadowActivity.PermissionsRequest istek = shadowOf(activity).getLastRequestedPermission();
        // Exactly one permission, WRITE_EXTERNAL_STORAGE, must have been requested.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, istek.requestedPermissions);
        if (ver) {
            // Granting at application level makes later permission checks see the grant, as after
            // a real approval.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(istek.requestedPermissions);
        }
        // Calls the result callback directly, as the system would once the user answered the
        // dialog.
        activity.onRequestPermissionsResult(istek.requestCode, istek.requestedPermissions,
                new int[]{ver ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }

    private static long kayitSayisi() {
        InenlerDatabase db = new InenlerDatabase(RuntimeEnvironment.getApplication());
        long sayi = DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "inenler");
        db.close();
        return sayi;
    }

    /** Waits for the share chooser and answers the file it hands on. */
    private static Uri paylasilan(Activity activity) throws Exception {
        // The chooser may start after a delay, so this waits until one is queued before taking it.
        bekle(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the image intent in EXTRA_INTENT, and that intent's EXTRA_STREAM holds
        // the file URI.
        Intent gonder = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", gonder.getType());
        Uri uri = gonder.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(SAGLAYICI, uri.getAuthority());
        return uri;
    }

    private static byte[] icerik(Uri uri) throws Exception {
        // The content resolver routes the URI to the file provider, so these are the bytes a
        // receiving app would read.
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void kaydedilenFotografIndirilenlerdeGorunur_acilir_paylasilir_silinir() throws Exception {
        byte[] foto = Files.readAllBytes(Paths.get("stubs/katalog/resimler/201-2.png"));
        IcerikTamEkran_3 tamEkran = tamEkran();
        // The pager opens at the photo that was tapped.
        assertEquals(1, ((ViewPager) tamEkran.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("Bereket Yılbaşı Broşürü", ((TextView) tamEkran.findViewById(R.id.tvIcerikBaslik)).getText().toString());

        tamEkran.findViewById(R.id.paylas).performClick();
        assertArrayEquals(foto, icerik(paylasilan(tamEkran)));

        tamEkran.findViewById(R.id.kaydet).performClick();
        izinIstegineCevap(tamEkran, true);
        // Waits for both the database row and the success toast, since the save finishes in the
        // background.
        bekle(() -> kayitSayisi() == 1 && ShadowToast.getTextOfLatestToast().startsWith("Kaydedildi"));
        // The file lands in a folder named after the package under public Downloads, named after
        // the photo's entry in idList plus .jpg.
        File kayitli = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                tamEkran.getPackageName() + "/" + tamEkran.idList.get(1) + ".jpg");
        assertEquals("Kaydedildi: " + kayitli.getPath(), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(foto, Files.readAllBytes(kayitli.toPath()));

        // Saving the same photo again only shows a toast and adds no row.
        tamEkran.findViewById(R.id.kaydet).performClick();
        assertEquals("Daha önce indirilmiş", ShadowToast.getTextOfLatestToast());
        assertEquals(1, kayitSayisi());

        AnaSayfa anaSayfa = anaSayfa();
        anaSayfa.findViewById(R.id.solMenu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.indirilenler).performClick();
        Activity indirilenler = sonrakiEkran(anaSayfa);
        assertTrue(indirilenler instanceof Indirilenler);
        RecyclerView grid = liste(indirilenler, R.id.icerikRecycler);
        assertEquals(1, grid.getChildCount());

        grid.getChildAt(0).findViewById(R.id.paylas).performClick();
        assertArrayEquals(foto, icerik(paylasilan(indirilenler)));

        grid.getChildAt(0).findViewById(R.id.card).performClick();
        IcerikTamEkran_3 kayitliGoruntu = (IcerikTamEkran_3) sonrakiEkran(indirilenler);
        // Opened from downloads, the screen hides share and save and pages over the single saved
        // photo.
        assertEquals(View.INVISIBLE, kayitliGoruntu.findViewById(R.id.paylas).getVisibility());
        assertEquals(View.INVISIBLE, kayitliGoruntu.findViewById(R.id.kaydet).getVisibility());
        assertEquals(1, ((ViewPager) kayitliGoruntu.findViewById(R.id.pager)).getAdapter().getCount());

        // Delete removes the grid entry, the file and the database row.
        grid.getChildAt(0).findViewById(R.id.sil).performClick();
        bekle(() -> grid.getChildCount() == 0);
        assertFalse(kayitli.exists());
        assertEquals(0, kayitSayisi());
    }

    @Test
    public void silinenIndirmeTamEkranListesindenCikar() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        IcerikTamEkran_3 tamEkran = tamEkran();
        tamEkran.findViewById(R.id.kaydet).performClick();
        bekle(() -> kayitSayisi() == 1);
        ((ViewPager) tamEkran.findViewById(R.id.pager)).setCurrentItem(0);
        // Saving the first photo as well leaves two downloads.
        tamEkran.findViewById(R.id.kaydet).performClick();
        bekle(() -> kayitSayisi() == 2);

        Activity indirilenler = Robolectric.buildActivity(Indirilenler.class).setup().get();
        RecyclerView grid = liste(indirilenler, R.id.icerikRecycler);
        // After deleting one download, the full-screen view opened from the rest must page over
        // the remaining photo only.
        grid.getChildAt(0).findViewById(R.id.sil).performClick();
        bekle(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(R.id.card).performClick();
        ViewPager kalan = sonrakiEkran(indirilenler).findViewById(R.id.pager);
        assertEquals(1, kalan.getAdapter().getCount());
    }

    @Test
    public void kaydederkenDonenEkranBeklemeDiyalogunuKapatir_fotografYineKaydedilir() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A controller over the same intent, so recreate can be called on the screen.
        ActivityController<IcerikTamEkran_3> ekran = Robolectric.buildActivity(IcerikTamEkran_3.class, tamEkran().getIntent()).setup();
        final byte[] foto = Files.readAllBytes(Paths.get("stubs/katalog/resimler/201-2.png"));
        final CountDownLatch cevapla = new CountDownLatch(1);
        // Each response waits for the latch, keeping the download in progress while the screen
        // turns.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                cevapla.await(10, TimeUnit.SECONDS);
                return new MockResponse().setBody(new Buffer().write(foto));
            }
        });
        ekran.get().findViewById(R.id.kaydet).performClick();
        // The save shows a ProgressDialog while the download is held.
        bekle(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog bekleme = ShadowDialog.getLatestDialog();
        ekran.recreate();
        // Recreating the screen must close the wait dialog of the old one.
        assertFalse(bekleme.isShowing());

        cevapla.countDown();
        // Once released, the download still completes and stores one row.
        bekle(() -> kayitSayisi() == 1);
    }

    @Test
    public void izinVerilmezseUyariGosterilir_hicbirSeyKaydedilmez() throws Exception {
        IcerikTamEkran_3 tamEkran = tamEkran();
        tamEkran.findViewById(R.id.kaydet).performClick();
        izinIstegineCevap(tamEkran, false);
        // Denying shows the alert text from R.string.gerekli_izin, and nothing is stored.
        assertEquals(tamEkran.getString(R.string.gerekli_izin), uyariMesaji());
        assertEquals(0, kayitSayisi());

        Intent intent = new Intent(tamEkran, Indirilenler.class);
        Indirilenler indirilenler = Robolectric.buildActivity(Indirilenler.class, intent).setup().get();
        // Indirilenler asks for the permission as soon as it opens. When refused it shows the same
        // alert and sets no adapter.
        izinIstegineCevap(indirilenler, false);
        assertEquals(tamEkran.getString(R.string.gerekli_izin), uyariMesaji());
        assertNull(((RecyclerView) indirilenler.findViewById(R.id.icerikRecycler)).getAdapter());
    }

    @Test
    public void basarisizIndirmeSoylenir_kayitEklenmez() throws Exception {
        // Points the second photo at a path the server doesn't serve, so its download fails.
        katalog = katalog.replace("resimler/201-2.png", "resimler/yok.png");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        IcerikTamEkran_3 tamEkran = tamEkran();
        tamEkran.findViewById(R.id.kaydet).performClick();
        bekle(() -> ShadowToast.shownToastCount() == 1);
        // The failure toast carries the exception text of the failed request.
        assertTrue(ShadowToast.showedToast("Error!!! cz.msebera.android.httpclient.client.HttpResponseException: Client Error"));
        assertEquals(0, kayitSayisi());
    }
}
