/*
 * Opens one stored document, identified by the "id" extra and titled with the "parent_name" extra.
 * A missing or zero id closes the activity at once. Otherwise DokumentLoader clears the content
 * area and shows an indeterminate spinner, fetches the Dokument by primary key on a background
 * thread, and then either reports an error and closes or shows the document's title and a
 * DokumentContentView in place of the spinner.
 */
package pl.tordanex.newmykrk2;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import pl.tordanex.newmykrk2.util.DatabaseHelper;
import pl.tordanex.newmykrk2.model.Dokument;
import pl.tordanex.newmykrk2.view.DokumentContentView;
import pl.tordanex.newmykrk2.view.TopBar;

/**
 * Ładuje i wyświetla dokument użytkownikowi
 * 
 */
public class DokumentActivity extends AbstractMenuActivity {

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The default 0 makes a missing extra indistinguishable from id 0, and both end the
        // activity.
        int id = getIntent().getIntExtra("id", 0);
        String parent = getIntent().getStringExtra("parent_name");

        if(id == 0)
        	finish();
        else {
        	setMainView(LayoutInflater.from(this).inflate(R.layout.activity_dokument, null));
            TopBar bar = (TopBar)findViewById(R.id.top_bar);
            bar.setTitle(parent);
            Log.d("DokumentActivity", "Dokument id: " + id);
            new DokumentLoader().execute(id);
        }

    }
	
	class DokumentLoader extends AsyncTask<Integer, Void, Dokument> {
		/**
		 * Both views are looked up when the loader is created on the UI thread, after setMainView
		 * has inflated the layout.
		 */
		private final ViewGroup dokument = (ViewGroup)findViewById(R.id.dokument);
		private final ProgressBar progresBar = (ProgressBar)findViewById(R.id.progress); 
		
		@Override
		protected void onPreExecute() {
			dokument.removeAllViews();
			progresBar.setIndeterminate(true);
			progresBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Dokument doInBackground(Integer... dokId) {
			Dokument dok = null;
			try {
				DatabaseHelper manager = new DatabaseHelper(DokumentActivity.this);
				// Any exception, like an unknown id, leaves dok null, and onPostExecute then takes
				// the error path.
				dok = manager.<Dao<Dokument, Integer>, Dokument>getDao(Dokument.class).queryForId(dokId[0]);
			} catch (Exception e) {
				Log.e("DokumentActivity::DokumentLoader", e.toString());
			}
			return dok;
		}
		
		@Override
		protected void onPostExecute(Dokument dok) {
			if(dok == null) {
				Toast.makeText(DokumentActivity.this, R.string.dok_id_error, Toast.LENGTH_LONG).show();
				finish();
			} else {
				TextView dokName = (TextView)findViewById(R.id.dok_name);
				dokName.setText(dok.getTitle());
				
				dokument.addView(new DokumentContentView(DokumentActivity.this, dok));
				progresBar.setVisibility(View.GONE);
				progresBar.setIndeterminate(false);
			}
		}
		
	}
	
}
