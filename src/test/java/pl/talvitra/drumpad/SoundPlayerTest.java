package pl.talvitra.drumpad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

/** SoundPlayer and FileDownloadTask against the sample host stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SoundPlayerTest {
    static final File SAMPLES = new File("stubs/samples");
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();
    private HttpServer host;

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

    static ShadowSoundPool soundPool(SoundPlayer player) {
        return shadowOf((SoundPool) ReflectionHelpers.getField(player, "soundPool"));
    }

    private void play(SoundPlayer player, String url, float volume, float rate) throws IOException {
        player.play(new URL(url), volume, rate, new SoundPlayer.SoundPlayerListener() {
            public void onProgress(int progress) { calls.add(progress + "%"); }
            public void onPlay(int streamId) { calls.add("play " + streamId); }
            public void onError() { calls.add("error"); }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertSample(String name, File file) throws IOException {
        assertArrayEquals(Files.readAllBytes(new File(SAMPLES, name).toPath()), Files.readAllBytes(file.toPath()));
    }

    @Test
    public void firstPlayDownloadsLoadsAndPlaysLaterPlaysAtOnce() throws IOException {
        SoundPlayer player = new SoundPlayer(context);
        play(player, "http://localhost:8000/kick.wav", 0.5f, 1.5f);
        File file = new File(context.getFilesDir(), "kick.wav");
        assertSample("kick.wav", file);
        assertEquals("0%", calls.get(0));
        assertEquals(List.of("100%", "100%"), calls.subList(calls.size() - 2, calls.size()));
        // 12044 bytes in reads of at most 4096: three or more percentages between.
        assertTrue(calls.size() >= 5);

        ShadowSoundPool pool = soundPool(player);
        pool.notifyPathLoaded(file.getAbsolutePath(), true);
        calls.clear();
        play(player, "http://localhost:8000/kick.wav", 0.5f, 1.5f);
        List<ShadowSoundPool.Playback> playbacks = pool.getPathPlaybacks(file.getAbsolutePath());
        assertEquals(new ShadowSoundPool.Playback(playbacks.get(0).soundId, 1, 1, 1, 0, 1), playbacks.get(0));
        assertEquals(new ShadowSoundPool.Playback(playbacks.get(0).soundId, 0.5f, 0.5f, 1, 0, 1.5f), playbacks.get(1));
        assertEquals(List.of("play 1"), calls);
    }

    @Test
    public void failedDownloadReportsErrorAndNextPlayRetries() throws IOException {
        SoundPlayer player = new SoundPlayer(context);
        play(player, "http://localhost:8000/missing.wav", 1, 1);
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        play(player, "http://localhost:8000/missing.wav", 1, 1);
        assertEquals(List.of("0%", "100%", "error", "0%", "100%", "error"), calls);
    }

    private File download(String url) throws IOException {
        File file = new FileDownloadTask(context.getCacheDir()) {
            @Override
            protected void onProgressUpdate(Integer... values) {
                calls.add(values[0] + "%");
            }
        }.doInBackground(new URL(url));
        shadowOf(Looper.getMainLooper()).idle();
        return file;
    }

    @Test
    public void downloadSavesUnderLastSegmentFollowingRedirectsOnce() throws IOException {
        assertEquals(new File(context.getCacheDir(), "snare.wav"), download("http://localhost:8000/kits/snare.wav"));
        for (int status : new int[] {301, 302, 303}) {
            host.createContext("/moved" + status, exchange -> {
                exchange.getResponseHeaders().add("Location", "http://localhost:8000/" + (status == 303 ? "moved301" : "clap.wav"));
                exchange.sendResponseHeaders(status, -1);
                exchange.close();
            });
        }
        assertSample("clap.wav", download("http://localhost:8000/moved301"));
        assertSample("clap.wav", download("http://localhost:8000/moved302"));
        assertNull(download("http://localhost:8000/moved303"));
        assertNull(download("http://localhost:8000/missing.wav"));

        // With no length sent the body is saved with no progress.
        host.createContext("/unsized.wav", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(Files.readAllBytes(new File(SAMPLES, "tom.wav").toPath()));
            exchange.close();
        });
        calls.clear();
        assertSample("tom.wav", download("http://localhost:8000/unsized.wav"));
        assertEquals(List.of(), calls);
    }

    @Test
    public void existingFileIsReturnedWithNoRequestAndCancelOrCutLeavesNoFile() throws IOException {
        File cached = new File(context.getCacheDir(), "cached.wav");
        Files.write(cached.toPath(), new byte[] {1, 2, 3});
        assertEquals(cached, download("http://localhost:8000/cached.wav"));

        FileDownloadTask task = new FileDownloadTask(context.getCacheDir());
        task.cancel(false);
        assertNull(task.doInBackground(new URL("http://localhost:8000/hihat.wav")));
        assertFalse(new File(context.getCacheDir(), "hihat.wav").exists());

        // The connection drops after part of the body.
        host.createContext("/cut.wav", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[5000]);
            exchange.getResponseBody().flush();
            throw new IllegalStateException("cut");
        });
        assertNull(download("http://localhost:8000/cut.wav"));
        assertFalse(new File(context.getCacheDir(), "cut.wav").exists());
    }
}
