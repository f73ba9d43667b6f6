/*
 * A drawable that shows whatever image an ImageView currently holds. Each draw first polls that
 * view and then draws the selected level.
 */
package app.ads.criteo;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

// Mirrors the image view's current drawable, checking again 100 ms after each poll.
public final class PollingImageDrawable extends LevelListDrawable {
    public final ImageView imageView;
    /**
     * The next free level. Level i holds the i-th distinct drawable seen: a first poll of A adds
     * level 0; polling A again adds nothing; then B adds level 1, and levelIndex becomes 2.
     */
    public int levelIndex = 0;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public long delayMillis = 100;

    public PollingImageDrawable(ImageView imageView) {
        super();
        this.imageView = imageView;
    }

    public final void pollImage() {
        Drawable newDrawable = imageView.getDrawable();
        Drawable currentDrawable = getCurrent();
        // The initial null current drawable forces the first non-null image to be added. A null
        // image from the view never adds a level.
        if (currentDrawable == null || currentDrawable != newDrawable) {
            if (newDrawable != null) {
                addLevel(levelIndex, levelIndex, newDrawable);
                setLevel(levelIndex);
                levelIndex++;
            }
        }
        // Clearing every pending message on this instance's own handler first means at most one
        // delayed TaskRunner from it is queued at a time.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new TaskRunner(this, 0), 100L);
    }

    @Override
    public final void draw(Canvas canvas) {
        // Polling before super.draw means the drawn frame uses the view's latest image.
        pollImage();
        super.draw(canvas);
    }
}
