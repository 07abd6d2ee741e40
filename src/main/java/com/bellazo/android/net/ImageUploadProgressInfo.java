package com.bellazo.android.net;

/**
 * ImageUploadProgressInfo class used to describe the progress event of an image upload task.
 */
public final class ImageUploadProgressInfo {
    private final int jobId;
    private final String albumId;

    private final String absPath;
    private final String filename;

    private final int setIndex;
    private final int setSize;

    private final int progress;
    private final String errorMessage;


    /**
     * Create an ImageUploadProgressInfo instance.
     * @param jobId - The job id.
     * @param albumId - The album id.
     * @param absPath - The absolute path of the local image data.
     * @param filename - The given image filename.
     * @param setIndex - The sorting index for this image in an image set.
     * @param setSize - The total size of this image set.
     * @param progress - The percentage of the progress in uploading the image.
     * @param errorMessage - The error message about uploading exception.
     */
    public ImageUploadProgressInfo(int jobId,
                                   String albumId,
                                   String absPath,
                                   String filename,
                                   int setIndex, int setSize,
                                   int progress,
                                   String errorMessage) {
        this.jobId = jobId;
        this.albumId = albumId;
        this.absPath = absPath;
        this.filename = filename;
        this.setIndex = setIndex;
        this.setSize = setSize;
        this.progress = progress;
        // A null error becomes "", which keeps hasError and toString free of null.
        this.errorMessage = errorMessage == null ? "" : errorMessage;
    }

    /**
     * Parse string to ImageUploadProgressInfo object.
     * @param s - The context string save the image upload info detail.
     * @return - Image upload info object
     */
    public static ImageUploadProgressInfo fromString(String s) {
        // The pipe must be escaped because split takes a regex. toString writes eight fields plus
        // "END", which gives nine parts, and parts[8] is ignored. For example,
        // "3|a1|/p/x.jpg|x.jpg|0|2|50||END" yields an empty error in parts[7]. A field that
        // contains "|" changes the count and is rejected. A non-numeric number field makes
        // parseInt throw NumberFormatException.
        String[] parts = s.split("\\|");
        if (parts.length != 9) {
            throw new IllegalArgumentException("Bad argument: " + s);
        }

        int jobId = Integer.parseInt(parts[0]);
        String albumId = parts[1];
        String absPath = parts[2];
        String filename = parts[3];
        int setIndex = Integer.parseInt(parts[4]);
        int setSize = Integer.parseInt(parts[5]);
        int progress = Integer.parseInt(parts[6]);
        String error = parts[7];

        return new ImageUploadProgressInfo(jobId, albumId, absPath, filename, setIndex, setSize, progress, error);
    }

    /**
     * Get image data absolute path.
     * @return The absolute path.
     */
    public String getAbsPath() {
        return absPath;
    }

    /**
     * Get the destination album id.
     * @return Image destination album id.
     */
    public String getAlbumId() {
        return albumId;
    }

    /**
     * Get the exception error message.
     * @return Error message.
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Get image filename.
     * @return Filename.
     */
    public String getFilename() {
        return filename;
    }

    /**
     * Get job id.
     * @return The id.
     */
    public int getJobId() {
        return jobId;
    }

    /**
     * Get the percentage of uploading progress.
     * @return Uploading percent.
     */
    public int getProgress() {
        return progress;
    }

    /**
     * Get the index of the image in its image set.
     * @return The index.
     */
    public int getSetIndex() {
        return setIndex;
    }

    /**
     * Get the size of the image set to be uploaded.
     * @return The total size of image set.
     */
    public int getSetSize() {
        return setSize;
    }

    /**
     * If has error when upload progress happen.
     * @return Error exists flag.
     */
    public boolean hasError() {
        // An empty message means no error, because the constructor maps null to "".
        return !errorMessage.isEmpty();
    }

    /**
     * Transform the image upload info object to string.
     * @return Image info string.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(jobId).append("|");
        sb.append(albumId).append("|");
        sb.append(absPath).append("|");
        sb.append(filename).append("|");
        sb.append(setIndex).append("|");
        sb.append(setSize).append("|");
        sb.append(progress).append("|");
        // The "|END" suffix keeps an empty error field from being dropped as a trailing empty
        // string by split. A null albumId, path or filename is written as "null" and read back as
        // the text "null".
        sb.append(errorMessage).append("|END");
        return sb.toString();
    }
}
