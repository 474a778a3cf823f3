/*
 * Answers MediaStore content queries from an in-memory SQLite database and backs each inserted row
 * with a real file, so app code that reads or writes a media uri touches that file. install
 * registers the provider under MediaStore.AUTHORITY, grants storage read and marks the first
 * launch done. It must come before add, which writes a file under the app's files directory and
 * inserts its row. The other helpers drive screens: pressTool finds a home button by its label
 * text, and awaitStarted pumps the main looper until one activity starts another, then builds the
 * started one.
 */
package com.ralbenex.videopro.media;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.ralbenex.videopro.StartActivity;
import com.ralbenex.videopro.util.AppPrefs;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A MediaStore stand-in for tests (one SQLite table per collection), and the home screen's tool buttons. */
public class MediaFixture extends ContentProvider {
    /**
     * The database is created in onCreate with a null path, so it lives in memory and is dropped
     * with the provider.
     */
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // Every collection gets a table with the same columns. The numeric columns have NUMERIC
        // affinity, so values added as strings, such as a duration of 125000, compare and sort as
        // numbers.
        for (String table : new String[]{"video", "audio", "images", "internal_audio"}) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, _data, _display_name, title, artist, album,"
                    + " _size NUMERIC, duration NUMERIC, bucket_id, bucket_display_name, is_ringtone, is_alarm,"
                    + " is_notification, is_music NUMERIC, title_key, mime_type, relative_path)");
        }
        return true;
    }

    private static String table(Uri uri) {
        return ("internal".equals(uri.getPathSegments().get(0)) ? "internal_" : "") + uri.getPathSegments().get(1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Any id at the end of the uri is ignored; selection and order go to SQLite as given.
        return db.query(table(uri), projection, selection, args, null, null, order);
    }

    /** Inserts the row; its uri then reads and writes the row's file (ParcelFileDescriptor needs opened JDK internals). */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // A row without a file path gets one in the cache directory, named after its display name,
        // so the stream suppliers below always have a file.
        if (!values.containsKey("_data")) {
            values.put("_data", new File(getContext().getCacheDir(), values.getAsString("_display_name")).getPath());
        }
        // The row uri ends in the SQLite row id. Ids start at 1 in a fresh table, which
        // MediaFilesTest relies on.
        Uri row = ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
        File file = new File(values.getAsString("_data"));
        ShadowContentResolver resolver = shadowOf(getContext().getContentResolver());
        // Each supplier opens a fresh stream per request. A missing file surfaces as an
        // UncheckedIOException, because the supplier cannot throw checked exceptions.
        resolver.registerInputStreamSupplier(row, () -> {
            try {
                return new FileInputStream(file);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        resolver.registerOutputStreamSupplier(row, () -> {
            try {
                return new FileOutputStream(file);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        return row;
    }

    /**
     * getType, delete and update serve nothing: there is no type and zero rows change.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** MediaStore answered by this stand-in, the storage permission granted, the first launch agreed. */
    static void install() {
        // This replaces whatever provider answered MediaStore.AUTHORITY for the test's
        // application.
        Robolectric.setupContentProvider(MediaFixture.class, MediaStore.AUTHORITY);
        shadowOf(app()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        AppPrefs.markFirstAppDone();
    }

    /** Writes a file holding its own name and inserts its row; columns are name, value pairs. */
    static Uri add(Uri collection, String path, String... columns) throws IOException {
        File file = new File(app().getFilesDir(), path);
        // Parent folders are made first so paths such as Camera/clip.mp4 can be written.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(file.getName().getBytes(StandardCharsets.UTF_8));
        }
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        values.put("_display_name", file.getName());
        // Columns come in name and value pairs; an odd count indexes past the end and throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < columns.length; i += 2) {
            values.put(columns[i], columns[i + 1]);
        }
        // The insert goes through the content resolver so it reaches this provider, which
        // registers the row's streams.
        return app().getContentResolver().insert(collection, values);
    }

    static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** Opens the home screen, presses the button labelled with the string and returns what it started. */
    static Activity pressTool(int label) throws InterruptedException {
        // Each press builds a fresh home screen, so intents started by earlier screens are not
        // mixed in.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        find(start.getWindow().getDecorView(), start.getString(label)).performClick();
        return awaitStarted(start);
    }

    /** Runs the main looper until the activity has started another (then set up and returned), for up to 10 s. */
    static Activity awaitStarted(Activity from) throws InterruptedException {
        // Each pass idles the looper first so clicks and loads posted to it can run, then takes
        // the next started intent. Intents without a component are taken and skipped.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            android.content.Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                // The started activity is built with its own intent so it can see extras such as a
                // uri.
                return Robolectric.buildActivity(classOf(next), next).setup().get();
            }
            Thread.sleep(20);
        }
        throw new AssertionError("nothing started");
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(android.content.Intent intent) {
        try {
            // The class is loaded by its component name, which must be on the test classpath.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Searches depth-first for the first TextView whose text equals the label. It returns null
     * when nothing matches, and the caller's performClick then throws.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String title(Activity activity) {
        // Every screen checked with this helper has a toolbar_title TextView.
        return ((TextView) activity.findViewById(com.ralbenex.videopro.inapp.R.id.toolbar_title)).getText().toString();
    }
}
