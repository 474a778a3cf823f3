/*
 * Lists music files from the device's external media store and, when one is tapped, passes its
 * file path to the audio tool chosen by AppConfig.toolType. onCreateView checks the storage state
 * first. Only when storage is mounted does it build a SimpleCursorAdapter over queryAllMusic;
 * otherwise it shows a dialog whose OK button finishes the host activity. A view binder renders
 * the duration column through formatDuration. The click listener moves the adapter's cursor to the
 * tapped row before openSelectedMusic reads that row's _data path. searchMusic builds a separate
 * LIKE query, runs it against both the external and internal stores, and merges the two cursors
 * into one.
 */
package com.ralbenex.videopro.listmusicandmymusic;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MergeCursor;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralbenex.videopro.audioJoin.AudioJoinerActivity;
import com.ralbenex.videopro.audiocompress.AudioCompressorActivity;
import com.ralbenex.videopro.audiocutter.MP3CutterActivity;
import com.ralbenex.videopro.audiocutter.cutter.AudioExtensions;
import com.ralbenex.videopro.AppConfig;
import com.ralbenex.videopro.inapp.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class SelectMusicFragment extends Fragment {
    /**
     * The two projections are identical except for the last entry, which is the content URI of its
     * own store wrapped in double quotes. searchMusic pairs each projection with its matching
     * store.
     */
    private static final String[] externalProjection = new String[]{"_id", "_data", "title", "artist", "album", "_size", "duration", "is_ringtone", "is_alarm", "is_notification", "is_music", "\"" + MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "\""};
    private static final String[] internalProjection = new String[]{"_id", "_data", "title", "artist", "album", "_size", "duration", "is_ringtone", "is_alarm", "is_notification", "is_music", "\"" + MediaStore.Audio.Media.INTERNAL_CONTENT_URI + "\""};
    /**
     * Written by the view binder each time a row's duration is bound. A row whose duration is null
     * or not numeric shows 00:00.
     */
    public static int currentDuration;
    /**
     * Created only on the mounted-storage path of onCreateView. On every other path it stays null,
     * so openSelectedMusic must not run then.
     */
    private SimpleCursorAdapter adapter;
    /**
     * Set to false in onCreateView. While false, searchMusic matches paths by audio extension;
     * when true, it matches every path with "%".
     */
    private boolean filterEnabled;
    ListView listView;
    ArrayList<String> selectedPaths = new ArrayList<>();
    View rootView;
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Binding rows moves the cursor, so it is put back on the tapped row
            SelectMusicFragment.this.adapter.getCursor().moveToPosition(position);
            SelectMusicFragment.this.openSelectedMusic();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated first so that every storage branch below can return it,
        // including the error branches.
        this.rootView = inflater.inflate(R.layout.fragment_selectmusic, container, false);
        this.filterEnabled = false;
        // The literal strings compared below are the values Environment reports for read-only,
        // shared and mounted storage. Any other state falls through to the no-sdcard dialog.
        String status = Environment.getExternalStorageState();
        if ("mounted_ro".equals(status)) {
            try {
                showErrorDialog(this.getResources().getText(R.string.sdcard_readonly));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        } else if ("shared".equals(status)) {
            try {
                showErrorDialog(this.getResources().getText(R.string.sdcard_shared));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        } else if ("mounted".equals(status)) {
            try {
                this.listView = rootView.findViewById(R.id.listmusic);
                try {
                    // The adapter maps the artist, title, size and duration columns to the four
                    // row views, in that order. queryAllMusic ignores the empty filter passed
                    // here.
                    this.adapter = new SimpleCursorAdapter(this.getActivity(), R.layout.audio_select_music_row, queryAllMusic(""), new String[]{"artist", "title", "_size", "duration"}, new int[]{R.id.row_artist, R.id.row_title, R.id.row_Size, R.id.row_Duration});
                    this.adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
                        @Override
                        public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                            // In the queryAllMusic projection, column 6 is duration. Returning
                            // false for every other column lets SimpleCursorAdapter bind them as
                            // plain text.
                            if (columnIndex != 6) {
                                return false;
                            }
                            // Reset before parsing, so a null or non-numeric duration shows 00:00
                            // rather than the previous row's length.
                            SelectMusicFragment.currentDuration = 0;
                            if (cursor.getString(columnIndex) != null) {
                                try {
                                    SelectMusicFragment.currentDuration = Integer.parseInt(cursor.getString(columnIndex));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                            try {
                                ((TextView) view).setText("Length : " + SelectMusicFragment.formatDuration(SelectMusicFragment.currentDuration));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // Returning true tells the adapter that this view is already bound, so
                            // its default text binding is skipped.
                            return true;
                        }
                    });
                    this.listView.setAdapter(this.adapter);
                    this.listView.setOnItemClickListener(this.itemClickListener);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                showErrorDialog(this.getResources().getText(R.string.no_sdcard));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return rootView;
    }

    /**
     * managedQuery ties the cursor to the activity's lifecycle. Any exception is logged and turned
     * into a null cursor, which MergeCursor accepts as an empty part.
     */
    private Cursor queryExternalMusic(String baseSelection, String[] selectionArgs) {
        try {
            return getActivity().managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, externalProjection, baseSelection, selectionArgs, "title_key");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private Cursor queryInternalMusic(String baseSelection, String[] selectionArgs) {
        try {
            return getActivity().managedQuery(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, internalProjection, baseSelection, selectionArgs, "title_key");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void showErrorDialog(CharSequence message) {
        // setCancelable(false) means that back or an outside tap cannot dismiss the dialog, so OK
        // is the only way out.
        new AlertDialog.Builder(getActivity()).setTitle(this.getResources().getText(R.string.alert_title_failure)).setMessage(message).setPositiveButton(R.string.alert_ok_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Finishing the host activity, not just the fragment, means no list is shown
                // without usable storage.
                SelectMusicFragment.this.getActivity().finish();
            }
        }).setCancelable(false).show();
    }

    /**
     * Splits milliseconds into whole minutes and leftover seconds. For example, 125000 ms gives 2
     * minutes and 125 - 120 = 5 seconds, shown as 02:05. 6000000 ms gives 100 minutes, shown as
     * 100:00, because %02d only pads and never truncates.
     */
    public static String formatDuration(long durationMs) throws ParseException {
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(durationMs), TimeUnit.MILLISECONDS.toSeconds(durationMs) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(durationMs)));
    }

    public Cursor searchMusic(String filter) {
        String arg;
        // This single-placeholder selection is kept only on the filterEnabled branch, where it is
        // paired with the "%" argument.
        String baseSelection = "(_DATA LIKE ?)";
        ArrayList<String> selectionArgs = new ArrayList();
        if (!this.filterEnabled) {
            try {
                // Match any supported audio extension and skip eSpeak scratch files
                baseSelection = "(";
                // Each extension adds one "(_DATA LIKE ?)" clause, joined with OR, plus one
                // "%.ext" argument. With two extensions, mp3 and wav, the selection becomes
                // "((_DATA LIKE ?) OR (_DATA LIKE ?))" with arguments "%.mp3" and "%.wav".
                for (String ext : AudioExtensions.getExtensions()) {
                    try {
                        selectionArgs.add("%." + ext);
                        // A length greater than 1 means at least one clause already follows the
                        // opening "(", so an OR is needed before the next clause.
                        if (baseSelection.length() > 1) {
                            baseSelection = baseSelection + " OR ";
                        }
                        baseSelection = baseSelection + "(_DATA LIKE ?)";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                baseSelection = baseSelection + ")";
                // The NOT LIKE clause is appended last, so its argument must also be added after
                // all the extension arguments to keep the placeholders in order.
                baseSelection = "(" + baseSelection + ") AND (_DATA NOT LIKE ?)";
                try {
                    selectionArgs.add("%espeak-data/scratch%");
                } catch (Exception e) {
                    e.printStackTrace();
                    arg = "%" + filter + "%";
                    baseSelection = "(" + baseSelection + " AND ((TITLE LIKE ?) OR (ARTIST LIKE ?) OR (ALBUM LIKE ?)))";
                    selectionArgs.add(arg);
                    selectionArgs.add(arg);
                    selectionArgs.add(arg);
                    String[] sArgArray = selectionArgs.toArray(new String[selectionArgs.size()]);
                    MergeCursor sortedCursor = new MergeCursor(new Cursor[]{queryExternalMusic(baseSelection, sArgArray), queryInternalMusic(baseSelection, sArgArray)});
                    getActivity().startManagingCursor(sortedCursor);
                    return sortedCursor;
                }
            } catch (Exception e) {
                e.printStackTrace();
                arg = "%" + filter + "%";
                baseSelection = "(" + ("(" + " AND ((TITLE LIKE ?) OR (ARTIST LIKE ?) OR (ALBUM LIKE ?)))");
                selectionArgs.add(arg);
                selectionArgs.add(arg);
                selectionArgs.add(arg);
                String[] fallbackArgs = selectionArgs.toArray(new String[selectionArgs.size()]);
                MergeCursor fallbackCursor = new MergeCursor(new Cursor[]{queryExternalMusic(baseSelection, fallbackArgs), queryInternalMusic(baseSelection, fallbackArgs)});
                getActivity().startManagingCursor(fallbackCursor);
                return fallbackCursor;
            }
        } else {
            // With filtering enabled, the single "%" matches any path.
            try {
                selectionArgs.add("%");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A null or empty filter adds no title, artist or album clause. Otherwise the same
        // "%filter%" pattern fills all three placeholders. For example, "rock" matches any row
        // whose title, artist or album contains "rock".
        if (!(filter == null || filter.length() <= 0)) {
            baseSelection = "(" + baseSelection + " AND ((TITLE LIKE ?) OR (ARTIST LIKE ?) OR (ALBUM LIKE ?)))";
            arg = "%" + filter + "%";
            selectionArgs.add(arg);
            selectionArgs.add(arg);
            selectionArgs.add(arg);
        }
        // The number of arguments must equal the number of "?" placeholders in baseSelection; the
        // log line prints both so they can be compared.
        String[] argsArray = selectionArgs.toArray(new String[selectionArgs.size()]);
        Log.e("test", "selection = " + baseSelection + "  args = " + argsArray.length);
        // External results come first and internal results follow. Each part keeps its own
        // title_key order, so the merged list is not sorted as a whole.
        MergeCursor mergedCursor = new MergeCursor(new Cursor[]{queryExternalMusic(baseSelection, argsArray), queryInternalMusic(baseSelection, argsArray)});
        getActivity().startManagingCursor(mergedCursor);
        return mergedCursor;
    }

    public void openSelectedMusic() {
        Intent target;
        // The item click listener has already moved the cursor to the tapped row, so the _data
        // read here is that row's path.
        Cursor cursor = this.adapter.getCursor();
        String s = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
        int toolType = AppConfig.toolType;
        // Only tool types 18, 19 and 20 open a tool; any other value ignores the tap. The path is
        // passed through the static AppConfig fields rather than as intent extras.
        if (toolType == 18) {
            try {
                AppConfig.selectedPath = s;
                AppConfig.lastSelectedPath = s;
                target = new Intent(getActivity(), AudioCompressorActivity.class);
                this.startActivity(target);
            } catch (Exception e) {
            }
        } else if (toolType == 19) {
            AppConfig.selectedPath = s;
            AppConfig.lastSelectedPath = s;
            target = new Intent(getActivity(), AudioJoinerActivity.class);
            this.startActivity(target);
        } else if (toolType == 20) {
            AppConfig.selectedPath = s;
            AppConfig.lastSelectedPath = s;
            target = new Intent(getActivity(), MP3CutterActivity.class);
            this.startActivity(target);
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService("connectivity");
        // True only when an active network exists and it is connected or in the process of
        // connecting.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    public Cursor queryAllMusic(String filter) {
        String[] projection = new String[]{"_id", "_data", "title", "artist", "album", "_size", "duration", "is_ringtone", "is_alarm", "is_notification", "is_music"};
        // Reads only the external store, keeps only rows flagged as music, and applies no sort
        // order. The filter argument is not used.
        return getActivity().managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, "is_music != 0", null, null);
    }
}
