/*
 * Robolectric tests for the leaflet photo grid, reached from the main screen against the catalogue
 * that UygulamaTesti serves locally. The first test checks the two-column grid and the extras that
 * a tapped photo hands to IcerikTamEkran_3. The second test drives the interstitial pacing kept in
 * the "reklamGosterimi" and "reklamGosterimiToplam" preferences, and makes ads ready through the
 * stub InterstitialAd's markLoaded(). The tap counts build on each other, so the order of the
 * steps matters.
 */
package com.jalvinix.south.africa.catalogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvinix.south.africa.catalogue.AnaSayfa.AnaSayfa;

import java.util.Arrays;

import org.junit.Test;

public class IcerikAyrintilarTest extends UygulamaTesti {

    /** Opens the newest leaflet's photos (Bereket, two photos) from the main screen. */
    private IcerikAyrintilar_2 fotograflar() throws Exception {
        AnaSayfa activity = anaSayfa();
        // sonrakiEkran rebuilds the started screen from a parcelled copy of the intent the card
        // tap sent.
        liste(activity, R.id.marketListesiRecycler).getChildAt(0).findViewById(R.id.card).performClick();
        return (IcerikAyrintilar_2) sonrakiEkran(activity);
    }

    /** Taps the first photo; answers how many screens it opened. */
    private static int dokun(IcerikAyrintilar_2 activity) throws Exception {
        liste(activity, R.id.icerikRecycler).getChildAt(0).performClick();
        // A condition that is already true still idles the main looper once, so work posted by the
        // tap runs before the counting.
        bekle(() -> true);
        int acilan = 0;
        // Each call removes the intent it returns, so the loop drains every start and the next
        // dokun counts afresh; 0 would mean the tap opened nothing.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            acilan++;
        }
        return acilan;
    }

    @Test
    public void fotograflarSiraylaIkiSutunda_dokununcaTamEkranDokunulanSiradanAcilir() throws Exception {
        IcerikAyrintilar_2 activity = fotograflar();
        RecyclerView grid = liste(activity, R.id.icerikRecycler);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, grid.getChildCount());
        // Waits until the second photo has been requested from the server, so the click comes
        // after the grid asked for its images.
        bekle(() -> istenenler.contains("/resimler/201-2.png"));
        grid.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(IcerikTamEkran_3.class.getName(), intent.getComponent().getClassName());
        // The -9 default tells a missing extra apart from a real position 0.
        assertEquals(1, intent.getIntExtra("position", -9));
        assertEquals("Bereket Yılbaşı Broşürü", intent.getStringExtra("Baslik"));
        assertEquals(Arrays.asList(ApiConfig.BASE_URL + "resimler/201-1.png", ApiConfig.BASE_URL + "resimler/201-2.png"),
                intent.getStringArrayListExtra("fotografListesi"));
        // The "ID" list has one entry for each photo, so its size matches the two URLs above.
        assertEquals(2, intent.getStringArrayListExtra("ID").size());
    }

    @Test
    public void altinciDokunustaYukluGecisReklamiGosterilir_yoksaDogrudanAcilir_enFazlaYediKez() throws Exception {
        IcerikAyrintilar_2 activity = fotograflar();
        // Taps one to five each open the viewer straight away; the assertion below shows the
        // counter at 5.
        for (int i = 1; i <= 5; i++) {
            assertEquals(1, dokun(activity));
        }
        assertEquals("5", PrefsHelper.getPref(activity, "reklamGosterimi"));

        // no interstitial loaded: the viewer opens directly and the count waits
        assertFalse(activity.interstitialAd.isLoaded());
        // A sixth tap with no ad ready still opens the viewer, and the counter stays at 5, so the
        // next tap tries again.
        assertEquals(1, dokun(activity));
        assertEquals("5", PrefsHelper.getPref(activity, "reklamGosterimi"));

        // loaded: shown, the count starts again, the viewer opens once the ad is closed
        activity.interstitialAd.markLoaded();
        // The stub's show() clears the loaded flag and reports opened, then closed, at once, so
        // the viewer still opens exactly once; the counter resets to 0 and the total becomes 1.
        assertEquals(1, dokun(activity));
        assertFalse(activity.interstitialAd.isLoaded());
        assertEquals("0", PrefsHelper.getPref(activity, "reklamGosterimi"));
        assertEquals("1", PrefsHelper.getPref(activity, "reklamGosterimiToplam"));

        // Each round brings the counter to 5 with five taps and then shows a ready ad on the
        // sixth, so rounds 2 to 7 raise the total to 7.
        for (int gosterilen = 2; gosterilen <= 7; gosterilen++) {
            for (int i = 0; i < 5; i++) {
                dokun(activity);
            }
            activity.interstitialAd.markLoaded();
            dokun(activity);
        }
        assertEquals("7", PrefsHelper.getPref(activity, "reklamGosterimiToplam"));
        // With the total at 7, the ad stays ready through six more taps, and each tap opens the
        // viewer directly.
        activity.interstitialAd.markLoaded();
        for (int i = 0; i < 6; i++) {
            assertEquals(1, dokun(activity));
        }
        assertTrue("an eighth is not shown", activity.interstitialAd.isLoaded());
        // dokun already drained every started intent, so nothing is left over.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
