/*
 * Downloads one URL into a cache directory on a background thread and returns the resulting File,
 * or null on failure. doInBackground first reuses any file already stored under the URL's last
 * path segment. Otherwise it connects with automatic redirects turned off, follows one 301, 302 or
 * 303 by hand, and streams the body to disk in 4 KB chunks while publishing percent progress.
 * Callers get the File in onPostExecute and the percentages in onProgressUpdate.
 */
package pl.talvitra.drumpad;

import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloadTask extends AsyncTask<URL, Integer, File> {
    /**
     * Directory that holds every downloaded file; it is set once by the constructor.
     */
    private final File cacheDir;

    protected File doInBackground(URL... sUrl) {
        URL url = sUrl[0];
        // The name is the text after the last '/' of the URL path, so /packs/kick.wav is cached as
        // kick.wav, and two URLs ending in the same segment share one file.
        File cacheFile = new File(cacheDir, url.getPath().substring(url.getPath().lastIndexOf('/') + 1));
        // An existing file counts as a finished download and is returned without any network
        // access.
        if(cacheFile.exists()) {
            return cacheFile;
        }

        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        try {
            Log.i(FileDownloadTask.class.getSimpleName(), "Downloading" + url.getPath());
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

            // Redirects are followed by hand below, so at most one hop is taken.
            connection.setInstanceFollowRedirects(false);
            connection.connect();
            int status = connection.getResponseCode();
            boolean redirect = false;
            if (status != HttpURLConnection.HTTP_OK) {
                if (status == HttpURLConnection.HTTP_MOVED_TEMP
                        || status == HttpURLConnection.HTTP_MOVED_PERM
                        || status == HttpURLConnection.HTTP_SEE_OTHER)
                    redirect = true;
            }
            System.out.println("Response Code ... " + status);
            if (redirect) {
                // get redirect url from "location" header field
                String newUrl = connection.getHeaderField("Location");
                // close the first connection
                connection.disconnect();
                // create new connection
                connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(newUrl).openConnection());
                connection.setInstanceFollowRedirects(false);
                connection.connect();
            }
            // After the optional redirect, any status other than 200, including a second redirect,
            // returns null before a file is created.
            if(connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.i(FileDownloadTask.class.getSimpleName(), "Response code: " + connection.getResponseCode());
                return null;
            }
            // This is -1 when the server sends no length, and then no progress is published; with
            // 2048 of 8192 bytes read, the value published is 2048 * 100 / 8192 = 25.
            int lenghtOfFile = connection.getContentLength();

            input = connection.getInputStream();
            cacheFile.createNewFile();
            output = new FileOutputStream(cacheFile);

            byte data[] = new byte[4096];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                // A cancel stops between chunks, deletes the partial file and returns null.
                if (isCancelled()) {
                    input.close();
                    cacheFile.delete();
                    return null;
                }
                total += count;
                if (lenghtOfFile > 0) {
                    publishProgress((int) (total * 100 / lenghtOfFile));
                }
                output.write(data, 0, count);
            }
            return cacheFile;
        } catch (Exception e) {
            Log.e(FileDownloadTask.class.getSimpleName(), e.getMessage());
            // The partial file is removed so that a later call does not take it for a finished
            // download through the exists() check above.
            cacheFile.delete();
            return null;
        } finally {
            // Streams are closed before the connection is disconnected, and a close failure is
            // ignored so that disconnect still runs.
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
            }

            if (connection != null)
                connection.disconnect();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public FileDownloadTask(File cacheDir) {
        this.cacheDir = cacheDir;
    }
}
