/*
 * Cuts AppConstants.foregroundBitmap into a chosen shape. onCreate scales the photo to the screen
 * and gives the photo, the shape layer and the draggable shape overlay the same size. A dialog
 * lets the user pick a shape by index. On done, ShapeSaveTask captures the shape layer as a mask,
 * keeps the photo only where the mask is opaque, trims the transparent margin and stores the
 * result in AppConstants.backgroundBitmap before finishing with RESULT_OK. Back finishes with
 * RESULT_CANCELED.
 */
package silent.invitationcardmaker.com;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wang.avi.AVLoadingIndicatorView;

import adapter.ShapeIconAdapter;
import silent.invitationcardmaker.com.util.AppConstants;
import silent.invitationcardmaker.com.util.GridSpacingDecoration;
import silent.invitationcardmaker.com.util.RecyclerItemClickListener;
import touch.TemplateTouchListener;

public class ShapeCropActivity extends Activity 
{

	ImageView doneButton, shapeButton, faceTemplate;
	RelativeLayout mainLayout, shapeLayout;
	Bitmap sourceBitmap;
	AVLoadingIndicatorView loadingIndicator;
	DisplayMetrics displayMetrics;
	ImageView photoView;
	int selectedShape = 0;
	public static Dialog shapePickerDialog ;

