/*
 * Collects five text fields and, when Next is tapped, writes them as strings under fixed keys,
 * then starts EditActivity. Nothing is validated, so an empty field is stored as an empty string.
 */
package silent.invitationcardmaker.com;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Takes the card's details and stores them in the "Key" preferences, where EditActivity reads
 * them, then opens the editor.
 */
public class DetailsActivity extends AppCompatActivity {

    /**
     * Looked up once in onCreate, after setContentView, and read only when Next is tapped.
     */
    EditText recipientEdit, nameEdit, venueEdit, dateEdit, timeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        recipientEdit = (EditText) findViewById(R.id.etRecipient);
        nameEdit = (EditText) findViewById(R.id.etName);
        venueEdit = (EditText) findViewById(R.id.etVenue);
        dateEdit = (EditText) findViewById(R.id.etDate);
        timeEdit = (EditText) findViewById(R.id.etTime);
        findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The file name "Key" and the five key names are the contract with the screen that
                // reads them, so renaming one here alone breaks that reader.
                SharedPreferences.Editor editor = getSharedPreferences("Key", MODE_PRIVATE).edit();
                editor.putString("recipient", recipientEdit.getText().toString());
                editor.putString("name", nameEdit.getText().toString());
                editor.putString("venue", venueEdit.getText().toString());
                editor.putString("date", dateEdit.getText().toString());
                editor.putString("time", timeEdit.getText().toString());
                // apply writes to disk in the background but updates the in-memory preferences at
                // once, so the editor started on the next line already sees these values.
                editor.apply();
                // This screen is not finished, so going back from the editor returns here.
                startActivity(new Intent(DetailsActivity.this, EditActivity.class));
            }
        });
    }
}
