/*
 * Search bar made of an EditText and a search image: tapping the image passes the field's current
 * text to the SearchInterface set by setSearchContext. Key listeners and text watchers given to
 * the bar are attached to the EditText itself.
 */
package pl.tordanex.newmykrk2.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import pl.tordanex.newmykrk2.R;
import pl.tordanex.newmykrk2.SearchInterface;

public class SearchBarView extends LinearLayout {

    final EditText searchField;
    /**
     * Starts null, so setSearchContext must run before the search image is tapped, because
     * performSearch calls the target without a check.
     */
    private SearchInterface searchTarget = null;

    public SearchBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_search_bar, this, true);
        searchField = (EditText) findViewById(R.id.searchText);
        findViewById(R.id.searchImage).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                performSearch();
            }
        });
    }

    public SearchBarView(Context context) {
        this(context, null);
    }

    private void performSearch() {
        searchTarget.search(searchField.getText().toString());
    }

    public CharSequence getSearchText() {
        // Looks the field up again by id; the result is the same view as searchField.
        return ((EditText) findViewById(R.id.searchText)).getText();
    }

    public void setText(CharSequence txt) {
        ((EditText) findViewById(R.id.searchText)).setText(txt);
    }

    public void setSearchContext(SearchInterface target) {
        searchTarget = target;
    }

    @Override
    public void setOnKeyListener(OnKeyListener listener) {
        searchField.setOnKeyListener(listener);
    }

    public void addTextWatcher(TextWatcher textWatcher) {
        searchField.addTextChangedListener(textWatcher);
    }
}
