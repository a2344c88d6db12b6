/*
 * Base class for the Robolectric tests. Before each test it starts a MockWebServer on a free local
 * port, serves the catalogue JSON and files from stubs/katalog, records every requested path, and
 * points the ApiConfig URLs at the server. After each test it shuts the server down and tears
 * Glide down. Its helpers run the main looper until a condition holds, start the launcher screen,
 * wait for list rows, open started screens from a parcelled copy of their intent, and read the
 * text of an alert.
 */
package com.jalvinix.south.africa.catalogue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.jalvinix.south.africa.catalogue.AnaSayfa.AnaSayfa;

import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Serves the stub catalogue (stubs/katalog) on 127.0.0.1 and starts the app as a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class UygulamaTesti {
    /**
     * A new server is started for each test.
     */
    protected MockWebServer server;
    /** The catalogue JSON served. */
    protected String katalog;
    /** The paths asked of the server. */
    protected final Set<String> istenenler = ConcurrentHashMap.newKeySet();

    @Before
    public void sunucuyuBaslat() throws Exception {
        // dispatch reads this field on every request, so a test can replace katalog before the app
        // fetches it.
        katalog = new String(Files.readAllBytes(Paths.get("stubs/katalog/katalog.json")), StandardCharsets.UTF_8);
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // This runs on a server thread while the test thread reads the set in bekle, which
                // is why the set is concurrent; the path is recorded even if it later gets a 404.
                istenenler.add(request.getPath());
                // The leading slash is dropped so the path resolves under stubs/katalog, and any
                // query string stays in it.
                String path = request.getPath().substring(1);
                if (path.equals("katalog.json")) {
                    return new MockResponse().setBody(katalog);
                }
                // Any other path is treated as a file under stubs/katalog, and a missing or
                // unreadable file answers 404.
                File file = new File("stubs/katalog", path);
                try {
                    return new MockResponse().setBody(new Buffer().write(Files.readAllBytes(file.toPath())));
                } catch (Exception e) {
                    return new MockResponse().setResponseCode(404);
                }
            }
        });
        // Port 0 lets the system pick a free port on the loopback address.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // The URL ends with a slash, so BASE_URL + "resimler/201-1.png" forms a full address, and
        // these static fields must be set before any activity starts.
        ApiConfig.BASE_URL = server.url("/").toString();
        ApiConfig.imageBaseUrl = ApiConfig.BASE_URL;
        ApiConfig.dataUrl = ApiConfig.BASE_URL + "katalog.json";
    }

    @After
    public void sunucuyuKapat() throws Exception {
        server.shutdown();
        // Glide keeps this test's cache folder otherwise
        Glide.tearDown();
    }

    /** Lets the main thread run until the condition holds. */
    protected static void bekle(BooleanSupplier kosul) throws InterruptedException {
        // Waiting ends with an AssertionError after 20 seconds.
        long son = System.currentTimeMillis() + 20000;
        while (!kosul.getAsBoolean()) {
            if (System.currentTimeMillis() > son) {
                throw new AssertionError("zaman aşımı");
            }
            // Idling runs the tasks posted to the main thread, and the sleep gives background
            // threads, such as network calls, time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // There is one last idle even when the condition held at once, so work posted meanwhile
        // runs before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the launcher activity and waits for the sync to build the tabs. */
    protected AnaSayfa anaSayfa() throws InterruptedException {
        // Uses the launch intent, so the activity gets the same intent it would get from the
        // launcher.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() takes the activity through create, start and resume.
        final AnaSayfa activity = (AnaSayfa) Robolectric.buildActivity(AnaSayfa.class, launcher).setup().get();
        // The pager gets its adapter only once the tabs have been built.
        bekle(() -> ((ViewPager) activity.findViewById(R.id.pager)).getAdapter() != null);
        return activity;
    }

    /** Waits until the list with this id shows rows, and returns it. */
    protected static RecyclerView liste(final Activity activity, final int id) throws InterruptedException {
        // The view may not exist yet, so it is checked for null before the cast.
        bekle(() -> activity.findViewById(id) != null && ((RecyclerView) activity.findViewById(id)).getChildCount() > 0);
        return activity.findViewById(id);
    }

    /** Opens the screen that this one started, as the system would. */
    protected static Activity sonrakiEkran(Activity activity) throws Exception {
        // the system hands the screen a copy of the intent, not the lists in it
        Parcel parcel = Parcel.obtain();
        // The intent is popped from the activity's started list; if nothing was started, this
        // throws NullPointerException.
        shadowOf(activity).getNextStartedActivity().writeToParcel(parcel, 0);
        // The parcel is rewound before it is read back.
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The intent must name a component, because its class name picks the activity to build.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** The message of the alert on screen, or null. */
    protected static String uyariMesaji() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is showing counts, and its text is read from android.R.id.message,
        // where an AlertDialog puts it.
        return dialog.isShowing() ? ((TextView) dialog.findViewById(android.R.id.message)).getText().toString() : null;
    }
}
