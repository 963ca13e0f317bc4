/*
 * Runs the card editor screen: seven draggable text blocks filled from shared preferences sit over
 * a card background loaded from assets, and stickers and cropped photos are added as full-card
 * StickerView layers. onTouch sets the selected block in activeTextView, activeSecondaryTextView
 * and selectedLayout, and the size, colour and font controls read those fields, falling back to
 * every text view when nothing is selected. Photos from the camera (request 2) or gallery (request
 * 1) go to CropActivity through static AppConstants fields, and its result (request 5) is added as
 * a sticker. Saving draws cardLayout into a bitmap, writes it as a JPEG into appDir and opens
 * ShareActivity with lastSavedPath.
 */
package silent.invitationcardmaker.com;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import adapter.FontAdapter;
import adapter.StickerAdapter;
import colorpicker.ColorPickerDialog;
import silent.invitationcardmaker.com.SplashExit.activities.ShareActivity;
import silent.invitationcardmaker.com.util.AppConstants;
import silent.invitationcardmaker.com.util.RecyclerItemClickListener;
import sticker.StickerView;

/**
 * One onTouch handler serves all seven text block layouts, selecting and dragging whichever one is
 * touched.
 */
public class EditActivity extends Activity implements View.OnTouchListener {

	ImageView backButton;
	ImageView saveButton;
	ImageView editTextButton;
	ImageView stickerButton;
	ImageView addImageButton;
	ImageView changeCardButton;
	ImageView minusButton;
	ImageView colorButton;
	ImageView fontButton;
	ImageView plusButton;

	LinearLayout textEditLayout;
	LinearLayout titleLayout, recipientLayout, contentLayout, fromLayout, venueLayout, timeLayout, dateLayout;

	TextView titleText, recipientText, contentText, fromText, nameText, venueTitleText, venueText,
			timeTitleText, timeText, dateTitleText, dateText, dearText;
	/**
	 * Strings read from the "Key" preferences in initTextViews; each is empty when its key is
	 * absent.
	 */
	String title, content, name, date, time, venue, recipient;

	/**
	 * activeTextView is the first view of the selected block; while it is null the size, colour
	 * and font controls change all twelve text views. activeSecondaryTextView is the block's
	 * second view, null for the title and content blocks.
	 */
	TextView activeTextView, activeSecondaryTextView;
	/**
	 * The block that currently shows the border drawable; a tap on the card clears it and the text
	 * selection.
	 */
	LinearLayout selectedLayout;
	RelativeLayout stickerLayout;
	RecyclerView stickerRecycler;

	String themeName;
	/**
	 * Opened with AppConstants.appName in onCreate; this is a different preferences file from the
	 * "Key" one read in initTextViews.
	 */
	SharedPreferences prefs;
	/**
	 * Asset path of the card background, read again after the card picker returns.
	 */
	String backgroundPath;
	
	RelativeLayout cardLayout;
	Dialog fontDialog, imageSourceDialog;

	/**
	 * appDir receives saved cards: a folder named after the app under external storage when that
	 * is mounted, else a private app directory. storageDir is the external storage root and holds
	 * Temp.png.
	 */
	boolean storageMounted;
	File appDir;
	File storageDir;

	/**
	 * Set when the camera is launched and read back when request 2 returns.
	 */
	private Uri photoUri;
	/**
	 * The only type createImageFile accepts; any other value makes it return null.
	 */
	private int captureType = 1;
	private String cameraFolder = "CameraImages";

	ArrayList<String> fontPaths = new ArrayList<String>();
	/**
	 * Static, so the current sticker is shared by every instance and outlives the activity; onEdit
	 * and selectSticker keep just one sticker in edit mode.
	 */
	public static StickerView selectedSticker;
	/**
	 * Sticker layers in stacking order; onTop moves an entry to the end and onDelete removes it.
	 */
	private ArrayList<View> stickerViews;
	/**
	 * Written by saveImageToAppDir and passed to ShareActivity as "savePath".
	 */
	public static String lastSavedPath;

	/**
	 * Distance from the touched view's position to the finger's raw screen position at
	 * ACTION_DOWN, added back on every move.
	 */
	float touchOffsetX, touchOffsetY;
	Dialog saveDialog;

