package silent.invitationcardmaker.com;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists CardApp.messageTemplates. A tap puts the chosen text in CardApp.pickedMessage and returns
 * RESULT_OK with an empty intent.
 */
public class MessageContentActivity extends AppCompatActivity {


    List contents;
    MessageAdapter contentAdapter;
    ListView contentList;


    int selectedIndex;


    private void pickContent(int pos) {

        CardApp.pickedMessage = contents.get(pos).toString();

        setResult(RESULT_OK, new Intent());
        finish();

        // A zero transition after finish closes the list without animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {


            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_msg_content);

            Typeface.createFromAsset(getAssets(), "fonts/GOTHICB_title.ttf");

            contents = new ArrayList();

            contentAdapter = new MessageAdapter(MessageContentActivity.this);

            // A fixed-size list backed by the messageTemplates array replaces the empty ArrayList.
            // If messageTemplates is null this throws, and the catch leaves an empty screen.
            contents = Arrays.asList(CardApp.messageTemplates);

            contentList = (ListView) findViewById(R.id.content_list);
            contentAdapter.setMessages(contents);
            contentList.setAdapter(contentAdapter);

            contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    selectedIndex = position;
                    pickContent(selectedIndex);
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
