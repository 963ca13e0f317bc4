package silent.invitationcardmaker.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Offers the freehand and the shape crop of AppConstants.foregroundBitmap. When the chosen crop
 * returns RESULT_OK, with the cut-out in AppConstants.backgroundBitmap, so does this screen; back
 * returns RESULT_CANCELED.
 */
public class CropActivity extends Activity {

    private void openCrop(Class<? extends Activity> crop) {
        startActivityForResult(new Intent(this, crop), 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        findViewById(R.id.btn_freehand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCrop(FreehandCropActivity.class);
            }
        });
        findViewById(R.id.btn_shape).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCrop(ShapeCropActivity.class);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
