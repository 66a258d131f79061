/*
 * Downloads every category image listed in the database into an app cache folder, one URL at a
 * time, on the service's worker thread. onHandleIntent reads the URL list from DatabaseHelper and
 * passes each URL with its position to downloadCategory. downloadCategory streams the bytes to a
 * file, records the local path against that URL, and then broadcasts a "DOWNLOAD" intent with the
 * status, position and path, whether or not the copy succeeded.
 */
package com.evretor.dini.myrestaurant.Services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.evretor.dini.myrestaurant.database.DatabaseHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class CategoryDownloadService extends IntentService {

    DatabaseHelper dbHelper;
    /**
     * Holds the path of the latest file written. Because it is a field it carries over between
     * downloads, so a broadcast after an early failure reports the previous path or the initial
     * empty value.
     */
    String downloadPath = "";

    public CategoryDownloadService() {
        super("CategoryDownloadService");
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        dbHelper = new DatabaseHelper(this);
  // Gets data from the incoming Intent
        if (workIntent != null) {
            ArrayList<String> imagelist;
            imagelist = dbHelper.getCategoryImages();
            // Loops through the array of URLs and downloads each image
            for(int i = 0; i < dbHelper.countCategories(); i++) {
                // The action is tested at each position, so an intent with any other action passes
                // through the loop without downloading anything.
                if ("DOWNLOAD".equals(workIntent.getAction())) {
                    String url = imagelist.get(i);
                    Log.e("Service", url);
                    // The loop index goes out as the broadcast's index extra, so a receiver can
                    // match the result to a category position.
                    downloadCategory(url, i);
                }

            }

        }
    }

    private void downloadCategory(String categoryUrl, int pos) {

            FileOutputStream fileOutput = null;
            InputStream inputStream = null;
            // Stays "failed" unless the whole download completes
            String message = "Download failed.";

            try {
                URL url = new URL(categoryUrl);
                Log.d("ururur", categoryUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                inputStream = urlConnection.getInputStream();
                File directory = new File(getExternalCacheDir() +
                        File.separator + ".MyRestaurantApp/Category");

                if (!directory.isDirectory()) {
                    directory.mkdirs();
                }
                // The name is everything after the last slash, and the next steps turn every
                // percent sign in the whole path into an underscore. For example,
                // .../img/a%20b.png is saved as a_20b.png.
                String fileName = categoryUrl.substring(categoryUrl.lastIndexOf('/') + 1);
                downloadPath = directory.getAbsolutePath() + "/" + fileName;

                downloadPath = downloadPath.replaceAll("%", "_");

                fileOutput = new FileOutputStream(downloadPath);

                int BUFFER_SIZE = 1024;
                byte[] buffer = new byte[BUFFER_SIZE];
                int bufferLength;

                // read returns -1 at end of stream, which ends the loop, and each pass writes only
                // the bytes actually read.
                while ((bufferLength = inputStream.read(buffer)) > 0) {
                    fileOutput.write(buffer, 0, bufferLength);
                }
                fileOutput.flush();
                // Stored only once the whole image is copied.
                dbHelper.updateCategoryImagePath(downloadPath, categoryUrl);
                message = "Download completed";

            } catch (Exception e) {

                e.printStackTrace();

            } finally {
                if (fileOutput != null) {
                    try {
                        fileOutput.close();
                    } catch (IOException e1) {
                        // do nothing
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e1) {
                        // do nothing

                    }
                }

                // This runs in finally, so each URL yields one broadcast; the message stays failed
                // when any step above threw.
                Intent localIntent =
                        new Intent("DOWNLOAD")
                                // Puts the status into the Intent
                                .putExtra("message", message)
                                .putExtra("index", pos)
                                .putExtra("path", downloadPath);
                // Broadcasts the Intent
                sendBroadcast(localIntent);
            }

    }

}
