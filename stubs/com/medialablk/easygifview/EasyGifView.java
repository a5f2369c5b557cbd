/*
 * Stand-in for the EasyGifView library, which no registry serves: an ImageView that shows the
 * image of a GIF resource (its first frame, decoded by the platform).
 */
package com.medialablk.easygifview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class EasyGifView extends ImageView {

    public EasyGifView(Context context) {
        super(context);
    }

    public void setGifFromResource(int resId) throws IOException {
        try (InputStream in = getResources().openRawResource(resId)) {
            setImageBitmap(BitmapFactory.decodeStream(in));
        }
    }
}
