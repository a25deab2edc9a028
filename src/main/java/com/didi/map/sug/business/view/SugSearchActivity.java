/*
 * Each edit trims the typed text and starts a search; the text is saved in lastQuery so that a
 * reply to older text is dropped. places and the adapter's labels are filled together in the same
 * order, so a clicked row's position finds its POI. The static listener is shared by every
 * instance of the page and decides how a pick is handed back.
 */
package com.didi.map.sug.business.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.didi.map.sug.base.ResponseCallback;
import com.didi.map.sug.business.SugResultListener;
import com.didi.map.sug.business.data.POI;
import com.didi.map.sug.business.data.QueryAddress;
import com.didi.map.sug.business.data.SugDriverInfo;
import com.didi.map.sug.business.data.SugResult;
import com.didi.map.sug.business.remote.SearchAddressModel;
import com.didiglobal.driver.au.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The place search page: the driver types, the places found are listed, and the one picked goes
 * back to the caller. With a result listener set, the listener gets the pick and this page (the
 * caller confirms, then returns the place through setResultPoi and closes the page); without one,
 * the place is returned at once as the "params_poi" extra.
 */
public class SugSearchActivity extends Activity {

    private static final String EXTRA_DRIVER_INFO = "params_driver_info";
    /**
     * Static, so it stays set across pages until it is replaced; setting it to null brings back
     * the direct-return path.
     */
    private static SugResultListener sugResultListener;

    /**
     * Same order as the adapter's rows, so a row position indexes this list.
     */
    private final List<POI> places = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private SugDriverInfo driverInfo;
    /**
     * The latest trimmed text; each reply is compared with it.
     */
    private String lastQuery = "";

    public static void setSugResultListener(SugResultListener listener) {
        sugResultListener = listener;
    }

    public static void startForResult(Fragment host, SugDriverInfo driverInfo, int requestCode) {
        Intent intent = new Intent(host.requireContext(), SugSearchActivity.class);
        intent.putExtra(EXTRA_DRIVER_INFO, driverInfo);
        host.startActivityForResult(intent, requestCode);
    }

    /**
     * The boolean is ignored; this behaves like the three-argument form.
     */
    public static void startForResult(Fragment host, SugDriverInfo driverInfo, boolean unused, int requestCode) {
        startForResult(host, driverInfo, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sug_search);
        // Without driver info, every search shows an empty list.
        driverInfo = (SugDriverInfo) getIntent().getSerializableExtra(EXTRA_DRIVER_INFO);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        ListView list = findViewById(R.id.sug_search_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> onPicked(places.get(position)));
        EditText input = findViewById(R.id.sug_search_input);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so "cafe " and "cafe" make the same query; every edit sends
                // a new request.
                search(s.toString().trim());
            }
        });
    }

    private void search(final String query) {
        // Recorded before the empty check, so clearing the box also causes a late reply for
        // earlier text to be dropped.
        lastQuery = query;
        if (TextUtils.isEmpty(query) || driverInfo == null) {
            show(null);
            return;
        }
        new SearchAddressModel(this).searchAddress(this, driverInfo, query, new ResponseCallback<QueryAddress>() {
            @Override
            public void onSuccess(QueryAddress result) {
                // A reply to an older query is dropped.
                if (query.equals(lastQuery)) {
                    // Posted to the UI thread because the adapter must be changed there; a null
                    // reply shows an empty list.
                    runOnUiThread(() -> show(result == null ? null : result.result));
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (query.equals(lastQuery)) {
                    // A failure for the current text empties the list.
                    runOnUiThread(() -> show(null));
                }
            }
        });
    }

    private void show(List<POI> found) {
        places.clear();
        adapter.clear();
        if (found != null) {
            for (POI poi : found) {
                // Null places are skipped in both lists at once, so row positions stay aligned
                // with places.
                if (poi != null) {
                    places.add(poi);
                    // The label is the name alone when there is no address, otherwise the name and
                    // address on two lines: "Home" with "1 Main St" shows as "Home\n1 Main St".
                    adapter.add(TextUtils.isEmpty(poi.address) ? poi.displayName : poi.displayName + "\n" + poi.address);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void onPicked(POI poi) {
        if (sugResultListener != null) {
            // The page stays open here; only the direct path below sets the result and finishes.
            sugResultListener.onResult(new SugResult(this, poi));
            return;
        }
        setResultPoi(poi);
        finish();
    }

    /** The place the page returns to its caller. */
    public void setResultPoi(POI poi) {
        // The place goes back with RESULT_OK as a Serializable extra under "params_poi".
        setResult(RESULT_OK, new Intent().putExtra("params_poi", poi));
    }
}
