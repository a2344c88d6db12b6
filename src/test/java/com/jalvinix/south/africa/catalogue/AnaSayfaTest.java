/*
 * Robolectric tests of the main screen, extending UygulamaTesti, which supplies anaSayfa, liste,
 * bekle, sonrakiEkran, the katalog body the tests rewrite and the istenenler request paths. They
 * cover the layout at start and when the catalogue sync replaces or keeps the aktuel table. They
 * also cover an offline start, turning the screen during background loads, the newest-first and
 * per-market leaflet lists, the rating prompt's timing and the back-key confirmation. aktuel()
 * reads the table straight from the database, so sync results are checked on stored rows, not on
 * screen.
 */
package com.jalvinix.south.africa.catalogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.jalvinix.south.africa.catalogue.AnaSayfa.AnaSayfa;
import com.jalvinix.south.africa.catalogue.AnaSayfa.MarketListesiFragment;
import com.jalvinix.south.africa.catalogue.database.AktuelDatabase;

import java.util.ArrayDeque;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class AnaSayfaTest extends UygulamaTesti {

    /**
     * Row numbers are child positions in the RecyclerView, so only rows that are laid out can be
     * read.
     */
    private static String metin(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static String aktuel() {
        SQLiteDatabase db = new AktuelDatabase(RuntimeEnvironment.getApplication()).getReadableDatabase();
        // Ordered by ID so the joined string is stable. Each row adds "AktuelId BitisTarihi;", the
        // form the assertions compare against.
        Cursor c = db.rawQuery("SELECT AktuelId, BitisTarihi FROM aktuel ORDER BY ID", null);
        String rows = "";
        while (c.moveToNext()) {
            rows += c.getString(0) + " " + c.getString(1) + ";";
        }
        c.close();
        db.close();
        return rows;
    }

    @Test
    public void acilistaReklamYeriMenuSekmelerVeSayfalayiciGorunur() throws Exception {
        AnaSayfa activity = anaSayfa();
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        assertTrue(activity.findViewById(R.id.solMenu).isShown());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Son Eklenenler", tabs.getTabAt(0).getText().toString());
        assertEquals("Market Listesi", tabs.getTabAt(1).getText().toString());
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
        // Starting the screen requests the catalogue from the server.
        assertTrue(istenenler.contains("/katalog.json"));
    }

    @Test
    public void senkronYeniTarihteTablolariYeniler_esitTarihteVeCevapsizSunucudaKorur() throws Exception {
        anaSayfa();
        String ilk = aktuel();
        // The first start fills the table from the default katalog, with BitisTarihi stored in
        // dd-MM-yyyy form.
        assertTrue(ilk, ilk.contains("301 20-12-2026;"));

        // A later OlusturmaTarihi with a single market and a single leaflet. The table must be
        // rebuilt to hold only leaflet 900, its yyyyMMdd end date stored as dd-MM-yyyy.
        katalog = "{\"OlusturmaTarihi\":\"16-12-2026 - 08:00:00\",\"Kategoriler\":[{\"KategoriId\":\"9\",\"KategoriAd\":\"Yeni\",\"MarketLogo\":\"l.png\","
                + "\"Aktueller\":[{\"AktuelId\":\"900\",\"Baslik\":\"Yeni broşür\",\"KapakResmi\":\"k.png\",\"BitisTarihi\":\"20261231\",\"EklenmeTarihi\":\"2026-12-16\",\"Galeri\":[]}]}]}";
        anaSayfa();
        assertEquals("900 31-12-2026;", aktuel());

        // The creation time is unchanged but the content differs. The equal time means no refresh,
        // so 901 never replaces 900.
        katalog = katalog.replace("Yeni broşür", "Aynı tarihli başka broşür").replace("\"900\"", "\"901\"");
        anaSayfa();
        assertEquals("900 31-12-2026;", aktuel());

        // nothing listens on port 1: the server gives no answer
        ApiConfig.dataUrl = "http://127.0.0.1:1/katalog.json";
        // A catalogue request that gets no answer leaves the stored rows in place, and the screen
        // still builds both tabs.
        AnaSayfa cevapsiz = anaSayfa();
        assertEquals("900 31-12-2026;", aktuel());
        assertEquals(2, ((TabLayout) cevapsiz.findViewById(R.id.tabs)).getTabCount());
    }

    @Test
    public void yarimKalanSenkronSonrakiAcilistaTamamlanir() throws Exception {
        // yeni only moves the creation time later; katalog also drops leaflet 102's cover field,
        // so the first sync stores no row for 102.
        String yeni = katalog.replace("15-12-2026 - 08:30:00", "16-12-2026 - 08:00:00");
        katalog = yeni.replace("\"KapakResmi\": \"resimler/kapak102.png\",", "");
        anaSayfa();
        assertFalse(aktuel().contains("102 "));

        // The complete catalogue arrives with the same creation time. 102 must now appear, so the
        // earlier incomplete run may not count that time as synced.
        katalog = yeni;
        anaSayfa();
        assertTrue(aktuel(), aktuel().contains("102 15-01-2027;"));
    }

    @Test
    public void agYokkenKayitliBrosurlerListelenir() throws Exception {
        anaSayfa();
        istenenler.clear();
        // Null active network info is what PrefsHelper.isNetworkAvailable reads as offline. The
        // start must then list the stored leaflets without requesting the catalogue.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        AnaSayfa cevrimdisi = anaSayfa();
        assertEquals("Bereket Yılbaşı Broşürü", metin(liste(cevrimdisi, R.id.marketListesiRecycler), 0, R.id.tvIcerikBaslik));
        assertFalse(istenenler.contains("/katalog.json"));
    }

    @Test
    public void yuklenirkenDonenEkranBeklemeDiyaloglariniKapatir_yenisiListeyiGosterir() throws Exception {
        final ArrayDeque<Runnable> arkaPlan = new ArrayDeque<>();
        // background work waits here until the test runs it
        ShadowPausedAsyncTask.overrideExecutor(arkaPlan::add);
        ActivityController<AnaSayfa> ekran = Robolectric.buildActivity(AnaSayfa.class).setup();
        // After setup the queued background work hasn't run, so the latest dialog is the sync's
        // wait dialog and it is still showing.
        Dialog senkron = ShadowDialog.getLatestDialog();
        assertTrue(senkron.isShowing());
        // the phone turns while the catalogue loads
        ekran.recreate();
        assertFalse(senkron.isShowing());

        // Runs queued background jobs one at a time, idling the looper between them, until the
        // recreated screen has a pager adapter.
        while (((ViewPager) ekran.get().findViewById(R.id.pager)).getAdapter() == null) {
            arkaPlan.poll().run();
            bekle(() -> true);
        }
        // The wait dialog of the list load, shown once the sync is done.
        Dialog liste = ShadowDialog.getLatestDialog();
        assertTrue(liste.isShowing());
        // and again while the list loads
        ekran.recreate();
        assertFalse(liste.isShowing());

        // Drains what is left in the queue, including work queued by the recreated screens, until
        // the new screen's list has rows.
        bekle(() -> {
            if (!arkaPlan.isEmpty()) {
                arkaPlan.poll().run();
            }
            RecyclerView yeni = ekran.get().findViewById(R.id.marketListesiRecycler);
            return yeni != null && yeni.getChildCount() > 0;
        });
        assertEquals("Bereket Yılbaşı Broşürü", metin(ekran.get().findViewById(R.id.marketListesiRecycler), 0, R.id.tvIcerikBaslik));
    }

    @Test
    public void sonEklenenlerEnYenidenEskiyeKartlar_dokununcaBrosurunFotograflariAcilir() throws Exception {
        AnaSayfa activity = anaSayfa();
        RecyclerView list = liste(activity, R.id.marketListesiRecycler);
        // Rows come newest first, so the newest leaflet sits at position 0 and an older one at 1.
        assertEquals("Bereket Yılbaşı Broşürü", metin(list, 0, R.id.tvIcerikBaslik));
        assertEquals("Bitiş tarihi: 28-12-2026", metin(list, 0, R.id.tvBitisTarihi));
        assertEquals("Anka Kış İndirimi", metin(list, 1, R.id.tvIcerikBaslik));
        // Waits until the first card's cover has been requested, so image loading has begun before
        // the tap.
        bekle(() -> istenenler.contains("/resimler/kapak201.png"));
        list.getChildAt(0).findViewById(R.id.card).performClick();
        // getNextStartedActivity only reads the intent the tap started; no screen is launched.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(IcerikAyrintilar_2.class.getName(), intent.getComponent().getClassName());
        assertEquals("201", intent.getStringExtra("AktuelId"));
        assertEquals("Bereket Yılbaşı Broşürü", intent.getStringExtra("Baslik"));
    }

    @Test
    public void marketSecilinceYalnizOnunBrosurleriListelenir_dokununcaFotograflariAcilir() throws Exception {
        AnaSayfa activity = anaSayfa();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        bekle(() -> ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem() == 1);
        // Tab 1's fragment. Casting its getView to RecyclerView requires the layout's root to be
        // the list itself; the default catalogue gives three markets.
        Fragment sekme = activity.getSupportFragmentManager().getFragments().get(1);
        assertTrue(sekme instanceof MarketListesiFragment);
        final RecyclerView liste = (RecyclerView) sekme.getView();
        bekle(() -> liste.getChildCount() == 3);
        assertEquals("Anka Market", metin(liste, 0, R.id.tvIcerikBaslik));
        bekle(() -> istenenler.contains("/resimler/logo1.png"));
        // The tap starts IcerikListeleme_1 with the market's KategoriID and KategoriAd.
        liste.getChildAt(0).findViewById(R.id.card).performClick();

        Activity brosurler = sonrakiEkran(activity);
        assertEquals("Anka Market", ((TextView) brosurler.findViewById(R.id.tvIcerikBaslik)).getText().toString());
        RecyclerView list = liste(brosurler, R.id.icerikRecycler);
        // Only this market's two leaflets are listed, not those of other markets.
        assertEquals(2, list.getChildCount());
        assertEquals("Anka Haftalık Fırsatlar", metin(list, 0, R.id.tvIcerikBaslik));
        assertEquals("Bitiş tarihi: 31-12-2026", metin(list, 0, R.id.tvBitisTarihi));
        assertEquals("Anka Kış İndirimi", metin(list, 1, R.id.tvIcerikBaslik));
        list.getChildAt(1).findViewById(R.id.card).performClick();

        Activity fotograflar = sonrakiEkran(brosurler);
        assertTrue(fotograflar instanceof IcerikAyrintilar_2);
        assertEquals("Anka Kış İndirimi", ((TextView) fotograflar.findViewById(R.id.tvIcerikBaslik)).getText().toString());
        assertEquals(2, liste(fotograflar, R.id.icerikRecycler).getChildCount());
    }

    /** The rating prompt on screen, or null. */
    private static AlertDialog puanIstemi(AnaSayfa activity) {
        // Looks through every dialog shown so far and matches by message text, since other dialogs
        // may be showing at the same time.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && activity.getString(R.string.puan_ver_mesaji).equals(((TextView) dialog.findViewById(android.R.id.message)).getText().toString())) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void puanIstemiOnBaslangictanSonraPuanVerilenedekCikar() throws Exception {
        // The first ten starts show no prompt; the eleventh below does.
        for (int i = 1; i <= 10; i++) {
            assertNull(puanIstemi(anaSayfa()));
        }
        AnaSayfa onBirinci = anaSayfa();
        AlertDialog istem = puanIstemi(onBirinci);
        assertNotNull(((ImageView) istem.findViewById(android.R.id.icon)).getDrawable());
        // No closes the prompt without storing anything, so the twelfth start shows it again.
        istem.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(istem.isShowing());

        AnaSayfa onIkinci = anaSayfa();
        istem = puanIstemi(onIkinci);
        // Yes behaves like PromptPositiveClickListener: it opens the store page for this package
        // and marks the app rated, so the next start shows nothing.
        istem.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(istem.isShowing());
        Intent magaza = shadowOf(onIkinci).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, magaza.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.jalvinix.south.africa.catalogue", magaza.getDataString());

        assertNull(puanIstemi(anaSayfa()));
    }

    @Test
    public void geriTusuOnayIster_evetKapatir_hayirKalir() throws Exception {
        AnaSayfa activity = anaSayfa();
        // Back opens a confirmation instead of finishing the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog soru = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.kapatmak_istiyor_musun), ((TextView) soru.findViewById(android.R.id.message)).getText().toString());
        soru.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        bekle(() -> !soru.isShowing());
        assertFalse(activity.isFinishing());

        // Back again, and Yes finishes the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        bekle(activity::isFinishing);
    }
}