	public EditActivity() {
		this.stickerViews = new ArrayList<View>();
	}

	/**
	 * Returns null when the asset cannot be opened; the stream is closed by try-with-resources in
	 * either case.
	 */
	public static Bitmap loadBitmapFromAssets(Context ctx, String path) {
		try (InputStream in = ctx.getAssets().open(path)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * A view not yet measured is measured, laid out at the origin and drawn at its measured size;
	 * a laid-out view is drawn at its current width and height. Any exception, such as
	 * createBitmap rejecting a zero width, gives null.
	 */
	public static Bitmap captureView(View view) {
		try {
			Bitmap bmpOut;
			Canvas canvas;
			if (view.getMeasuredHeight() <= 0) {
				view.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				bmpOut = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
				canvas = new Canvas(bmpOut);
				view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
				view.draw(canvas);
				return bmpOut;
			}
			bmpOut = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bmpOut);
			// Re-laying out at its own bounds keeps the view where it is while it is drawn.
			view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
			view.draw(canvas);
			return bmpOut;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Wraps the bitmap in a StickerView whose listener keeps stickerViews and cardLayout in step.
	 * Any exception is printed and no layer is added.
	 */
	private void addStickerLayer(Bitmap bmpSticker) {
		try {
			final StickerView sticker = new StickerView(this);
			sticker.setBitmap(bmpSticker);
			sticker.setOperationListener(new StickerView.OperationListener() {
				@Override
				public void onDelete() {
					// The sticker leaves both the list and the card, so it no longer appears in a
					// capture.
					stickerViews.remove(sticker);
					cardLayout.removeView(sticker);
				}

				@Override
				public void onEdit(StickerView sticker1) {
					// Moves edit mode from the current sticker to the one being edited.
					selectedSticker.setInEdit(false);
					selectedSticker = sticker1;
					selectedSticker.setInEdit(true);
				}

				@Override
				public void onTop(StickerView sticker1) {
					// Moves the sticker to the end of the list unless it is already last; for [a,
					// b, c], onTop(a) finds index 0, not 2, and gives [b, c, a]. Only the list
					// order changes here.
					int currentIndex = stickerViews.indexOf(sticker1);
					if (currentIndex != stickerViews.size() - 1) {
						stickerViews.add(stickerViews.remove(currentIndex));
					}
				}
			});
			// Each sticker view covers the whole card.
			cardLayout.addView(sticker, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			// It is recorded, raised above the text blocks and earlier stickers, and selected, so
			// the newest sticker is the one in edit mode.
			stickerViews.add(sticker);
			sticker.bringToFront();
			selectSticker(sticker);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns off edit mode on the previous sticker before marking the new one, so at most one shows
	 * its edit state.
	 */
	private void selectSticker(StickerView sticker) {
		try {
			if (selectedSticker != null) {
				selectedSticker.setInEdit(false);
			}
			selectedSticker = sticker;
			sticker.setInEdit(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds Pictures/CameraImages/image<yyyyMMdd_HHmmss>.jpg, creating the folder if needed.
	 * Returns null when the folder cannot be made or when type is not captureType; two captures in
	 * the same second get the same name.
	 */
	private File createImageFile(int type) {
		File imgDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), cameraFolder);
		if (!imgDir.exists() && !imgDir.mkdirs()) {
			Log.d(cameraFolder, "Oops! Failed create " + cameraFolder + " directory");
			return null;
		}
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
		if (type != this.captureType) {
			return null;
		}
		return new File(imgDir.getPath() + File.separator + "image" + timeStamp + ".jpg");
	}

	/**
	 * Both the back button and the back key end the editor through here.
	 */
	private void closeEditor() {
		finish();
	}

	/**
	 * Asks for confirmation; on yes the card is captured, saved and handed to ShareActivity, and
	 * this activity finishes. Any exception while building the dialog is discarded.
	 */
	private void showSaveDialog() {
		try {
			saveDialog = new Dialog(this, R.style.TransparentBackground);
			// The title bar is removed, which has to be requested before setContentView.
			saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			saveDialog.setContentView(R.layout.dialog_save);
			// noBt only dismisses the dialog; the yes button holds the save path.
			ImageView noBt = (ImageView) saveDialog.findViewById(R.id.btnoo);
			((ImageView) saveDialog.findViewById(R.id.btyess)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					saveDialog.dismiss();
					try {
						// The sticker leaves edit mode and both panels are hidden before capture,
						// so the bitmap is taken in that state.
						if (EditActivity.selectedSticker != null) {
							EditActivity.selectedSticker.setInEdit(false);
						}
						stickerLayout.setVisibility(View.GONE);
						textEditLayout.setVisibility(View.GONE);
						Bitmap result = captureView(cardLayout);
						// The file name is the current time in milliseconds plus ".jpg".
						String imgName = String.valueOf(Calendar.getInstance().getTimeInMillis());
						// On a failed write the editor stays open, so the user can try again.
						if (!saveImageToAppDir(result, imgName + ".jpg")) {
							Toast.makeText(EditActivity.this, "Error saving image file", Toast.LENGTH_SHORT).show();
							return;
						}
						Intent intent = new Intent(EditActivity.this, ShareActivity.class);
						intent.putExtra("savePath", lastSavedPath);
						startActivity(intent);
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			noBt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					saveDialog.dismiss();
				}
			});
			Window window = saveDialog.getWindow();
			window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.CENTER);
			// The dialog is not shown once the activity is finishing, since its window is going
			// away.
			if (!isFinishing()) {
				saveDialog.show();
			}
		} catch (Exception e) {
			e.toString();
		}
	}

	/**
	 * Offers camera or gallery; each choice dismisses the dialog and starts a request whose result
	 * onActivityResult handles.
	 */
	private void showImageSourceDialog() {
		imageSourceDialog = new Dialog(this);
		// Colour 0 is fully transparent, so only the layout's own drawing shows.
		imageSourceDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		imageSourceDialog.setContentView(R.layout.camera_gallery_dialog);
		imageSourceDialog.findViewById(R.id.cameraBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imageSourceDialog.dismiss();
				Intent imgCaptureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
				// A null URI means createImageFile could not make a file, so the camera is not
				// started.
				photoUri = getOutputFileUri(captureType);
				if (photoUri == null) {
					Toast.makeText(EditActivity.this, "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
					return;
				}
				// "output" is the capture intent's output key, so the camera writes its full-size
				// image to photoUri.
				imgCaptureIntent.putExtra("output", photoUri);
				startActivityForResult(imgCaptureIntent, 2);
			}
		});
		imageSourceDialog.findViewById(R.id.galleryBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imageSourceDialog.dismiss();
				startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
			}
		});
		imageSourceDialog.show();
	}

	/**
	 * The first pass reads only the dimensions; scale then doubles while halving once more would
	 * leave both sides at least 340. For 4000x3000, scale 8 gives 4000/8/2 = 250 < 340, so it
	 * decodes at inSampleSize 8 into 500x375. A side under 680 decodes at full size, as do
	 * unreadable bounds, whose -1 width divides to 0.
	 */
	public Bitmap decodeSampledBitmap(File file) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			try (FileInputStream in = new FileInputStream(file)) {
				BitmapFactory.decodeStream(in, null, options);
			}
			int scale = 1;
			while (true) {
				if (options.outWidth / scale / 2 < 340 || options.outHeight / scale / 2 < 340) {
					BitmapFactory.Options options2 = new BitmapFactory.Options();
					options2.inSampleSize = scale;
					try (FileInputStream in = new FileInputStream(file)) {
						return BitmapFactory.decodeStream(in, null, options2);
					}
				}
				scale *= 2;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Gives a file: URI for the new capture file, or null when createImageFile returns null.
	 */
	public Uri getOutputFileUri(int type) {
		File file = createImageFile(type);
		return file == null ? null : Uri.fromFile(file);
	}

	/**
	 * Writes a quality-100 JPEG and triggers a media scan, returning true only when the write
	 * succeeded. If the folder cannot be made, opening the stream throws and the method returns
	 * false.
	 */
	public boolean saveImageToAppDir(Bitmap bmpImage, String bmpName) {
		if (!appDir.exists()) {
			appDir.mkdirs();
		}
		// The path is assigned before writing. A failed write returns false, before the media scan
		// below.
		lastSavedPath = appDir.toString() + "/" + bmpName;
		try (OutputStream fOut = new BufferedOutputStream(new FileOutputStream(lastSavedPath))) {
			bmpImage.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			fOut.flush();
		} catch (IOException e) {
			Log.w("tkTAG", "Error saving image file: " + e.getMessage());
			return false;
		}
		scanMediaFile(lastSavedPath);
		return true;
	}

	/**
	 * Writes a quality-100 JPEG into storageDir under bmpName. Failures are not reported to the
	 * caller, and the media scan runs whatever the outcome.
	 */
	public void saveBitmapToCardFolder(Bitmap bmpImage, String bmpName) {
		if (!storageDir.exists()) {
			storageDir.mkdirs();
		}
		String bmpFilePath = storageDir.toString() + "/" + bmpName;
		try (OutputStream fOut = new BufferedOutputStream(new FileOutputStream(bmpFilePath))) {
			bmpImage.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			fOut.flush();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			Log.w("tkTAG", "Error saving image file: " + e.getMessage());
			scanMediaFile(bmpFilePath);
		}
		scanMediaFile(bmpFilePath);
	}

	/**
	 * From KitKat on, a scan-file broadcast for the single file is sent; earlier versions get a
	 * media-mounted broadcast with the file URI.
	 */
	public void scanMediaFile(String photoPath) {
		Intent mediaScanIntent;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
			mediaScanIntent.setData(Uri.fromFile(new File(photoPath)));
		} else {
			mediaScanIntent = new Intent("android.intent.action.MEDIA_MOUNTED", Uri.fromFile(new File(photoPath)));
		}
		sendBroadcast(mediaScanIntent);
	}

	/**
	 * Lists the fonts asset folder, shows the paths in a dialog and applies the tapped typeface to
	 * the selected block, or to all twelve text views when none is selected, then closes the
	 * dialog.
	 */
	public void showFontDialog() {
		String[] files = null;
		// The list is rebuilt on each open, so a tapped position indexes the same list the adapter
		// shows.
		fontPaths = new ArrayList<>();
		try {
			files = getAssets().list("fonts");
		} catch (IOException e) {
			e.printStackTrace();
		}

		for (String filename : files) {
			try {
				fontPaths.add("fonts/" + filename);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		fontDialog = new Dialog(this);
		fontDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// The title feature is requested before setContentView, the order the window requires.
		fontDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		fontDialog.setContentView(R.layout.custom_dialog_font);
		RecyclerView dialogRecycler = (RecyclerView) fontDialog.findViewById(R.id.font_recycler_view);
		dialogRecycler.setAdapter(new FontAdapter(getApplicationContext(), fontPaths));
		dialogRecycler.hasFixedSize();
		dialogRecycler.setLayoutManager(new LinearLayoutManager(this));
		dialogRecycler.addOnItemTouchListener(
				new RecyclerItemClickListener(this, dialogRecycler, new RecyclerItemClickListener.OnItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {
						// A new Typeface is created from the asset on each tap.
						Typeface typeface = Typeface.createFromAsset(getAssets(), fontPaths.get(position));
						if (activeTextView != null) {
							activeTextView.setTypeface(typeface);
							if (activeSecondaryTextView != null) {
								activeSecondaryTextView.setTypeface(typeface);
							}
						} else {
							titleText.setTypeface(typeface);
							contentText.setTypeface(typeface);
							dearText.setTypeface(typeface);
							recipientText.setTypeface(typeface);
							fromText.setTypeface(typeface);
							nameText.setTypeface(typeface);
							venueTitleText.setTypeface(typeface);
							venueText.setTypeface(typeface);
							timeTitleText.setTypeface(typeface);
							timeText.setTypeface(typeface);
							dateTitleText.setTypeface(typeface);
							dateText.setTypeface(typeface);
						}
						fontDialog.dismiss();
					}

					@Override
					public void onItemLongClick(View view, int position) {
					}
				}));
		fontDialog.show();
	}

	/**
	 * Binds the seven block layouts and twelve text views, fills five values from the "Key"
	 * preferences file and makes this activity the touch listener of every block. The local prefs
	 * hides the field of the same name.
	 */
	public void initTextViews()
	{
		titleLayout = (LinearLayout)findViewById(R.id.lay_title);
		recipientLayout = (LinearLayout)findViewById(R.id.lay_recipient);
		contentLayout = (LinearLayout)findViewById(R.id.lay_content);
		fromLayout = (LinearLayout)findViewById(R.id.lay_from);
		venueLayout = (LinearLayout)findViewById(R.id.lay_venue);
		timeLayout = (LinearLayout)findViewById(R.id.lay_time);
		dateLayout = (LinearLayout)findViewById(R.id.lay_date);
		
		SharedPreferences prefs = getSharedPreferences("Key", MODE_PRIVATE);
		title = prefs.getString("title","");
		content = prefs.getString("content","");
		name = prefs.getString("name","");
		recipient = prefs.getString("recipient","");
		venue = prefs.getString("venue","");
		date = prefs.getString("date","");
		time = prefs.getString("time","");
		
		titleText = (TextView)findViewById(R.id.txtTitle);
		contentText = (TextView)findViewById(R.id.txtContent);
		dearText = (TextView)findViewById(R.id.txtDear);
		recipientText = (TextView)findViewById(R.id.txtRecipient);
		fromText = (TextView)findViewById(R.id.txtFrom);
		nameText = (TextView)findViewById(R.id.txtName);
		venueTitleText = (TextView)findViewById(R.id.txtVenueTitle);
		venueText = (TextView)findViewById(R.id.txtVenue);
		timeTitleText = (TextView)findViewById(R.id.txtTimeTitle);
		timeText = (TextView)findViewById(R.id.txtTime);
		dateTitleText = (TextView)findViewById(R.id.txtDateTitle);
		dateText = (TextView)findViewById(R.id.txtDate);
		
		titleText.setText(title);
		contentText.setText(content);
		// The comma is always appended, so an empty recipient shows just ",".
		recipientText.setText(recipient+",");
		nameText.setText(name);
		venueText.setText(venue);
		timeText.setText(time);
		dateText.setText(date);
		
		titleLayout.setOnTouchListener(this);
		recipientLayout.setOnTouchListener(this);
		contentLayout.setOnTouchListener(this);
		fromLayout.setOnTouchListener(this);
		venueLayout.setOnTouchListener(this);
		timeLayout.setOnTouchListener(this);
		dateLayout.setOnTouchListener(this);
	}
	
	/**
	 * Wires the size, colour and font controls; each acts on the selected block, or on all twelve
	 * text views while activeTextView is null.
	 */
	public void initControlButtons()
	{
		minusButton = (ImageView)findViewById(R.id.bt_minus);
		colorButton = (ImageView)findViewById(R.id.bt_color);
		fontButton = (ImageView)findViewById(R.id.bt_fontstyle);
		plusButton = (ImageView)findViewById(R.id.bt_plus);
		
		minusButton.setOnClickListener(new View.OnClickListener() {
			@Override
				public void onClick(View view) {
				if (activeTextView != null) {
					// Pixels, matching getTextSize, so each tap changes the size by exactly 1 px.
					activeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activeTextView.getTextSize() - 1.0f);
					// Title and content blocks have no second view, so only one size changes.
					if (activeSecondaryTextView == null)
						return;
					activeSecondaryTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activeSecondaryTextView.getTextSize() - 1.0f);
				} else {
					// With no block selected every text view shrinks by 1 px, which keeps their
					// relative sizes.
					titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleText.getTextSize() - 1.0f);
					contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentText.getTextSize() - 1.0f);
					dearText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dearText.getTextSize() - 1.0f);
					recipientText.setTextSize(TypedValue.COMPLEX_UNIT_PX, recipientText.getTextSize() - 1.0f);
					fromText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fromText.getTextSize() - 1.0f);
					nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameText.getTextSize() - 1.0f);
					venueTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, venueTitleText.getTextSize() - 1.0f);
					venueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, venueText.getTextSize() - 1.0f);
					timeTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTitleText.getTextSize() - 1.0f);
					timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeText.getTextSize() - 1.0f);
					dateTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dateTitleText.getTextSize() - 1.0f);
					dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dateText.getTextSize() - 1.0f);
				}
			}
		});
		
		colorButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The picker opens at white whatever the current text colour is; the chosen colour
				// follows the same selection rule as the size buttons.
				new ColorPickerDialog(EditActivity.this, Color.WHITE, new ColorPickerDialog.OnColorSelectedListener() {
					@Override
					public void onColorSelected(int selectColor) {
						if (activeTextView != null) {
							activeTextView.setTextColor(selectColor);
							if (activeSecondaryTextView != null) {
								activeSecondaryTextView.setTextColor(selectColor);
								return;
							}
							return;
						}
						titleText.setTextColor(selectColor);
						contentText.setTextColor(selectColor);
						dearText.setTextColor(selectColor);
						recipientText.setTextColor(selectColor);
						fromText.setTextColor(selectColor);
						nameText.setTextColor(selectColor);
						venueTitleText.setTextColor(selectColor);
						venueText.setTextColor(selectColor);
						timeTitleText.setTextColor(selectColor);
						timeText.setTextColor(selectColor);
						dateTitleText.setTextColor(selectColor);
						dateText.setTextColor(selectColor);
					}
				}).show();
			}
		});
		
		fontButton.setOnClickListener(new View.OnClickListener() {
			@Override
				public void onClick(View view) {
				showFontDialog();
			}
		});
		
		// Mirrors the minus button with +1 px per tap.
		plusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (activeTextView != null) {
					activeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activeTextView.getTextSize() + 1.0f);
					if (activeSecondaryTextView == null)
						return;
					activeSecondaryTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activeSecondaryTextView.getTextSize() + 1.0f);
				} else {
					titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleText.getTextSize() + 1.0f);
					contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentText.getTextSize() + 1.0f);
					dearText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dearText.getTextSize() + 1.0f);
					recipientText.setTextSize(TypedValue.COMPLEX_UNIT_PX, recipientText.getTextSize() + 1.0f);
					fromText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fromText.getTextSize() + 1.0f);
					nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameText.getTextSize() + 1.0f);
					venueTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, venueTitleText.getTextSize() + 1.0f);
					venueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, venueText.getTextSize() + 1.0f);
					timeTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTitleText.getTextSize() + 1.0f);
					timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeText.getTextSize() + 1.0f);
					dateTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dateTitleText.getTextSize() + 1.0f);
					dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dateText.getTextSize() + 1.0f);
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are acted on, but for the camera's, which tells a cancel or a
		// failure. Request 5 returns from cropping, 100 from the card picker, 1 from the gallery
		// and 2 from the camera.
		if (resultCode == RESULT_OK || requestCode == 2) {
			if (requestCode == 5)
			{
				// The bitmap in AppConstants.backgroundBitmap becomes a new sticker layer on the
				// card.
				addStickerLayer(AppConstants.backgroundBitmap);
				return;
			}
			else
			{
				if (requestCode == 100)
					{
						// The card key is read again from prefs and the background is reloaded
						// from assets.
						backgroundPath = prefs.getString(AppConstants.selectedCardKey, "");
						cardLayout.setBackground(new BitmapDrawable(loadBitmapFromAssets(getApplicationContext(), backgroundPath)));
						return;
					}
					else
					{
						// Request codes other than 1 and 2 fall through the switch and nothing
						// happens.
						if (requestCode != 1) {
							switch (requestCode) {
								case 2:
									if (resultCode == RESULT_OK) {
										BitmapFactory.Options options = new BitmapFactory.Options();
										// Each side is decoded at one eighth, so a 4000x3000 photo
										// becomes 500x375.
										options.inSampleSize = 8;
										// The file, bitmap and isLoaded flag are passed to
										// CropActivity through static AppConstants fields; its
										// result returns as request 5.
										AppConstants.cacheFile = new File(photoUri.getPath());
										AppConstants.foregroundBitmap = BitmapFactory.decodeFile(photoUri.getPath(), options);
										AppConstants.isLoaded = true;
										startActivityForResult(new Intent(this, CropActivity.class), 5);
										return;
									}
									// Only RESULT_CANCELED is reported as a user cancel; any other
									// non-OK code counts as a failure.
									String msg = resultCode == RESULT_CANCELED ? "User cancelled image capture" : "Sorry! Failed to capture image";
									Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
									return;
							}
						}
						else
						{
							try {
								// "_data" is the media store column holding the file path of the
								// picked image.
								String[] filePathColumn = new String[] { "_data" };
								File openFile;
								// The cursor is closed by try-with-resources; a null intent, an
								// empty result or a missing path throws, and the catch below drops
								// the pick.
								try (Cursor cursor = getContentResolver().query(data.getData(), filePathColumn, null, null, null)) {
									cursor.moveToFirst();
									openFile = new File(cursor.getString(cursor.getColumnIndex(filePathColumn[0])));
								}
								Bitmap photosrc = decodeSampledBitmap(openFile);
								// Temp.png in storageDir is overwritten on each gallery pick and
								// recorded as the cache file for the cropper.
								AppConstants.cacheFile = new File(storageDir.toString() + "/Temp.png");
								saveBitmapToCardFolder(photosrc, "Temp.png");
								AppConstants.foregroundBitmap = photosrc;
								AppConstants.isLoaded = true;
								startActivityForResult(new Intent(this, CropActivity.class), 5);
								return;
							} catch (Exception e) {
								e.printStackTrace();
								return;
							}
						}
							
					}
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		closeEditor();
	}

	/**
	 * Sets up storage folders, preferences, text blocks, controls, the card background, the
	 * sticker strip and the toolbar buttons in that order. Any exception stops setup at that point
	 * and is discarded.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_edit);
			// "mounted" means external storage is writable. Otherwise images go to a private app
			// directory.
			storageMounted = Environment.getExternalStorageState().equals("mounted");
			if (storageMounted) {
				appDir = new File(String.valueOf(Environment.getExternalStorageDirectory()) + "/" + getString(R.string.app_name));
				if (!appDir.exists()) {
					appDir.mkdirs();
				}
			} else {
				appDir = getDir(getString(R.string.app_name), MODE_PRIVATE);
			}
			// Must be opened before the card background is loaded below, which reads
			// backgroundPath from it.
			prefs = getSharedPreferences(AppConstants.appName, MODE_PRIVATE);
			themeName = prefs.getString(AppConstants.selectedThemeKey, "");
			backgroundPath = prefs.getString(AppConstants.selectedCardKey, "");

			initTextViews();
			initControlButtons();
			
			// The external storage root itself, where saveBitmapToCardFolder writes.
			storageDir = new File(String.valueOf(Environment.getExternalStorageDirectory()) + "");
			if (!storageDir.exists()) {
				storageDir.mkdirs();
			}
			cardLayout = (RelativeLayout) findViewById(R.id.lay_card);
			cardLayout.setBackground(new BitmapDrawable(loadBitmapFromAssets(getApplicationContext(), backgroundPath)));
			// Tapping empty card space ends sticker editing and text selection, so the next size,
			// colour or font change applies to all text views. selectedSticker keeps its
			// reference.
			cardLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (selectedSticker != null) {
						selectedSticker.setInEdit(false);
					}
					if (activeTextView != null) {
						activeTextView = null;
					}
					if (activeSecondaryTextView != null) {
						activeSecondaryTextView = null;
					}
					if (selectedLayout != null) {
						selectedLayout.setBackground(null);
						selectedLayout = null;
					}
				}
			});
			textEditLayout = (LinearLayout) findViewById(R.id.lay_textedit);
			stickerLayout = (RelativeLayout) findViewById(R.id.lay_sticker);
			LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(EditActivity.this, LinearLayoutManager.HORIZONTAL, false);
			stickerRecycler = (RecyclerView) findViewById(R.id.recycler_view_2);
			stickerRecycler.setLayoutManager(horizontalLayoutManager);
			// Position p in the strip indexes the same AppConstants.stickerDrawables array the
			// adapter shows.
			stickerRecycler.setAdapter(new StickerAdapter(EditActivity.this, AppConstants.stickerDrawables));
			stickerRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, stickerRecycler, new RecyclerItemClickListener.OnItemClickListener() {
				@Override
				public void onItemClick(View v, int p) {
					addStickerLayer(BitmapFactory.decodeResource(getResources(), AppConstants.stickerDrawables[p]));
				}

				@Override
				public void onItemLongClick(View v, int p) {
				}
			}));
			backButton = (ImageView) findViewById(R.id.btn_back);
			saveButton = (ImageView) findViewById(R.id.btn_save);
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					closeEditor();
				}
			});
			saveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The save dialog opens only once write permission is granted; a denial does
					// nothing.
					TedPermission.with(EditActivity.this).setPermissions("android.permission.WRITE_EXTERNAL_STORAGE").setPermissionListener(new PermissionListener() {
						@Override
						public void onPermissionGranted() {
							showSaveDialog();
						}

						@Override
						public void onPermissionDenied(ArrayList<String> arrayList) {
						}
					}).check();
				}
			});
			editTextButton = (ImageView) findViewById(R.id.bt_edittext);
			stickerButton = (ImageView) findViewById(R.id.bt_sticker);
			addImageButton = (ImageView) findViewById(R.id.bt_addimage);
			changeCardButton = (ImageView) findViewById(R.id.bt_changecard);
			// Each panel button toggles its own panel and hides the other, so at most one panel is
			// visible.
			editTextButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					stickerLayout.setVisibility(View.GONE);
					textEditLayout.setVisibility(textEditLayout.getVisibility() == View.GONE ? View.VISIBLE: View.GONE);
				}
			});
			stickerButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					textEditLayout.setVisibility(View.GONE);
					stickerLayout.setVisibility(stickerLayout.getVisibility() == View.GONE ? View.VISIBLE: View.GONE);
				}
			});
			addImageButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showImageSourceDialog();
				}
			});
			changeCardButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The card picker gets the theme name, and its result comes back as request
					// 100.
					AppConstants.isReady = true;
					Intent i = new Intent(EditActivity.this, CardStyleActivity.class);
					i.putExtra("themeName", themeName);
					startActivityForResult(i, 100);
				}
			});
		} catch (Exception e) {
			e.toString();
		}
	}

	/**
	 * Adds nothing beyond the base class.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	/**
	 * Each block has its own layout id; the recipient, from, venue, time and date blocks pair a
	 * label with a value view, and both change together.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		try {
			// Down selects and starts the drag, move drags.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (view.getId() == R.id.lay_title) {
					activeTextView = titleText;
					activeSecondaryTextView = null;
				} else if (view.getId() == R.id.lay_content) {
					activeTextView = contentText;
					activeSecondaryTextView = null;
				} else if (view.getId() == R.id.lay_recipient) {
					activeTextView = dearText;
					activeSecondaryTextView = recipientText;
				} else if (view.getId() == R.id.lay_from) {
					activeTextView = fromText;
					activeSecondaryTextView = nameText;
				} else if (view.getId() == R.id.lay_venue) {
					activeTextView = venueTitleText;
					activeSecondaryTextView = venueText;
				} else if (view.getId() == R.id.lay_time) {
					activeTextView = timeTitleText;
					activeSecondaryTextView = timeText;
				} else if (view.getId() == R.id.lay_date) {
					activeTextView = dateTitleText;
					activeSecondaryTextView = dateText;
				}
				if (selectedLayout != null) {
					selectedLayout.setBackground(null);
				}
				// The cast holds because only the seven LinearLayout blocks register this
				// listener.
				selectedLayout = (LinearLayout) view;
				selectedLayout.setBackgroundResource(R.drawable.border);
				// With view x 100 and finger rawX 250, the offset is -150; a move to rawX 300 sets
				// x to 150, so the block keeps its distance from the finger.
				touchOffsetX = view.getX() - event.getRawX();
				touchOffsetY = view.getY() - event.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				break;
			case MotionEvent.ACTION_MOVE:
				// A zero duration moves the view at once rather than animating.
				view.animate().x(event.getRawX() + touchOffsetX).y(event.getRawY() + touchOffsetY).setDuration(0).start();
				break;
			// Other actions, such as cancel, are not consumed.
			default:
				return false;
			}
			// Consuming ACTION_DOWN is what makes the following move events arrive here.
			return true;
		} catch (Exception e) {
			e.toString();
			return false;
		}
	}
}
