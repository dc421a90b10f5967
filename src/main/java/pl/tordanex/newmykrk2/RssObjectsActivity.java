/*
 * Lists the items of one feed whose address comes in the "url" extra. onCreate starts
 * RetreiveFeedTask in cache mode straight away. It also shows a dialog whose positive button
 * starts a network reload. The top bar's refresh listener does the same after a confirmation. Each
 * task clears the shared container before and after its work and then rebuilds the rows, so the
 * list shows the result of whichever task finishes last.
 */
package pl.tordanex.newmykrk2;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import pl.tordanex.newmykrk2.model.RssObject;
import pl.tordanex.newmykrk2.util.DatabaseHelper;
import pl.tordanex.newmykrk2.util.RssParser;
import pl.tordanex.newmykrk2.view.ActionDialog;
import pl.tordanex.newmykrk2.view.EmptyList;
import pl.tordanex.newmykrk2.view.ImageRowView;
import pl.tordanex.newmykrk2.view.TopBar;

public class RssObjectsActivity extends AbstractMenuActivity {
	Collection<RssObject> col;
	/**
	 * This listener is used both by the top bar's refresh button and by the EmptyList shown when a
	 * load returns no items.
	 */
	View.OnClickListener update;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View wrapperView = LayoutInflater.from(this).inflate(R.layout.activity_rss_objects, null);
        setMainView(wrapperView);
        final String url = getIntent().getStringExtra("url");
        // Without a url no task is started; the user sees an error toast and the screen closes.
        if(url == null){
        	Toast.makeText(this, R.string.menu_id_error, Toast.LENGTH_LONG).show();
        	finish();
        	return;
        }
       new RetreiveFeedTask(false).execute(new String[] { url });
       TopBar topBar = (TopBar) findViewById(R.id.top_bar);
        topBar.setTitle(getIntent().getStringExtra("parent_name"));
        
        update = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActionDialog actionDialog = 
						ActionDialog.createConfirmDialog(RssObjectsActivity.this, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									new RetreiveFeedTask(true).execute(new String[] { url });
								}
							});
				actionDialog.show();
			}
		};
		topBar.setRefreshListener(update);
		final ActionDialog dialog = ActionDialog.createNewsUpdateDialog(this);
		dialog.setPositiveListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				new RetreiveFeedTask(true).execute(new String[] { url });
			}
		});
		dialog.show();
	}
	
	
	class RetreiveFeedTask extends AsyncTask<String, Void, Collection<RssObject>> {

		private Exception exception;
		private boolean reload;
		/**
		 * Field initialisers run when the task is constructed on the UI thread, after setMainView,
		 * so the views are looked up there and not in the background.
		 */
		private final ViewGroup parent = (ViewGroup) findViewById(R.id.rss_objects);
		private final ProgressBar progresBar = (ProgressBar) findViewById(R.id.progress);
		
		/**
		 * reload true fetches and parses the feed and rewrites the stored rows; false reads only
		 * what is already stored.
		 */
		public RetreiveFeedTask(boolean reload) {
			this.reload = reload;
		}
	    protected void onPreExecute() {
	        parent.removeAllViews();
	        progresBar.setVisibility(View.VISIBLE);
	    }
	    
	    

	    protected Collection<RssObject> doInBackground(String... urls) {
	    	if(reload){
	    		try {
	        		Log.v("RssObjectsActivity", "RetreiveFeedTask " + urls[0]);
	        		Collection<RssObject> collection = RssParser.loadFeed(urls[0]);
	        		// Stored rows are replaced only when the parse produced items, so an empty
	        		// feed keeps the old cache but still returns the empty collection to the list.
	        		if(collection.size() > 0){
	        			DatabaseHelper db = new DatabaseHelper(RssObjectsActivity.this);
	        			Dao<RssObject, String> rssDao = db.getDao(RssObject.class);
	        			// Rows of one feed share uId = toFeedUrl(url); all of them are deleted
	        			// before the fresh items go in, so items dropped from the feed disappear.
	        			rssDao.delete(rssDao.queryForEq("uId", RssParser.toFeedUrl(urls[0])));
	        			for(RssObject rs : collection){
	        				// A failed insert is recorded and skipped; the remaining items are
	        				// still inserted, and the item stays in the returned collection.
	        				try {
	        					rssDao.create(rs);
	        				} catch (Exception e) {
	        					this.exception = e;
	        					Log.e("RssObjectsActivity", "RetreiveFeedTask:Internet:113 " + e.toString());
	        					e.printStackTrace();
							}
	        			}
	        			db.close();
	        		}
	        		return collection;
	    		} catch (Exception e) {
	    			this.exception = e;
	    			Log.e("RssObjectsActivity", "RetreiveFeedTask:Internet:122 " + e.toString());
	    		}
	    	} else {
	    		try {
	        		DatabaseHelper db = new DatabaseHelper(RssObjectsActivity.this);
	        		Dao<RssObject, String> rssDao = db.getDao(RssObject.class);
	        		Log.d("RssObjectsActivity", "RetreiveFeedTask::DB: " + urls[0]);
	        		// Cached rows of this feed only, sorted ascending by their "order" column.
	        		PreparedQuery<RssObject> query = rssDao
	        				.queryBuilder()
	        				.orderBy("order", true)
							.where()
							.eq("uId", RssParser.toFeedUrl(urls[0]))
							.prepare();
	        		List<RssObject> items = rssDao.query(query);
	        		db.close();
	        		return items;
	    		} catch (SQLException e) {
	    			this.exception = e;
	    			Log.e("RssObjectsActivity", "RetreiveFeedTask:DB " + e.toString());
	    		}
	    	}
	        // This is reached only through a catch block, so exception has been set; failures end
	        // as an empty list.
	        Log.e("RssObjectsActivity", this.exception.toString());
	        return new ArrayList<RssObject>();
	    }
	    protected void onPostExecute(Collection<RssObject> result) {
	    	parent.removeAllViews();
	    	Iterator<RssObject> it = result.iterator();
	    	if(!it.hasNext()){
	    		// An empty result shows EmptyList wired to the same refresh listener, which gives
	    		// the user a way to start a network reload.
	    		parent.addView(new EmptyList(RssObjectsActivity.this, EmptyList.ObjectType.RSS_OBJECT, update));
	    	} else {
	    	
		        while(it.hasNext()){
		        	RssObject rssObject = it.next();
		        	ImageRowView row = new ImageRowView(RssObjectsActivity.this);
		        	row.setRow(
							rssObject.getImage(), 
							rssObject.getTitle(), 
							rssObject.getPublicationDate(), 
							rssObject.getSummary(), 
							RssObjActivity.class, 
							rssObject.getId()
						);
		        	parent.addView(row);
		        	row.indentSubtext2();
		        }
	    	}
	        progresBar.setVisibility(View.GONE);
	        // re-apply the indent once the rows have been laid out
	        new Handler().postDelayed(new Thread(){
	        	@Override
	        	public void run() {
	        		// The type check matters because the container may hold an EmptyList instead
	        		// of rows; the posted run() executes on the UI thread through the Handler, not
	        		// as a started thread.
	        		for(int i = 0; i < parent.getChildCount(); i++){
	        			if(parent.getChildAt(i) instanceof ImageRowView){
	        				((ImageRowView)parent.getChildAt(i)).indentSubtext2();
	        			}
	        		}
	        	}
	        },50);
	    }
	}
}
