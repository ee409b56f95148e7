/*
 * ImageView that shows a remote image: setImageUrl records the URL, and loadImage clears the view,
 * fetches the image on a background task, and sets the bitmap on the UI thread only if that URL is
 * still the current one.
 */
package jp.co.solnevan.mtl.happyballoon.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;

import jp.co.solnevan.mtl.happyballoon.util.ImageUtil;

/**
 * URLの画像を非同期で読み込んで表示するImageView
 */
public class WebImageView extends ImageView {

    private String imageUrl;

    public WebImageView(Context context) {
        super(context);
    }

    public WebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * 画像を読み込む。URLがnullか、取得できない場合は空のまま。
     */
    public void loadImage() {
        // The view is cleared first so that a reused view never shows its previous image while
        // loading.
        setImageDrawable(null);
        // A copy kept for the task; comparing it with the field later detects a newer URL.
        final String url = imageUrl;
        if (url == null) {
            return;
        }
        new AsyncTask<Void, Integer, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return ImageUtil.fetchImage(url);
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                // 再利用された行で読み込み中にURLが変わった場合は表示しない
                if (result != null && url.equals(imageUrl)) {
                    setImageBitmap(result);
                }
            }
        }.execute();
    }
}