	// Fits the bitmap into the wanted size while keeping its aspect ratio
	private static Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
		// A zero or negative target size returns the bitmap unscaled.
		if ((wantedHeight > 0) && (wantedWidth > 0))
		{
			float aspectRatio = (float) bitmap.getWidth() / bitmap.getHeight();

			// A target wider than the bitmap keeps the height and derives the width; otherwise it
			// keeps the width, so the result fits the target. Example: a 1000x500 bitmap (ratio
			// 2.0) with a 1040x1920 target takes the else branch, giving 1040x520; a 500x1000
			// bitmap gives 960x1920.
			if ((float) wantedWidth / wantedHeight > aspectRatio)
			{
				wantedWidth = (int) (wantedHeight * aspectRatio);
			}
			else
			{
				wantedHeight = (int) (wantedWidth / aspectRatio);
			}
			return Bitmap.createScaledBitmap(bitmap, wantedWidth, wantedHeight, true);
		}
		return bitmap;
	}

	/**
	 * Returns null when any step throws, for example when mask is null.
	 */
	public static Bitmap applyShapeMask(Bitmap bitmap, Bitmap mask) {
		try {
			// The photo is stretched to the mask's exact size, so its aspect ratio is not kept
			// here.
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,
					mask.getWidth(), mask.getHeight(), false);
			Bitmap result = Bitmap.createBitmap(mask.getWidth(),
					mask.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas maskedBitmapCanvas = new Canvas(result);
			Paint paint = new Paint();
			// DST_IN keeps the photo already drawn only where the mask is drawn, scaling its alpha
			// by the mask's; transparent mask pixels erase the photo.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			maskedBitmapCanvas
					.drawBitmap(scaledBitmap, 0.0F, 0.0F, null);
			maskedBitmapCanvas.drawBitmap(mask, 0.0F, 0.0F, paint);
			paint.setXfermode(null);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * The overlay is switched to the filled shape for selectedShape, and the whole shape layer,
	 * including where the overlay was dragged, becomes the mask. Its size is the layout size
	 * onCreate set, which is the scaled photo's size.
	 */
	protected Bitmap captureShape() {

		faceTemplate.setImageResource(AppConstants.shapeDrawables[selectedShape]);

		shapeLayout.setDrawingCacheEnabled(true);

		return shapeLayout.getDrawingCache(true);
	}
	// Crops the bitmap to the bounds of its non-transparent pixels
	Bitmap cropToContent(Bitmap originalBitmap)
	{
		int width = originalBitmap.getWidth();
		int height = originalBitmap.getHeight();
		int[] pixels = new int[width * height];
		originalBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		// Bounds start inverted (top=height, right=-1) so the first visible pixel sets all four.
		int top = height, bottom = -1, left = width, right = -1;
		for(int y = 0; y < height; y++)
		{
			for(int x = 0; x < width; x++)
			{
				// Alpha is the top byte of an ARGB pixel; any nonzero alpha counts as content.
				if(((pixels[(y * width) + x] >> 24) & 0xFF) > 0)
				{
					if(x < left)
						left = x;
					if(x > right)
						right = x;
					if(y < top)
						top = y;
					if(y > bottom)
						bottom = y;
				}
			}
		}
		// A fully transparent bitmap leaves the bounds inverted and yields null. Otherwise, e.g.
		// visible pixels spanning x 10–19 and y 5–9 give a 10x5 bitmap taken from (10,5).
		if((right < left) || (bottom < top))
		{
			return null;
		}
		return Bitmap.createBitmap(originalBitmap, left, top, right - left + 1, bottom - top + 1);
	}
	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED, new Intent());
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_shape_crop);

			this.displayMetrics = getResources().getDisplayMetrics();

			this.loadingIndicator = ((AVLoadingIndicatorView) findViewById(R.id.avLoadingIndicatorView));
			this.loadingIndicator.bringToFront();
			this.mainLayout = ((RelativeLayout) findViewById(R.id.lay_main));
			this.shapeLayout = ((RelativeLayout) findViewById(R.id.shapelyt));
			this.photoView = ((ImageView) findViewById(R.id.img_photo));
			this.faceTemplate = ((ImageView) findViewById(R.id.cp_face_template));

			this.faceTemplate.setImageResource(R.drawable.border_shape1);

			this.faceTemplate.setOnTouchListener(new TemplateTouchListener());
			// Leaves a 40-pixel margin in width. If foregroundBitmap is null, the exception is
			// caught below and setup stops partway.
			this.sourceBitmap = scaleBitmap(AppConstants.foregroundBitmap, this.displayMetrics.widthPixels - 40, this.displayMetrics.heightPixels);
			this.photoView.setImageBitmap(this.sourceBitmap);
			// One set of params for all four views keeps the mask's coordinates aligned with the
			// photo's.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight());
			params.addRule(RelativeLayout.END_OF);
			this.mainLayout.setLayoutParams(params);
			this.photoView.setLayoutParams(params);
			this.shapeLayout.setLayoutParams(params);
			this.faceTemplate.setLayoutParams(params);
			this.shapeButton = ((ImageView) findViewById(R.id.bt_shape));
			this.shapeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showShapePicker();
				}
			});

			this.doneButton = ((ImageView) findViewById(R.id.bt_done));
			this.doneButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new ShapeCropActivity.ShapeSaveTask().execute();
				}
			});
		} catch (Exception ex) {
		    ex.toString();
		}
	}



	class ShapeSaveTask extends AsyncTask<Void, Integer, Void> {
		ShapeSaveTask() {
		}

		protected Void doInBackground(Void... params) {
			// Views and the drawing cache are used on the UI thread. The runnable is queued before
			// doInBackground returns, so it runs ahead of onPostExecute.
			ShapeCropActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Bitmap masked = applyShapeMask(ShapeCropActivity.this.sourceBitmap, captureShape());
					AppConstants.backgroundBitmap = cropToContent(masked);
				}
			});
			return null;
		}

		protected void onPostExecute(Void result) {
			try {
				ShapeCropActivity.this.loadingIndicator.setVisibility(View.GONE);
				ShapeCropActivity.this.setResult(RESULT_OK, new Intent());
				ShapeCropActivity.this.finish();
			} catch (Exception e) {
			    e.printStackTrace();
			}
		}

		protected void onPreExecute() {
			super.onPreExecute();
			ShapeCropActivity.this.photoView.bringToFront();
			ShapeCropActivity.this.loadingIndicator.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Each call builds a new dialog in the static field; onDestroy clears it.
	 */
	public void showShapePicker() {
		shapePickerDialog = new Dialog(this);

		shapePickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		shapePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		shapePickerDialog.setContentView(R.layout.custom_dialog_shape);

		RecyclerView iconRecycler = (RecyclerView) shapePickerDialog.findViewById(R.id.icon_recycler_view);
		ShapeIconAdapter iconOffAdapter = new ShapeIconAdapter(getApplicationContext(), AppConstants.shapeDrawables);
		iconRecycler.setAdapter(iconOffAdapter);

		iconRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, iconRecycler, new RecyclerItemClickListener.OnItemClickListener() {
			public void onItemClick(View view, int position) {
				selectedShape = position;
				// The preview uses borderDrawables while the save uses shapeDrawables at the same
				// index, so both arrays must list shapes in the same order.
				faceTemplate.setImageResource( AppConstants.borderDrawables[position]);
				shapePickerDialog.dismiss();
			}
            public void onItemLongClick(View view, int position) {}
        }));

		GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
		iconRecycler.setHasFixedSize(true);
		iconRecycler.setLayoutManager(gridLayoutManager);

		// The first argument matches the layout manager's two columns.
		iconRecycler.addItemDecoration(new GridSpacingDecoration(2, 15, false));

		shapePickerDialog.show();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the static reference to a dialog built with this activity as its context.
		shapePickerDialog = null;
	}

}
