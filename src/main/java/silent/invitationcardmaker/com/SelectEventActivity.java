/*
 * Shows a grid of card themes from AppConstants.cardThemes and opens CardStyleActivity with the
 * tapped theme's title. Picks are kept in the "MyPref" preferences as a comma-separated string of
 * grid positions, together with the date of the last click. onCreate empties the list when that
 * date is not today and marks each listed theme by replacing its CardTheme with a copy whose flag
 * is true, before the adapter is built. The screen also loads one AdMob native ad into a container
 * and shows or hides its card by the load result.
 */
package silent.invitationcardmaker.com;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.text.SimpleDateFormat;
import java.util.Date;

import silent.invitationcardmaker.com.util.AppConstants;
import silent.invitationcardmaker.com.util.CardTheme;

public class SelectEventActivity extends AppCompatActivity
{

    GridView themeGrid;
    int selectedPosition = 0;
    String[] selectedIdArray = {};
    Animation clickAnimation;
    ThemeGridAdapter themeAdapter;
    SharedPreferences prefs;
    /**
     * savedDate holds the value read in onCreate, and a click that writes a new date to prefs
     * sets it too.
     */
    String savedDate,today, selectedIds;
    /**
     * Binds every asset of the loaded ad to its view in the inflated ad layout, then registers the
     * ad with setNativeAd once all views are set.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView)
    {
        VideoController vc = nativeAd.getVideoController();

        // The callback only calls the default end-of-video handling.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks()
        {
            @Override
            public void onVideoEnd()
            {
                super.onVideoEnd();
            }
        });

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);


        // Video goes to the MediaView and hides the image; otherwise the first static image fills
        // the ImageView and the MediaView is hidden; with no image at all the MediaView is kept.
        if (vc.hasVideoContent())
        {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        }
        else
        {
            if (nativeAd.getImages().size() != 0)
            {
                adView.setImageView(mainImageView);
                mediaView.setVisibility(View.GONE);

                mainImageView.setImageDrawable(nativeAd.getImages().get(0).getDrawable());
            }
            else
            {
                adView.setMediaView(mediaView);

            }

        }

        // Registering each asset view lets the ad SDK treat clicks on it as ad clicks.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        if (nativeAd.getIcon() == null)
            adView.getIconView().setVisibility(View.GONE);
        else
        {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Price and store become INVISIBLE, keeping their space, while a missing icon or rating is
        // GONE.
        if (nativeAd.getPrice() == null)
            adView.getPriceView().setVisibility(View.INVISIBLE);
        else
        {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null)
            adView.getStoreView().setVisibility(View.INVISIBLE);
        else
        {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null)
            adView.getStarRatingView().setVisibility(View.GONE);
        else
        {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() != null)
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());

        adView.getAdvertiserView().setVisibility(View.GONE);

        adView.setNativeAd(nativeAd);
    }
    /**
     * Appends the tapped position to the id string, e.g. "" becomes "3" and "3" becomes "3,7",
     * saves it, re-splits it, and flags that theme in the shared list before redrawing. The date
     * is not written here; the click handler has already stored it.
     */
    private void saveSelectedTheme()
    {
        if (selectedIds.equalsIgnoreCase(""))
        {
            selectedIds = selectedPosition + "";
        }
        else
        {
            selectedIds = selectedIds + "," + selectedPosition;
        }

        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(AppConstants.strIdKey, selectedIds);
        editor.apply();
        selectedIdArray = selectedIds.split(",");
        AppConstants.cardThemes.set(selectedPosition,new CardTheme(AppConstants.cardThemes.get(selectedPosition).getResId(),
                AppConstants.cardThemes.get(selectedPosition).getTitle(),true));
        themeAdapter.notifyDataSetChanged();
    }
    /**
     * Clears AppConstants.isReady and passes the theme title under "themeName" for
     * CardStyleActivity.
     */
    private void openCardStyle()
    {
        CardApp.pickedMessage = null;
        AppConstants.isReady =false;
        Intent i = new Intent(this, CardStyleActivity.class);
        i.putExtra("themeName",AppConstants.cardThemes.get(selectedPosition).getTitle());
        this.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_event);


        // The ad request starts before the grid is built; its callbacks arrive later.
        loadNativeAd((LinearLayout) findViewById(R.id.native_ad_container));

        clickAnimation = AnimationUtils.loadAnimation(this, R.anim.viewpush);
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        // An empty default never equals today, so a first run takes the reset branch below.
        savedDate = prefs.getString(AppConstants.prefDateKey, "");
        selectedIds = prefs.getString(AppConstants.strIdKey, "");

