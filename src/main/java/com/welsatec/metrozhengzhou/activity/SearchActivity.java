/*
 * Live station search. Each edit to the search field clears the shared results list, refills it
 * with stations in the configured city whose name contains the text, and tells the adapter to
 * redraw. The adapter holds this same list object, so it must be changed in place, never replaced.
 * A tapped row returns its station name as the "name" extra with RESULT_OK and closes the screen.
 */
package com.welsatec.metrozhengzhou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.welsatec.metrozhengzhou.R;
import com.welsatec.metrozhengzhou.adapter.SearchAdapter;
import com.welsatec.metrozhengzhou.base.BaseActivity;
import com.welsatec.metrozhengzhou.data.StationRecord;
import com.welsatec.metrozhengzhou.util.MetroRepository;
import com.welsatec.metrozhengzhou.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Station search: the stations whose name holds the typed text; a tap returns its name.
 */
public class SearchActivity extends BaseActivity {

    /**
     * Handed to SearchAdapter by reference; the adapter and the click handler read these same
     * rows.
     */
    private final List<StationRecord> results = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        final MetroRepository repository = new MetroRepository(this);
        final SearchAdapter adapter = new SearchAdapter(this, results);
        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes results directly, which matches the row because the adapter
                // draws from the same list.
                setResult(RESULT_OK, new Intent().putExtra("name", results.get(position).getName()));
                animFinish();
            }
        });
        EditText searchInput = findViewById(R.id.etSearch);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cleared first so that emptying the field also empties the list instead of
                // leaving old hits.
                results.clear();
                if (!StringUtils.isEmpty(s.toString())) {
                    // The text goes into LIKE '%text%', so a '%' or '_' typed by the user acts as
                    // a wildcard.
                    results.addAll(repository.searchListByNameAndCity(s.toString()));
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
