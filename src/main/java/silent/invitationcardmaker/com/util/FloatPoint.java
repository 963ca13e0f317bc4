/*
 * Mutable pair of float offsets that prints as "x, y".
 */
package silent.invitationcardmaker.com.util;

public class FloatPoint {
    public float offsetX;
    public float offsetY;

    @Override
    public String toString() {
        return offsetX+", "+offsetY;
    }
}
