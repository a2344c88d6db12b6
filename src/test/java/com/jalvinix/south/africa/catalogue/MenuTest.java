/*
 * Robolectric tests for the main screen's side menu dialog and the screens that its items open.
 * The app is started through UygulamaTesti, and started activities are opened with sonrakiEkran,
 * as the system would open them. The tests check that all seven items have labels and that the
 * share and rate intents point at the store page. They also check that the contact form refuses a
 * short subject or message and otherwise builds an email, and that the privacy and about items
 * load their pages in a WebView.
 */
package com.jalvinix.south.africa.catalogue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvinix.south.africa.catalogue.AnaSayfa.AnaSayfa;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MenuTest extends UygulamaTesti {
    /**
     * The store page for this package, expected both at the end of the share text and as the data
     * of the rate intent.
     */
    private static final String MAGAZA = "https://play.google.com/store/apps/details?id=com.jalvinix.south.africa.catalogue";

    private static Dialog menuyuAc(AnaSayfa activity) {
        // The latest dialog after tapping solMenu is taken to be the menu, and asserting that it
        // shows catches a tap that opened nothing.
        activity.findViewById(R.id.solMenu).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        return menu;
    }

    /** Taps a menu item and answers the intent it started. */
    private static Intent sec(AnaSayfa activity, Dialog menu, int id) {
        menu.findViewById(id).performClick();
        // getNextStartedActivity removes what it returns, so each call sees only the intent of its
        // own tap, or null if the item started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void solMenuYediMaddesiyleAcilir_herMaddeKendiIsiniYapar() throws Exception {
        AnaSayfa activity = anaSayfa();
        Dialog menu = menuyuAc(activity);
        // Ids are kept exactly as the layout names them.
        int[] maddeler = {R.id.indirilenler, R.id.bildirimler, R.id.tavsiyeEt, R.id.puanVer, R.id.bizeYazin, R.id.gizlilik, R.id.hakkkimizda};
        for (int id : maddeler) {
            assertFalse(((TextView) menu.findViewById(id)).getText().toString().isEmpty());
        }

        Intent tavsiye = sec(activity, menu, R.id.tavsiyeEt);
        // Sharing goes through a system chooser, and the actual send intent travels inside it as
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, tavsiye.getAction());
        String metin = ((Intent) tavsiye.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The expected shape is the app name, a space, any text, and then the store link.
        assertTrue(metin, metin.startsWith(activity.getString(R.string.app_name) + " ") && metin.endsWith(MAGAZA));

        Intent puan = sec(activity, menu, R.id.puanVer);
        assertEquals(Intent.ACTION_VIEW, puan.getAction());
        assertEquals(MAGAZA, puan.getDataString());

        assertEquals(BizeYazin.class.getName(), sec(activity, menu, R.id.bizeYazin).getComponent().getClassName());
        // The privacy and about items open the same kind of screen and differ only in the "dosya"
        // extra, as the last test shows.
        assertEquals("gizlilik", sec(activity, menu, R.id.gizlilik).getStringExtra("dosya"));
        assertEquals("hakkimizda", sec(activity, menu, R.id.hakkkimizda).getStringExtra("dosya"));

        // The notifications item starts no activity, and after it the menu is no longer showing.
        assertNull(sec(activity, menu, R.id.bildirimler));
        assertFalse(menu.isShowing());

        // The menu is opened again because it closed; the downloads item closes it too.
        menu = menuyuAc(activity);
        assertEquals(Indirilenler.class.getName(), sec(activity, menu, R.id.indirilenler).getComponent().getClassName());
        assertFalse(menu.isShowing());
    }

    @Test
    public void bizeYazinKonuVeMesajBesKarakterdenKisaysaUyarir_yoksaEpostaHazirlar() throws Exception {
        AnaSayfa anaSayfa = anaSayfa();
        menuyuAc(anaSayfa).findViewById(R.id.bizeYazin).performClick();
        Activity activity = sonrakiEkran(anaSayfa);
        EditText konu = activity.findViewById(R.id.etKonu);
        EditText mesaj = activity.findViewById(R.id.etMesaj);

        // "Soru" has only four characters, so the subject is refused even though the message is
        // long enough.
        konu.setText("Soru");
        mesaj.setText("Broşürler ne zaman yenilenir?");
        activity.findViewById(R.id.tvGonder).performClick();
        assertEquals(activity.getString(R.string.konu_basligi_kisa), uyariMesaji());

        konu.setText("Sorum var");
        // The subject now passes, but "Ne?" has three characters, so the message warning is shown
        // instead.
        mesaj.setText("Ne?");
        activity.findViewById(R.id.tvGonder).performClick();
        assertEquals(activity.getString(R.string.mesaj_cok_kisa), uyariMesaji());
        // Neither refusal started an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        mesaj.setText("Broşürler ne zaman yenilenir?");
        activity.findViewById(R.id.tvGonder).performClick();
        // The form also sends through a chooser, so the email intent is taken from its
        // EXTRA_INTENT.
        Intent eposta = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", eposta.getType());
        assertArrayEquals(new String[]{"contact@mail.example"}, eposta.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Sorum var", eposta.getStringExtra(Intent.EXTRA_SUBJECT));
        String govde = eposta.getStringExtra(Intent.EXTRA_TEXT);
        // The body is the message, a newline, any text, and then the device model and SDK level.
        assertTrue(govde, govde.startsWith("Broşürler ne zaman yenilenir?\n") && govde.endsWith(Build.MODEL + " " + Build.VERSION.SDK_INT));

        // The back control finishes the screen.
        activity.findViewById(R.id.geri).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gizlilikUzakSayfayiJavaScriptIle_hakkimizdaPaketlenmisSayfayiAcar() throws Exception {
        AnaSayfa anaSayfa = anaSayfa();
        Dialog menu = menuyuAc(anaSayfa);
        // The privacy page is remote and loads with JavaScript enabled, while the about page is a
        // bundled asset.
        menu.findViewById(R.id.gizlilik).performClick();
        Activity gizlilik = sonrakiEkran(anaSayfa);
        WebView web = gizlilik.findViewById(R.id.webView1);
        assertEquals("https://policy.example/2019/09/vertraulichkeitsvereinbarung.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals("Gizlilik", ((TextView) gizlilik.findViewById(R.id.tvBaslik)).getText().toString());
        gizlilik.findViewById(R.id.geri).performClick();
        assertTrue(gizlilik.isFinishing());

        // The test clicks the about item through the views of the menu dialog that it opened
        // first.
        menu.findViewById(R.id.hakkkimizda).performClick();
        Activity hakkimizda = sonrakiEkran(anaSayfa);
        assertEquals("file:///android_asset/hakkimizda/hakkimizda.html", shadowOf((WebView) hakkimizda.findViewById(R.id.webView1)).getLastLoadedUrl());
        assertEquals("Hakkımızda", ((TextView) hakkimizda.findViewById(R.id.tvBaslik)).getText().toString());
        // AssetManager.open throws if the asset is not packaged, so this proves that the loaded
        // file really exists.
        hakkimizda.getAssets().open("hakkimizda/hakkimizda.html").close();
    }
}
