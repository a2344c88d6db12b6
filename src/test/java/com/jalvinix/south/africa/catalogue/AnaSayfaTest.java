package com.jalvinix.south.africa.catalogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.jalvinix.south.africa.catalogue.AnaSayfa.AnaSayfa;

import org.junit.Test;

public class AnaSayfaTest extends UygulamaTesti {

    @Test
    public void acilistaReklamYeriMenuSekmelerVeSayfalayiciGorunur() throws Exception {
        AnaSayfa activity = anaSayfa();
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        assertTrue(activity.findViewById(R.id.solMenu).isShown());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals("Son Eklenenler", tabs.getTabAt(0).getText().toString());
        assertEquals(tabs.getTabCount(), ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals("/katalog.json", server.takeRequest().getPath());
    }
}
