package com.adobe.creativesdk.aviary;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.adobe.creativesdk.aviary.internal.headless.utils.MegaPixels;

/**
 * Plain stand-in for the Adobe Creative SDK image editor (an editing engine, not served): the
 * intent it builds opens the device's own ACTION_EDIT handler for the image, with the editor's
 * extras kept so the result path runs as with the SDK.
 */
public class AdobeImageIntent {

    public static class Builder {
        private final Context context;
        private Uri data;
        private MegaPixels outputSize;
        private boolean saveWithNoChanges = true;
        private java.io.File output;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setData(Uri uri) {
            this.data = uri;
            return this;
        }

        public Builder withOutputSize(MegaPixels size) {
            this.outputSize = size;
            return this;
        }

        public Builder withOutput(java.io.File file) {
            this.output = file;
            return this;
        }

        public Builder saveWithNoChanges(boolean save) {
            this.saveWithNoChanges = save;
            return this;
        }

        public Intent build() {
            Intent intent = new Intent(Intent.ACTION_EDIT);
            intent.setDataAndType(data, "image/*");
            intent.putExtra("output-size", outputSize == null ? null : outputSize.name());
            intent.putExtra("save-with-no-changes", saveWithNoChanges);
            if (output != null) intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return intent;
        }
    }
}
