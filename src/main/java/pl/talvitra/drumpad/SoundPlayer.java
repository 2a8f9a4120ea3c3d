/*
 * Plays audio samples addressed by URL through one SoundPool. play starts a sample right away when
 * its URL already has a sound id. Otherwise it downloads the file into the app's files directory
 * with FileDownloadTask, marking the URL as pending so repeated calls do not start a second
 * download. onPostExecute loads the file into the pool and stores the id. onLoadComplete then
 * plays it once at full volume and normal rate, so volume and rate passed to the first play are
 * not used for that sound.
 */
package pl.talvitra.drumpad;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;

public class SoundPlayer implements SoundPool.OnLoadCompleteListener {
    private SoundPool soundPool;
    /**
     * Sound id per URL, filled when a downloaded file is handed to the pool; the id is stored
     * before loading completes.
     */
    private HashMap<URL, Integer> urlToSoundId = new HashMap<>();
    /**
     * URLs with a download in progress; an entry is removed in onPostExecute whether the download
     * worked or failed.
     */
    private HashSet<URL> pendingUrls = new HashSet<>();
    private final Context context;

    public void stop(int streamId) {
        soundPool.stop(streamId);
    }

    public void setStreamVolume(int streamId, float volume) {
        soundPool.setVolume(streamId, volume, volume);
    }

    public interface SoundPlayerListener
    {
        void onProgress(int progress);
        void onPlay(int streamId);
        void onError();
    }

    public SoundPlayer(Context context) {
        this.context = context;
        // At most 10 streams play at once on the music stream.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(this);
    }

    public void play(final URL url, final float volume, final float rate, final SoundPlayerListener listener) {
        // For a URL with a known sound id, onPlay receives the stream id that SoundPool returns.
        if(urlToSoundId.containsKey(url)) {
            int streamId = soundPool.play(urlToSoundId.get(url), volume, volume, 1, 0, rate);
            if(listener != null) {
                listener.onPlay(streamId);
            }
        } else if(!pendingUrls.contains(url)) {
            pendingUrls.add(url);

            File dir = context.getFilesDir();

            if (!dir.exists()) {
                dir.mkdir();
            }

            FileDownloadTask downloadTask = new FileDownloadTask(dir) {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    if(listener != null) {
                        listener.onProgress(0);
                    }
                }

                @Override
                protected void onPostExecute(File result) {
                    super.onPostExecute(result);
                    // A null result means the download failed or was canceled; the listener gets
                    // progress 100 followed by onError, and a toast is shown.
                    if(result != null && result.exists()) {
                        int soundId = soundPool.load(result.getAbsolutePath(), 1);
                        urlToSoundId.put(url, soundId);

                        if(listener != null) {
                            listener.onProgress(100);
                        }
                    } else {
                        if(listener != null) {
                            listener.onProgress(100);
                        }
                        if(listener != null) {
                            listener.onError();
                        }
                        Toast.makeText(context, R.string.download_failed, Toast.LENGTH_SHORT).show();
                    }
                    pendingUrls.remove(url);
                }

                @Override
                protected void onProgressUpdate(Integer... progress) {
                    super.onProgressUpdate(progress);
                    if(listener != null) {
                        listener.onProgress(progress[0]);
                    }
                }

            };
            Log.i(SoundPlayer.class.getSimpleName(), "Downloading " + url);
            downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        }
    }

    public void release() {
        soundPool.release();
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // Status 0 means the sample loaded, and it is then played at full volume, priority 1, no
        // loop, and rate 1.
        if(status == 0) {
            soundPool.play(sampleId, 1, 1, 1, 0, 1f);
        }
    }
}
