/*
 * Pairs a bitmap with a rotation in degrees and reports the size and transform the bitmap has once
 * it is drawn rotated.
 */
package silent.invitationcardmaker.com.img.crop;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotatedBitmap {
    private Bitmap bitmap;
    private int rotation;

    public RotatedBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.rotation = 0;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getDisplayHeight() {
        if (isSideways()) {
            return this.bitmap.getWidth();
        }
        return this.bitmap.getHeight();
    }

    /**
     * Moves the bitmap's center to the origin, rotates, then moves it to the center of the display
     * box. Example: 400x300 at 90 degrees translates by (-200,-150), rotates, then translates by
     * (150,200), filling a 300x400 area.
     */
    public Matrix getRotationMatrix() {
        Matrix matrix = new Matrix();
        if (this.rotation != 0) {
            matrix.preTranslate((float) (-(this.bitmap.getWidth() / 2)), (float) (-(this.bitmap.getHeight() / 2)));
            matrix.postRotate((float) this.rotation);
            matrix.postTranslate((float) (getDisplayWidth() / 2), (float) (getDisplayHeight() / 2));
        }
        return matrix;
    }

    public int getRotation() {
        return this.rotation;
    }

    public int getDisplayWidth() {
        if (isSideways()) {
            return this.bitmap.getHeight();
        }
        return this.bitmap.getWidth();
    }

    /**
     * True for odd multiples of 90 such as 90 and 270; 180 and 45 both count as upright.
     */
    public boolean isSideways() {
        return (this.rotation / 90) % 2 != 0;
    }
}
