/*
 * Stand-in for the image loader that AssetImageAdapter calls under shrunk names (o4.d_2, with its
 * configuration o4.e_2): it hands on to Universal Image Loader.
 */
package o4;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class d_2 {
    private static final d_2 instance = new d_2();

    /** The shared loader. */
    public static d_2 b() {
        return instance;
    }

    /** Sets the configuration; Universal Image Loader keeps the first one it is given. */
    public void a(e_2 configuration) {
        ImageLoader.getInstance().init(configuration.configuration);
    }

    /** Loads the image at uri, such as "assets://path", into the view. */
    public void a(String uri, ImageView imageView) {
        ImageLoader.getInstance().displayImage(uri, imageView);
    }
}
