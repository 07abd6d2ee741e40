/*
 * Turns the MediaStore cursor into the gallery data shared through SmartApplication. The result is
 * a flat list of display paths plus day, month and year lists in which each date label is followed
 * by its items. Videos are shown by a JPEG thumbnail cached on external storage, and their
 * thumbnail and video paths are kept in two parallel lists. onPreExecute reports through
 * isResuming whether the task was cancelled, and doInBackground runs dataProcessing. Unless
 * cancelled, onPostExecute then closes the cursor and passes the flat list to progressDone, while
 * failures go to onError.
 */
package com.bellazo.android.helper;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;

import com.bellazo.android.application.SmartApplication;
import com.bellazo.android.esolzcustomimagelibrary.AsyncTask;
import com.bellazo.android.logger.Logger;
import com.bellazo.android.pojo.MainImageDType;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

public class BodhiMakingMainDataAsynctask extends AsyncTask<Void, Void, Void> {
    Cursor rawData = null;
    BodhiListenerForAsync borrowedListenIt;
    /**
     * Flat list, in cursor order, of image paths or video thumbnail paths handed to progressDone.
     */
    LinkedList<String> complementaryAsync;

    public BodhiMakingMainDataAsynctask(Cursor rawData, BodhiListenerForAsync callback) {
        this.rawData = rawData;
        this.borrowedListenIt = callback;
        complementaryAsync=new LinkedList<>();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Tells the listener before any work whether this run proceeds: false if it was cancelled
        // before starting, true otherwise.
        if (isCancelled()) {
            borrowedListenIt.isResuming(false);
        } else {
            borrowedListenIt.isResuming(true);
        }
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        try {

            // A cancelled task never calls progressDone, so the listener gets no list from it.
            if (!this.isCancelled()) {
                Logger.showInfo("26102016","Fireing adapter...");
                if(rawData!=null)
                {
                    // Closing here also covers a processing run that threw before reaching its own
                    // close.
                    rawData.close();
                }
                borrowedListenIt.progressDone(complementaryAsync);
                Logger.showInfo("26102016","************************* MyGallery MakingMaindata onPostExecute");

            }
        } catch (Exception e) {
            // An exception from closing or from the listener's progressDone is reported as
            // onError.
            borrowedListenIt.onError();
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        Logger.showInfo("26102016","************************* MyGallery MakingMaindata doInBackground");
        try {
            // Skips processing entirely if cancelled before the work began; any onError raised
            // here is called from the background thread.
            if (!this.isCancelled()) {
                dataProcessing(rawData);
            }
        } catch (Exception e) {
            borrowedListenIt.onError();
        }
        return null;
    }

    public void dataProcessing(Cursor cursor) {
        Logger.showInfo("2610201611","************************* dataProcessing start");
        try {
            // Column indexes are looked up once. A null cursor throws here and lands in the catch,
            // which reports onError.
            int dateColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED);
            int urldat = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            int mediaType = cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE);
            int mediaIDBucket=cursor.getColumnIndex(MediaStore.Files.FileColumns.PARENT);
            String tempDate_ = "";
            String tempDateMonth_ = "";
            String tempDateYear_ = "";

            // The three formats give the day, month and year labels, using the default locale and
            // time zone.
            SimpleDateFormat formatDateOnly = new SimpleDateFormat("MMM dd, yyyy");
            SimpleDateFormat formatDateOnlyMonth = new SimpleDateFormat("MMM yyyy");
            SimpleDateFormat formatDateOnlyYear = new SimpleDateFormat("yyyy");

            // Both video lists are rebuilt on every run and stay in step: index n of the image
            // list is the thumbnail of video n in the video list.
            SmartApplication.getInstance().getALL_VIDEO_LINK_IMAGE().clear();
            SmartApplication.getInstance().getALL_VIDEO_LINK_VIDEO().clear();

            Logger.showInfo("BodhiAsync", "inside : " + cursor.getCount());
            Logger.showInfo("BodhiAsync","************************* MyGallery dataProcessing");

            // Walks every row by position; once cancelled, the remaining rows are skipped, but the
            // loop and the close below still run.
            for (int i = 0; i < cursor.getCount(); i++) {

                if (!this.isCancelled()) {
                    cursor.moveToPosition(i);
                    // MEDIA_TYPE is read as a string, so the checks below compare against the text
                    // "3".
                    String tempType_=cursor.getString(mediaType);


                    // media type 3 is a video: its thumbnail stands in for the image
                    if(tempType_.equals("3"))
                    {
                        SmartApplication.getInstance().getALL_VIDEO_LINK_IMAGE().add(createThumbnails(cursor.getString(urldat)));
                        SmartApplication.getInstance().getALL_VIDEO_LINK_VIDEO().add(cursor.getString(urldat));
                        // createThumbnails is called wherever a video's display path is needed;
                        // after the first call writes the JPEG, later calls find it and only
                        // return its path.
                        complementaryAsync.add(createThumbnails(cursor.getString(urldat)));
                    }
                    else
                    {
                        complementaryAsync.add(cursor.getString(urldat));
                    }

                    Logger.showInfo("BodhiAsync","Media Parent : "+cursor.getString(mediaIDBucket));

                    // Day grouping: the first row always opens a header, and later rows join the
                    // current header while their day label matches, otherwise they open a new one.
                    // For labels A, A, B the list becomes header A, item, item, header B, item,
                    // with headers carrying an empty image URL.
                    if (i == 0) {
                        // DATE_MODIFIED is in seconds and Date takes milliseconds, so 60 becomes
                        // 60000.
                        tempDate_ = formatDateOnly.format(new Date(cursor.getLong(dateColumn) * 1000L));
                        MainImageDType dayHeader = new MainImageDType();
                        dayHeader.setHeaderName(tempDate_);
                        dayHeader.setImageURL("");
                        SmartApplication.getInstance().getFINAL_DAY().add(dayHeader);

                        MainImageDType dayItem = new MainImageDType();
                        dayItem.setHeaderName(tempDate_);
                        if(tempType_.equals("3"))
                        {
                            dayItem.setImageURL( createThumbnails(cursor.getString(urldat)) );
                        }
                        else
                        {
                            dayItem.setImageURL(cursor.getString(urldat));
                        }
                        SmartApplication.getInstance().getFINAL_DAY().add(dayItem);



                    } else {

                        // Only the previous label is compared, so grouping relies on the
                        // newest-first order putting equal days next to each other.
                        if (tempDate_.equalsIgnoreCase(formatDateOnly.format(new Date(cursor.getLong(dateColumn) * 1000L)))) {


                            MainImageDType dayItem = new MainImageDType();
                            dayItem.setHeaderName(tempDate_);
                            if(tempType_.equals("3"))
                            {
                                dayItem.setImageURL( createThumbnails(cursor.getString(urldat)) );
                            }
                            else
                            {
                                dayItem.setImageURL(cursor.getString(urldat));
                            }
                            SmartApplication.getInstance().getFINAL_DAY().add(dayItem);

                        } else {
                            tempDate_ = formatDateOnly.format(new Date(cursor.getLong(dateColumn) * 1000L));
                            MainImageDType dayHeader = new MainImageDType();
                            dayHeader.setHeaderName(tempDate_);
                            dayHeader.setImageURL("");
                            SmartApplication.getInstance().getFINAL_DAY().add(dayHeader);


                            MainImageDType dayItem = new MainImageDType();
                            dayItem.setHeaderName(tempDate_);
                            if(tempType_.equals("3"))
                            {
                                dayItem.setImageURL( createThumbnails(cursor.getString(urldat)) );
                            }
                            else
                            {
                                dayItem.setImageURL(cursor.getString(urldat));
                            }
                            SmartApplication.getInstance().getFINAL_DAY().add(dayItem);
                        }
                    }


                    // Month grouping repeats the day logic with the "MMM yyyy" label into
                    // FINAL_MONTH; its items carry the month label as header name.
                    if (i == 0) {
                        tempDateMonth_ = formatDateOnlyMonth.format(new Date(cursor.getLong(dateColumn) * 1000L));
                        MainImageDType monthHeader = new MainImageDType();
                        monthHeader.setHeaderName(tempDateMonth_);
                        monthHeader.setImageURL("");
                        SmartApplication.getInstance().getFINAL_MONTH().add(monthHeader);


                        MainImageDType dayItem = new MainImageDType();
                        dayItem.setHeaderName(tempDateMonth_);
                        if(tempType_.equals("3"))
                        {
                            dayItem.setImageURL( createThumbnails(cursor.getString(urldat)) );
                        }
                        else
                        {
                            dayItem.setImageURL(cursor.getString(urldat));
                        }
                        SmartApplication.getInstance().getFINAL_MONTH().add(dayItem);



                    } else {

                        if (tempDateMonth_.equalsIgnoreCase(formatDateOnlyMonth.format(new Date(cursor.getLong(dateColumn) * 1000L)))) {

                            MainImageDType dayItem = new MainImageDType();
                            dayItem.setHeaderName(tempDateMonth_);
                            if(tempType_.equals("3"))
                            {
                                dayItem.setImageURL( createThumbnails(cursor.getString(urldat)) );
                            }
                            else
                            {
                                dayItem.setImageURL(cursor.getString(urldat));
                            }
                            SmartApplication.getInstance().getFINAL_MONTH().add(dayItem);

                        } else {
                            tempDateMonth_ = formatDateOnlyMonth.format(new Date(cursor.getLong(dateColumn) * 1000L));
                            MainImageDType dayHeader = new MainImageDType();
                            dayHeader.setHeaderName(tempDateMonth_);
                            dayHeader.setImageURL("");
                            SmartApplication.getInstance().getFINAL_MONTH().add(dayHeader);


                            MainImageDType dayItem = new MainImageDType();
                            dayItem.setHeaderName(tempDateMonth_);
                            if(tempType_.equals("3"))
                            {
                                dayItem.setImageURL( createThumbnails(cursor.getString(urldat)) );
                            }
                            else
                            {
                                dayItem.setImageURL(cursor.getString(urldat));
                            }
                            SmartApplication.getInstance().getFINAL_MONTH().add(dayItem);
                        }
                    }



                    // Year grouping does the same with the "yyyy" label into FINAL_YEAR.
                    if (i == 0) {

                        tempDateYear_ = formatDateOnlyYear.format(new Date(cursor.getLong(dateColumn) * 1000L));
                        MainImageDType yearHeader = new MainImageDType();
                        yearHeader.setHeaderName(formatDateOnlyYear.format(new Date(cursor.getLong(dateColumn) * 1000L)));
                        yearHeader.setImageURL("");
                        SmartApplication.getInstance().getFINAL_YEAR().add(yearHeader);

                        MainImageDType dayItem = new MainImageDType();
                        dayItem.setHeaderName(formatDateOnlyYear.format(new Date(cursor.getLong(dateColumn) * 1000L)));
                        if(tempType_.equals("3"))
                        {
                            dayItem.setImageURL( createThumbnails(cursor.getString(urldat)) );
                        }
                        else
                        {
                            dayItem.setImageURL(cursor.getString(urldat));
                        }
                        SmartApplication.getInstance().getFINAL_YEAR().add(dayItem);


                    } else {
                        if (tempDateYear_.equalsIgnoreCase(formatDateOnlyYear.format(new Date(cursor.getLong(dateColumn) * 1000L)))) {

                            MainImageDType dayItem = new MainImageDType();
                            dayItem.setHeaderName(tempDateYear_);
                            if(tempType_.equals("3"))
                            {
                                dayItem.setImageURL( createThumbnails(cursor.getString(urldat)) );
                            }
                            else
                            {
                                dayItem.setImageURL(cursor.getString(urldat));
                            }
                            SmartApplication.getInstance().getFINAL_YEAR().add(dayItem);

                        } else {
                            tempDateYear_ = formatDateOnlyYear.format(new Date(cursor.getLong(dateColumn) * 1000L));
                            MainImageDType dayHeader = new MainImageDType();
                            dayHeader.setHeaderName(tempDateYear_);
                            dayHeader.setImageURL("");
                            SmartApplication.getInstance().getFINAL_YEAR().add(dayHeader);


                            MainImageDType dayItem = new MainImageDType();
                            dayItem.setHeaderName(tempDateYear_);
                            if(tempType_.equals("3"))
                            {
                                dayItem.setImageURL( createThumbnails(cursor.getString(urldat)) );
                            }
                            else
                            {
                                dayItem.setImageURL(cursor.getString(urldat));
                            }
                            SmartApplication.getInstance().getFINAL_YEAR().add(dayItem);
                        }
                    }

                }
            }

            // Reached only when the loop finishes without an exception; otherwise the close in
            // onPostExecute handles it if the task was not cancelled.
            cursor.close();
        } catch (Exception e) {
            // Called from the background thread; onPostExecute may still call progressDone
            // afterwards with the rows processed so far.
            borrowedListenIt.onError();
            e.printStackTrace();
            Logger.showError("26102016",e.toString());
        }
    }

    /**
     * Returns the path of a cached JPEG thumbnail for the video at _path. It is stored under the
     * public Pictures directory in .vidplayer/saved_images and named after the video file plus
     * .jpg, e.g. clip.mp4 becomes clip.mp4.jpg.
     */
    private String createThumbnails(String _path) {
        String SAVED_ADDRESS = "";
        try {


            File path = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES);

            File temp_ = new File(_path);
            File tempMain_ = new File(path + "/.vidplayer/saved_images/" + temp_.getName() + ".jpg");
            // An existing file is reused as is, so a thumbnail is made once per video file name.
            if (tempMain_.exists()) {
                SAVED_ADDRESS = tempMain_.getAbsolutePath().toString();
            } else {
                // If no frame can be read, the bitmap is null and the next call throws, which the
                // outer catch turns into the fallback text.
                Bitmap bMap = ThumbnailUtils.createVideoThumbnail(_path, 2);

                Matrix matrix = new Matrix();
                Bitmap bMapRotate = Bitmap.createBitmap(bMap, 0, 0, bMap.getWidth(), bMap.getHeight(),
                        matrix, true);
                File myDir = new File(path + "/.vidplayer/saved_images");
                myDir.mkdirs();
                String fname =  temp_.getName() + ".jpg";
                File file = new File(myDir, fname);

                // Clears any leftover file before writing; a write failure is only logged, and the
                // path is still returned.
                if (file.exists())
                    file.delete();
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    bMapRotate.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                SAVED_ADDRESS = file.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the returned value is this text rather than a path, and callers store it
            // as the image URL.
            SAVED_ADDRESS = "Too big Image to Handle";
        }

        return SAVED_ADDRESS;
    }

    /**
     * True until the task is cancelled; an exception while checking leaves it false.
     */
    public boolean isAlive() {
        boolean isalive = false;
        try {
            isalive = !this.isCancelled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isalive;
    }
}
