/*
 * Edits the title and body of an invitation, starting from template arrays picked by the theme
 * stored in SharedPreferences. The next buttons push the field's current text onto a static
 * history and advance a wrapping index through the templates. The previous buttons pop that
 * history back into the field. The message link hands the body templates to MessageContentActivity
 * through CardApp.messageTemplates and reads the pick back from CardApp.pickedMessage. Details
 * saves both texts to the "Key" preferences and opens DetailsActivity.
 */
package silent.invitationcardmaker.com;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import silent.invitationcardmaker.com.util.AppConstants;

public class SelectContentActivity extends AppCompatActivity {

    FontTextView detailsButton;
    FontTextView backView;
    EditText titleEdit;
    EditText contentEdit;
    TextView messageView;
    Button contentPrevButton, contentNextButton;
    Button titlePrevButton, titleNextButton;
    String[] contentTemplates, titleTemplates;
    Resources res;
    Animation clickAnim;
    String nextScreen;
    /**
     * These indices restart at 0 for each instance, while the histories below are static and
     * persist.
     */
    int contentIndex = 0, titleIndex = 0;
    SharedPreferences prefs;
    String category;
    static String lastTitleText;
    static String lastContentText;

    /**
     * Static lists, so entries pushed here outlive this activity and are shared by later
     * instances, even when the theme differs.
     */
    static ArrayList<String> contentHistory = new ArrayList();
    static ArrayList<String> titleHistory = new ArrayList();


    private void closeScreen() {
        finish();
    }

    private void openDetails() {
        Intent intent = new Intent(this, DetailsActivity.class);

        startActivity(intent);
    }

    private void openMessageContent() {
        Intent intent

                = new Intent(this, MessageContentActivity.class);
        // Request code 100 is the one onActivityResult accepts.
        startActivityForResult(intent, 100);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 100) {
            // The picked text comes back through CardApp.pickedMessage, not through the result
            // intent.
            contentEdit.setText(CardApp.pickedMessage);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeScreen();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_content);
            prefs = getSharedPreferences(AppConstants.appName, MODE_PRIVATE);
            category = prefs.getString(AppConstants.selectedThemeKey, "");

            clickAnim = AnimationUtils.loadAnimation(SelectContentActivity.this, R.anim.viewpush);

            Typeface.createFromAsset(getAssets(), "fonts/GOTHICB_title.ttf");

            detailsButton = (FontTextView) findViewById(R.id.button);
            backView = (FontTextView) findViewById(R.id.back);
            titleEdit = (EditText) findViewById(R.id.etTitle);
            contentEdit = (EditText) findViewById(R.id.etContent);
            contentPrevButton = (Button) findViewById(R.id.prev);
            contentNextButton = (Button) findViewById(R.id.next);
            titleNextButton = (Button) findViewById(R.id.titleNext);
            titlePrevButton = (Button) findViewById(R.id.titlePrev);
            messageView = (TextView) findViewById(R.id.msg);
            LinearLayout tlLayout = (LinearLayout) findViewById(R.id.linearLyoutTitle);
            LinearLayout cllayout = (LinearLayout) findViewById(R.id.linearLyoutContent);
            res = getResources();
            Log.e("tk", "---------inselectcontentactivity-----" + category);
            // Matching ignores case, so "birthday" also selects the Birthday arrays, and "Wedding"
            // uses the Marriage arrays. Any other value leaves both arrays null.
            if (category.equalsIgnoreCase("General")) {
                titleTemplates = res.getStringArray(R.array.TitleGeneral);
                contentTemplates = res.getStringArray(R.array.ContentGeneral);
            } else if (category.equalsIgnoreCase("Anniversary")) {
                titleTemplates = res.getStringArray(R.array.TitleAnniversary);
                contentTemplates = res.getStringArray(R.array.ContentAnniversary);
            } else if (category.equalsIgnoreCase("BabyShower")) {
                titleTemplates = res.getStringArray(R.array.TitleBabyShower);
                contentTemplates = res.getStringArray(R.array.ContentBabyShower);
            } else if (category.equalsIgnoreCase("Birthday")) {
                titleTemplates = res.getStringArray(R.array.TitleBirthday);
                contentTemplates = res.getStringArray(R.array.ContentBirthday);
            } else if (category.equalsIgnoreCase("Christmas")) {
                titleTemplates = res.getStringArray(R.array.TitleChristmas);
                contentTemplates = res.getStringArray(R.array.ContentChristmas);
            } else if (category.equalsIgnoreCase("Party")) {
                titleTemplates = res.getStringArray(R.array.TitleParty);
                contentTemplates = res.getStringArray(R.array.ContentParty);
            } else if (category.equalsIgnoreCase("NewYear")) {
                titleTemplates = res.getStringArray(R.array.TitleNewYear);
                contentTemplates = res.getStringArray(R.array.ContentNewYear);
            } else if (category.equalsIgnoreCase("Reunion")) {
                titleTemplates = res.getStringArray(R.array.TitleReunion);
                contentTemplates = res.getStringArray(R.array.ContentReunion);
            } else if (category.equalsIgnoreCase("Wedding")) {
                titleTemplates = res.getStringArray(R.array.TitleMarriage);
                contentTemplates = res.getStringArray(R.array.ContentMarriage);
            } else if (category.equalsIgnoreCase("Engagement")) {
                titleTemplates = res.getStringArray(R.array.TitleEngagement);
                contentTemplates = res.getStringArray(R.array.ContentEngagement);
            }
            // With null arrays, as for the default empty theme, this throws, and the outer catch
            // skips setting up every listener below.
            titleEdit.setText(titleTemplates[titleIndex]);
            // A message picked earlier is still held in the static CardApp.pickedMessage and takes
            // the place of the first body template.
            if (CardApp.pickedMessage == null) {
                contentEdit.setText(contentTemplates[contentIndex]);
            } else {
                contentEdit.setText(CardApp.pickedMessage);
            }

            messageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        view.startAnimation(clickAnim);
                        // The array is handed over through a static field, so it must be assigned
                        // before the list screen starts and reads it.
                        CardApp.messageTemplates = contentTemplates;
                        nextScreen = "messagecontent";
                        openMessageContent();
                    } catch (Exception e1) {
                        e1.toString();
                    }
                }
            });

            titleNextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.startAnimation(clickAnim);
                    titleEdit = (EditText) findViewById(R.id.etTitle);
                    lastTitleText = titleEdit.getText().toString();
                    titleHistory.add(titleEdit.getText().toString());
                    // The index wraps to 0 after the last template. With 3 titles, 2 becomes 3,
                    // which resets to 0.
                    titleIndex++;
                    if (titleIndex >= titleTemplates.length) {
                        titleIndex = 0;
                    }
                    titleEdit.setText(titleTemplates[titleIndex]);
                }
            });
            titlePrevButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.startAnimation(clickAnim);
                    try {
                        // Popping restores the text but not titleIndex. Example with 3 titles:
                        // Next twice shows T2 with index 2, Prev shows T1, and the following Next
                        // shows T0.
                        int i = titleHistory.size();
                        // An empty history leaves the field as it is.
                        if (i != 0) {
                            lastTitleText = (String) titleHistory.get(i - 1);
                            titleEdit.setText(lastTitleText);
                            titleHistory.remove(i - 1);
                            if (i - 1 == 0) {
                                titlePrevButton.setVisibility(View.VISIBLE);
                                return;
                            }
                            return;
                        }
                        titlePrevButton.setVisibility(View.VISIBLE);
                    } catch (NullPointerException e1) {
                        e1.printStackTrace();
                    }
                }
            });
            contentNextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.startAnimation(clickAnim);
                    contentEdit = (EditText) findViewById(R.id.etContent);
                    lastContentText = contentEdit.getText().toString();
                    contentHistory.add(contentEdit.getText().toString());
                    // The wrap works like the title's. With 4 templates, index 3 advances to 4 and
                    // is reset to 0.
                    contentIndex++;
                    if (contentIndex >= contentTemplates.length) {
                        contentIndex = 0;
                    }
                    contentEdit.setText(contentTemplates[contentIndex]);
                }
            });
            contentPrevButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.startAnimation(clickAnim);
                    try {
                        // The restored text comes from the shared static history, and contentIndex
                        // stays where Next left it.
                        int i = contentHistory.size();
                        if (i != 0) {
                            lastContentText = (String) contentHistory.get(i - 1);
                            contentEdit.setText(lastContentText);
                            contentHistory.remove(i - 1);
                            if (i - 1 == 0) {
                                contentPrevButton.setVisibility(View.VISIBLE);
                                return;
                            }
                            return;
                        }
                        contentPrevButton.setVisibility(View.VISIBLE);
                    } catch (NullPointerException e1) {
                        e1.printStackTrace();
                    }
                }
            });
            detailsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.startAnimation(clickAnim);
                    // apply writes asynchronously. The values sit in a separate "Key" preferences
                    // file under "title" and "content", not the app-name file read in onCreate.
                    SharedPreferences.Editor editor = getSharedPreferences("Key", MODE_PRIVATE).edit();
                    editor.putString("title", titleEdit.getText().toString());
                    editor.putString("content", contentEdit.getText().toString());
                    editor.apply();
                    nextScreen = "detail";
                    // This activity is not finished, so returning from details shows it again with
                    // its text intact.
                    openDetails();
                }
            });
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.startAnimation(clickAnim);
                    nextScreen = "back";
                    closeScreen();
                }
            });
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
