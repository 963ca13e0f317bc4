package silent.invitationcardmaker.com;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.ArrayList;

import silent.invitationcardmaker.com.util.AppConstants;

/**
 * Lists the card backgrounds of the theme in the extra "themeName", the assets under
 * cards/<themeName>. A tap stores the theme and the card's asset path in the AppConstants.appName
 * preferences; opened from the editor (AppConstants.isReady) it then returns RESULT_OK, else it
 * opens SelectContentActivity.
 */
public class CardStyleActivity extends AppCompatActivity {

    GridView cardGrid;
    String themeName;
    ArrayList<String> cardPaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_style);
        themeName = getIntent().getStringExtra("themeName");
        try {
            for (String file : getAssets().list("cards/" + themeName)) {
                cardPaths.add("cards/" + themeName + "/" + file);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        cardGrid = (GridView) findViewById(R.id.card_grid);
        cardGrid.setAdapter(new AssetImageAdapter(this, cardPaths));
        cardGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getSharedPreferences(AppConstants.appName, MODE_PRIVATE).edit()
                        .putString(AppConstants.selectedThemeKey, themeName)
                        .putString(AppConstants.selectedCardKey, cardPaths.get(position))
                        .apply();
                if (AppConstants.isReady) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    startActivity(new Intent(CardStyleActivity.this, SelectContentActivity.class));
                }
            }
        });
    }
}
