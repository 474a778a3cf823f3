/*
 * Parses the regions asset into parallel name and code lists and shows them as "name  +code" rows.
 * A letter strip scrolls the list and shows a preview letter. A row tap returns result 105 with
 * that region's code. Row order matches the asset order, which the letter jump relies on being
 * sorted by name.
 */
package com.ralbenex.videopro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralbenex.videopro.CharIndexView;
import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.util.AssetReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Regions and their dialing codes from the asset regions.json (sorted by name), with the letter
 * strip to jump to a letter; a tap answers 105 with the region's "code".
 */
public class SelectAddressActivity extends BaseToolBarActivity {

    /**
     * Index i in names and codes describes the same region.
     */
    private final List<String> names = new ArrayList<>();
    private final List<String> codes = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        setTitle(R.string.select_area);
        try {
            // A JSONException ends parsing and is only printed; the list then shows what was read
            // before it.
            JSONArray regions = new JSONArray(new AssetReader().readAsset(this, "regions.json"));
            for (int i = 0; i < regions.length(); i++) {
                JSONObject region = regions.getJSONObject(i);
                names.add(region.getString("name"));
                codes.add(region.getString("code"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            // For example, name "Canada" and code "1" give the row "Canada  +1".
            rows.add(names.get(i) + "  +" + codes.get(i));
        }
        final ListView lvAddress = findViewById(R.id.lv_address);
        final TextView tvPreview = findViewById(R.id.tv_preview);
        lvAddress.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        lvAddress.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            // The row position indexes codes directly because rows were built in the same order.
            setResult(105, new Intent().putExtra("code", codes.get(position)));
            finish();
        });
        CharIndexView civIndex = findViewById(R.id.civ_index);
        civIndex.setOnCharIndexChangedListener(new CharIndexView.OnCharIndexChangedListener() {
            @Override
            public void onIndexSelected(char c) {
                for (int i = 0; i < names.size(); i++) {
                    // Jumps to the first name whose upper-cased first letter is at or after c. For
                    // example, with Albania, Brazil and Canada and c = 'C', the list moves to
                    // index 2. If no name reaches c, the list does not move.
                    if (Character.toUpperCase(names.get(i).charAt(0)) >= c) {
                        lvAddress.setSelection(i);
                        return;
                    }
                }
            }

            @Override
            public void onPreviewChanged(String str) {
                // A null preview string hides the bubble; any other string shows it.
                tvPreview.setVisibility(str == null ? View.GONE : View.VISIBLE);
                tvPreview.setText(str);
            }
        });
    }
}
