/*
 * Stand-in for the image loader's configuration (see o4.d_2): Universal Image Loader's.
 */
package o4;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class e_2 {
    final ImageLoaderConfiguration configuration;

    e_2(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }

    public static class b_2 {
        private final Context context;

        public b_2(Context context) {
            this.context = context;
        }

        /** Builds the default configuration for the context. */
        public e_2 a() {
            return new e_2(new ImageLoaderConfiguration.Builder(context).build());
        }
    }
}
