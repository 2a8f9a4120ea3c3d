package pl.talvitra.drumpad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.SoundPool;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SoundPlayerTest {
    static final File SAMPLES = new File("stubs/samples");
    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer host;

    static class Listener implements SoundPlayer.SoundPlayerListener {
        final List<Integer> progress = new ArrayList<>();
        final List<Integer> streams = new ArrayList<>();
        int errors;

        public void onProgress(int value) { progress.add(value); }
        public void onPlay(int streamId) { streams.add(streamId); }
        public void onError() { errors++; }
    }

    @Before
    public void startHost() throws IOException {
        host = SampleHost.start(SAMPLES);
        // Downloads run in place; their results still arrive through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopHost() {
        host.stop(0);
    }

    private static byte[] sample(String name) throws IOException {
        return Files.readAllBytes(new File(SAMPLES, name).toPath());
    }

    @Test
    public void firstPlayDownloadsLoadsAndPlaysLaterPlaysAtOnce() throws IOException {
        SoundPlayer player = new SoundPlayer(context);
        Listener listener = new Listener();
        URL url = new URL("http://localhost:8000/kick.wav");
        player.play(url, 0.5f, 1.5f, listener);
        shadowOf(Looper.getMainLooper()).idle();

        File file = new File(context.getFilesDir(), "kick.wav");
        assertArrayEquals(sample("kick.wav"), Files.readAllBytes(file.toPath()));
        assertEquals(0, (int) listener.progress.get(0));
        assertEquals(100, (int) listener.progress.get(listener.progress.size() - 1));
        assertTrue(listener.streams.isEmpty());

        ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getField(player, "soundPool"));
        pool.notifyPathLoaded(file.getAbsolutePath(), true);
        assertEquals(1f, pool.getPathPlaybacks(file.getAbsolutePath()).get(0).leftVolume, 0f);

        player.play(url, 0.5f, 1.5f, listener);
        ShadowSoundPool.Playback second = pool.getPathPlaybacks(file.getAbsolutePath()).get(1);
        assertEquals(0.5f, second.leftVolume, 0f);
        assertEquals(1.5f, second.rate, 0f);
        assertEquals(1, listener.streams.size());
    }

    @Test
    public void failedDownloadReportsErrorAndNextPlayRetries() throws IOException {
        SoundPlayer player = new SoundPlayer(context);
        Listener listener = new Listener();
        URL url = new URL("http://localhost:8000/missing.wav");
        player.play(url, 1, 1, listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, listener.errors);
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());

        player.play(url, 1, 1, listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, listener.errors);
    }

    private File download(String url, List<Integer> progress) throws IOException {
        File result = new FileDownloadTask(context.getCacheDir()) {
            @Override
            protected void onProgressUpdate(Integer... values) {
                progress.add(values[0]);
            }
        }.doInBackground(new URL(url));
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    @Test
    public void downloadSavesUnderLastSegmentWithProgress() throws IOException {
        List<Integer> progress = new ArrayList<>();
        File file = download("http://localhost:8000/kits/snare.wav", progress);
        assertEquals(new File(context.getCacheDir(), "snare.wav"), file);
        assertArrayEquals(sample("snare.wav"), Files.readAllBytes(file.toPath()));
        assertTrue(progress.size() > 1);
        assertEquals(100, (int) progress.get(progress.size() - 1));

        // With no length sent the file is saved with no progress.
        host.createContext("/unsized.wav", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(sample("tom.wav"));
            exchange.close();
        });
        progress.clear();
        assertArrayEquals(sample("tom.wav"), Files.readAllBytes(download("http://localhost:8000/unsized.wav", progress).toPath()));
        assertTrue(progress.isEmpty());
    }

    @Test
    public void redirectsAreFollowedOnceAndOtherStatusesFail() throws IOException {
        for (int status : new int[] {301, 302, 303}) {
            host.createContext("/moved" + status, exchange -> {
                exchange.getResponseHeaders().add("Location", "http://localhost:8000/clap.wav");
                exchange.sendResponseHeaders(status, -1);
                exchange.close();
            });
            File file = download("http://localhost:8000/moved" + status, new ArrayList<>());
            assertArrayEquals(sample("clap.wav"), Files.readAllBytes(file.toPath()));
        }
        host.createContext("/again", exchange -> {
            exchange.getResponseHeaders().add("Location", "http://localhost:8000/moved301");
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        assertNull(download("http://localhost:8000/again", new ArrayList<>()));
        assertNull(download("http://localhost:8000/missing.wav", new ArrayList<>()));
    }

    @Test
    public void existingFileIsReturnedWithNoRequestAndCancelReturnsNull() throws IOException {
        host.stop(0);
        File cached = new File(context.getCacheDir(), "cached.wav");
        Files.write(cached.toPath(), new byte[] {1, 2, 3});
        assertEquals(cached, download("http://localhost:8000/cached.wav", new ArrayList<>()));

        host = SampleHost.start(SAMPLES);
        FileDownloadTask task = new FileDownloadTask(context.getCacheDir());
        task.cancel(false);
        assertNull(task.doInBackground(new URL("http://localhost:8000/hihat.wav")));
    }
}
