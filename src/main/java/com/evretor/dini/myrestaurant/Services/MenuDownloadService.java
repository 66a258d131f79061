/*
 * Downloads the two images of every menu item in the category named by the "catID" extra into
 * local folders and records their paths in the database. onHandleIntent walks the two URL lists
 * from DatabaseHelper in parallel by index, handing the first URL to downloadImage and the second
 * to downloadFile. downloadImage also writes a 100-pixel-high JPEG thumbnail beside the image and
 * stores the image path, but sends no broadcast. downloadFile stores the second path and
 * broadcasts a "DOWNLOAD" intent with its status. Both methods write the shared imagePath field,
 * so it holds whichever file was saved last.
 */
package com.evretor.dini.myrestaurant.Services;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.evretor.dini.myrestaurant.database.DatabaseHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class MenuDownloadService extends IntentService {

    DatabaseHelper dbHelper;
    /**
     * imagePath is reassigned by both download methods and thumbPath by downloadImage, and each
     * call recomputes them before use.
     */
    String imagePath, thumbPath;
    /**
     * Keeps the thumbnail decoded back from its JPEG bytes by the latest downloadImage that
     * reached that step.
     */
    Bitmap thumbnailBitmap;

    public MenuDownloadService() {
        super("MenuDownloadService");
        imagePath = "";
        thumbPath = "";
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        dbHelper = new DatabaseHelper(this);
        // Gets data from the incoming Intent
        String localCategoryID = workIntent.getStringExtra("catID");
        // Both lists are read for the same category and are paired by position in the loop below.
        ArrayList<String> menuimage1list = dbHelper.getMenuImage1List(localCategoryID);
        ArrayList<String> menuimage2list = dbHelper.getMenuImage2List(localCategoryID);

        // Loops through the array of URLs and downloads each image
        for(int i = 0; i < menuimage1list.size(); i++) {
            if (workIntent != null && "DOWNLOAD".equals(workIntent.getAction())) {
                String url1 = menuimage1list.get(i);
                String url2 = menuimage2list.get(i);
                Log.e("Service", url1);
                // The first image, including its thumbnail, finishes before the second download
                // starts, since both calls run in order on the worker thread.
                downloadImage(url1);
                downloadFile(url2);
            }

        }
    }

    /**
     * Copies the image at imageUrl into the Menu folder of the external cache and derives a
     * thumbnail from the saved file. It then stores the image path through updateMenuImage1Path. A
     * failure before that call leaves the database unchanged and is only printed.
     */
    private void downloadImage(String imageUrl) {

        FileOutputStream fileOutput = null;
        InputStream inputStream = null;

        try {
            Log.d("ururur", imageUrl);
            URL url = new URL(imageUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoInput(true);
            urlConnection.connect();
            inputStream = urlConnection.getInputStream();

            File directory = new File(getExternalCacheDir() +
                    File.separator + ".MyRestaurantApp/Menu");

            if (!directory.isDirectory()) {
                directory.mkdirs();
            }
            String fileName = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
            imagePath = directory.getAbsolutePath() + "/" + fileName;
            imagePath = imagePath.replaceAll("%", "_");

            fileOutput = new FileOutputStream(imagePath);

            //Thumbnail file path
            String thumbName = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
            // The extension is dropped only when a dot appears after the first character. For
            // example, dish.png gives dish_thumb.jpg, while .png keeps its full name and gives
            // .png_thumb.jpg.
            if(thumbName.indexOf(".") > 0){
                thumbName = thumbName.substring(0, thumbName.lastIndexOf("."));
            }
            thumbPath = directory.getAbsolutePath() + "/" + thumbName + "_thumb.jpg";
            thumbPath = thumbPath.replaceAll("%", "_");


            int BUFFER_SIZE = 1024;
            byte[] buffer = new byte[BUFFER_SIZE];
            int bufferLength;

            while ((bufferLength = inputStream.read(buffer)) > 0) {
                fileOutput.write(buffer, 0, bufferLength);
            }
            // Flushing before the thumbnail step lets the FileInputStream below read the complete
            // file this stream wrote.
            fileOutput.flush();

            //Creating thumb image
            try {
                FileInputStream savedImage = new FileInputStream(imagePath);
                // If the saved bytes are not a decodable image, decodeStream returns null and
                // getWidth then throws. The inner catch logs that, so the image path is still
                // stored.
                Bitmap b = BitmapFactory.decodeStream(savedImage);
                savedImage.close();

                float widthFloatValue = b.getWidth();
                float heightFloatValue = b.getHeight();

                float imageHeight = 100f;
                // The height is fixed at 100 and the width keeps the aspect ratio. For example, a
                // 400 by 300 image gives a ratio of 1.333, a width of 133.3 and a 133 by 100
                // thumbnail.
                float imageWidth = widthFloatValue / heightFloatValue;
                float width = imageHeight * imageWidth;

                // The int cast truncates the width toward zero; filter false turns off smoothing when
                // scaling.
                Bitmap out = Bitmap.createScaledBitmap(b, (int) width, 100, false);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // Quality 100 is the highest JPEG setting. The bytes are kept in memory so they
                // can be written to thumbPath and decoded again without rereading the file.
                out.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                byte[] thumb_byte = bytes.toByteArray();

                FileOutputStream fos = new FileOutputStream(thumbPath);
                fos.write(thumb_byte);
                thumbnailBitmap = BitmapFactory.decodeByteArray(thumb_byte, 0, thumb_byte.length);
                fos.flush();
                fos.close();

                Log.d(getClass().getName(), "downloadImage : Into Update " + thumbPath + " Url : " + imageUrl);
            }
            catch (Exception e) {
                e.printStackTrace();
                Log.e(getClass().getName(), "downloadImage2 : " + e.getMessage(), e);
            }

            // This is reached even when the thumbnail step failed, because that block catches its
            // own exceptions.
            dbHelper.updateMenuImage1Path(imagePath, imageUrl);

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
        }
    }

    /**
     * Saves the second file under external storage and broadcasts the outcome; the database path
     * is recorded once the copy is complete.
     */
    private void downloadFile(String imageUrl) {

        FileOutputStream fileOutput = null;
        InputStream inputStream = null;
        // Stays "failed" unless the whole download completes
        String message = "Download failed.";

            try {
                URL url = new URL(imageUrl);
                Log.d("ururur", imageUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                inputStream = urlConnection.getInputStream();

                // Unlike downloadImage, this writes under the external storage root in a folder
                // spelled .MyrestaurantApp, so the two images of one item end up in different
                // directories.
                File directory = new File(Environment.getExternalStorageDirectory() +
                        File.separator + ".MyrestaurantApp/Menu");

                if (!directory.isDirectory()) {
                    directory.mkdirs();
                }
                String fileName = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
                imagePath = directory.getAbsolutePath() + "/" + fileName;
                imagePath = imagePath.replaceAll("%", "_");

                fileOutput = new FileOutputStream(imagePath);

                int BUFFER_SIZE = 1024;
                byte[] buffer = new byte[BUFFER_SIZE];
                int bufferLength;

                while ((bufferLength = inputStream.read(buffer)) > 0) {
                    fileOutput.write(buffer, 0, bufferLength);
                }
                fileOutput.flush();
                // The path is stored and the message set to completed only after the full copy; an
                // exception anywhere above skips both.
                dbHelper.updateMenuImage2Path(imagePath, imageUrl);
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

                // This is sent from finally after both streams close. It carries no index extra,
                // and on failure it reports whatever imagePath held from the earlier download.
                Intent localIntent =
                        new Intent("DOWNLOAD")
                                // Puts the status into the Intent
                                .putExtra("message", message)
                                .putExtra("path", imagePath);
                // Broadcasts the Intent
                sendBroadcast(localIntent);
            }

    }

}