        if (!selectedIds.equalsIgnoreCase(""))
        {
            selectedIdArray = selectedIds.split(",");
        }
        // Local date as year-month-day text; comparisons with the stored date are on this string.
        today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // A new day clears the themes selected earlier
        if (!today.equalsIgnoreCase(savedDate))
        {
            // Only the id list is cleared here; today's date is stored by the first qualifying
            // click.
            selectedIdArray = new String[0];
            selectedIds = "";


            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putString(AppConstants.strIdKey, selectedIds);
            editor.apply();
        }
        themeGrid = (GridView) findViewById(R.id.theme_cate);

        // Each stored entry must parse as an integer, or Integer.valueOf throws. Example: stored
        // "2,5" flags themes 2 and 5. cardThemes is static, so flags set here stay for the rest of
        // the process.
        for(int i = 0; i < AppConstants.cardThemes.size(); i++ ){

            if (today.equalsIgnoreCase(savedDate)&&selectedIdArray.length > 0)
            {
                for (String str : selectedIdArray) {
                    int num = Integer.valueOf(str);
                    if (i == num) {

                        AppConstants.cardThemes.set(i,new CardTheme(AppConstants.cardThemes.get(i).getResId(),
                                AppConstants.cardThemes.get(i).getTitle(),true));
                        break;
                    }
                }
            }

        }

        // The adapter holds the same list object that saveSelectedTheme changes, so
        // notifyDataSetChanged shows the new flag.
        themeAdapter = new ThemeGridAdapter(getApplicationContext(), AppConstants.cardThemes);
        themeGrid.setAdapter(themeAdapter);
        themeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                view.startAnimation(clickAnimation);
                selectedPosition = position;
                // Position 0 writes no date and records no pick; it goes straight to
                // openCardStyle.
                if (selectedPosition > 0) {
                    Date date = new Date();
                    SimpleDateFormat dateFormat = new SimpleDateFormat(
                            "yyyy-MM-dd");
                    today = dateFormat.format(date);

                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString(AppConstants.prefDateKey, today);
                    editor.apply();


                    // A pick is recorded only when the stored date equals today. On the first click
                    // of a new day, only the date is stored.
                    if (today.equalsIgnoreCase(savedDate)) {
                        // A position already in today's list opens the style screen at once and
                        // returns, so no duplicate is appended.
                        if (selectedIdArray.length > 0) {

                            for (int i = 0; i < selectedIdArray.length; i++) {
                                int num = Integer.valueOf(selectedIdArray[i]);
                                if (num == selectedPosition) {
                                    openCardStyle();
                                    return;
                                }
                            }
                        }
                        saveSelectedTheme();
                    }
                    // After the first click of a day this makes later clicks compare equal and
                    // record picks.
                    savedDate = today;
                }
                // Each click opens CardStyleActivity exactly once: the duplicate path opens it
                // itself and returns before reaching here.
                openCardStyle();
            }
        });
    }

    /**
     * Requests one native ad for the unit id in the admob_native_advance string, with default
     * video options.
     */
    public void loadNativeAd(final LinearLayout nativeAdLayout)
    {
        com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(this,
                getString(R.string.admob_native_advance));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener()
        {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd)
            {
                // Each loaded ad is inflated into a new view that replaces whatever the container
                // held.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unit_admob_med, null);
                populateNativeAdView(nativeAd, adView);
                nativeAdLayout.removeAllViews();
                nativeAdLayout.addView(adView);
            }
        });

        VideoOptions adOptions = new VideoOptions.Builder().build();

        com.google.android.gms.ads.formats.NativeAdOptions.Builder formBuilder = new com.google.android.gms.ads.formats.NativeAdOptions.Builder();
        formBuilder.setVideoOptions(adOptions);

        builder.withNativeAdOptions(formBuilder.build());

        builder.withAdListener(new AdListener()
        {
            @Override
            public void onAdFailedToLoad(int i)
            {
                ((CardView)findViewById(R.id.cv_native_ad)).setVisibility(View.GONE);
                // The int is the SDK's load error code, logged only.
                Log.i("dsityadmobnative", "onAdFailedToLoad: " + i);
            }

            @Override
            public void onAdLoaded()
            {
                super.onAdLoaded();
                ((CardView)findViewById(R.id.cv_native_ad)).setVisibility(View.VISIBLE);
            }
        });

        builder.build().loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());

    }
}
