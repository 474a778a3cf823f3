/*
 * Exercises small public utilities and views, one test each, with real Android views, logs, assets
 * and permissions from Robolectric. layout gives a view an exact size first, since results based
 * on position depend on it. touch builds a single-pointer event at x 10 with a chosen y. The
 * RomUtils test resets a static field through reflection, because the class keeps its result
 * there.
 */
package com.ralbenex.videopro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelExtensionsKt;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.MutableCreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.ralbenex.videopro.inapp.R;
import com.ralbenex.videopro.util.AssetReader;
import com.ralbenex.videopro.util.CostomViewPager;
import com.ralbenex.videopro.util.DensityUtil;
import com.ralbenex.videopro.util.ItemSpacingDecoration;
import com.ralbenex.videopro.util.Logger;
import com.ralbenex.videopro.util.PermissionRequester;
import com.ralbenex.videopro.util.RomUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** The rules and branches of the home area's utility classes and views. */
@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void layout(View view, int width, int height) {
        // Measuring with EXACTLY specs and laying out at the origin gives the view exactly width
        // by height, as a parent would.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    private static MotionEvent touch(int action, float y) {
        // The down time is 0 and the event time is now, with no meta state; x 10 lies inside every
        // view these tests use.
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, y, 0);
    }

    @Test
    public void quoteUtilsAndSelection() {
        // Each element is wrapped in double quotes and the elements are joined by single spaces,
        // keeping spaces inside an element; an empty array gives empty text.
        assertEquals("\"a\" \"b c\" \"d\"", QuoteUtils.joinQuoted(new String[]{"a", "b c", "d"}));
        assertEquals("", QuoteUtils.joinQuoted(new String[0]));
        Selection selection = new Selection();
        selection.setStart(3);
        selection.setEnd(8);
        // Length is end minus start, 8 - 3 = 5. Equal start and end count as no selection, and
        // clearSelection also ends a selection.
        assertEquals(5, selection.getLength());
        assertTrue(selection.hasSelection());
        selection.setEnd(3);
        assertFalse(selection.hasSelection());
        selection.setEnd(8);
        selection.clearSelection();
        assertFalse(selection.hasSelection());
    }

    @Test
    public void romUtilsNamesTheRomOnceFromDisplayOrManufacturer() {
        // romName is set back to null before each case, so RomUtils works out the name again
        // instead of reusing the stored one.
        ReflectionHelpers.setStaticField(RomUtils.class, "romName", null);
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", "Flyme 8.0");
        // A DISPLAY string containing Flyme marks a Flyme ROM and not an EMUI one.
        assertTrue(RomUtils.isFlymeRom());
        assertFalse(RomUtils.isEmuiRom());

        ReflectionHelpers.setStaticField(RomUtils.class, "romName", null);
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", "QP1A");
        // With no known mark in DISPLAY, the manufacturer decides: qiku gives a Qihoo ROM, whose
        // version reads unknown here.
        ShadowBuild.setManufacturer("qiku");
        assertTrue(RomUtils.isQihooRom());
        assertEquals("unknown", RomUtils.getRomVersion());
        ShadowBuild.setManufacturer("HUAWEI");
        // Changing the manufacturer afterwards does not change the answer, so the name is kept
        // until romName is reset; it is reported in upper case.
        assertEquals("QIKU", RomUtils.getRomName());
    }

    @Test
    public void loggerFramesMessageWithCallerAndThread() {
        // warnTagged logs several lines under the tag with Bigger_ in front: the second line holds
        // the message after a bar and two spaces, the fourth names the calling method, and the
        // sixth names the thread.
        Logger.warnTagged("T", "hello");
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Bigger_T")) {
            lines.add(item.msg);
        }
        assertEquals("|  hello", lines.get(1));
        assertTrue(lines.get(3).contains(PublicCallsTest.class.getName() + ".loggerFramesMessageWithCallerAndThread"));
        assertEquals("|  Thread: " + Thread.currentThread().getName(), lines.get(5));
    }

    @Test
    public void assetReaderJoinsTheLinesAndGivesEmptyTextForAMissingAsset() {
        // The asset's lines are joined without newlines, and a missing asset gives empty text
        // rather than an exception.
        String regions = new AssetReader().readAsset(app, "regions.json");
        assertTrue(regions.startsWith("[{"));
        assertFalse(regions.contains("\n"));
        assertEquals("", new AssetReader().readAsset(app, "no-such-file.json"));
    }

    @Test
    public void fontsComeFromTheAssetOnceAndOnlyWithAttributes() {
        // A loaded typeface is cached, so the same object comes back; a missing font file gives
        // null.
        Typeface font = FontCache.loadTypeface(AppConfig.defaultFont, app);
        assertNotNull(font);
        assertSame(font, FontCache.loadTypeface(AppConfig.defaultFont, app));
        assertNull(FontCache.loadTypeface("missing.otf", app));
        Activity activity = Robolectric.setupActivity(Activity.class);
        AttributeSet attrs = Robolectric.buildAttributeSet().build();
        // The custom text views take the cached default font when built with an AttributeSet.
        // CustomEditText built without one has a different typeface, and MetaFont's two
        // constructors give different typefaces.
        assertSame(font, new CustomTextView(activity, attrs).getTypeface());
        assertSame(font, new CustomEditText(activity, attrs).getTypeface());
        assertFalse(font == new CustomEditText(activity).getTypeface());
        assertFalse(new MetaFont(activity).getTypeface() == new MetaFont(activity, attrs).getTypeface());
    }

    @Test
    public void charIndexViewMapsTouchToLettersAndReportsChanges() {
        CharIndexView view = new CharIndexView(app);
        final List<String> calls = new ArrayList<>();
        view.setOnCharIndexChangedListener(new CharIndexView.OnCharIndexChangedListener() {
            @Override
            public void onIndexSelected(char c) {
                calls.add("select " + c);
            }

            @Override
            public void onPreviewChanged(String str) {
                calls.add("preview " + str);
            }
        });
        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 95)); // before layout: no row, nothing reported
        // After layout, touch y is mapped to a letter row of the 540 pixel height; y 95 lands in
        // the E row.
        layout(view, 60, 540);
        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 95));
        // Moving within the same row repeats the preview but reports no new selection.
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 99));
        // Positions above the top clamp to the first entry A, and positions below the bottom clamp
        // to the last entry #.
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, -5));
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 9999));
        // Lifting the finger reports a null preview and no selection.
        view.onTouchEvent(touch(MotionEvent.ACTION_UP, 9999));
        assertEquals(Arrays.asList("preview E", "select E", "preview E", "preview A", "select A",
                "preview #", "select #", "preview null"), calls);
    }

    @Test
    public void itemSpacingAddsTopGapFromTheFourthItemAndMoreAppsRowsOpenTheirUrl() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Four rows, so the spacing checks have an item before the fourth position and one at it.
        list.setAdapter(new MoreAppAdapter(activity, Arrays.asList(
                new MoreAppItem(R.drawable.image_placeholder_icon, "One", "https://example.org/one"),
                new MoreAppItem(R.drawable.image_placeholder_icon, "Two", "https://example.org/two"),
                new MoreAppItem(R.drawable.image_placeholder_icon, "Three", "https://example.org/three"),
                new MoreAppItem(R.drawable.image_placeholder_icon, "Four", "https://example.org/four"))));
        activity.setContentView(list);
        layout(list, 480, 800);
        // The app name is shown in the view with id country_name.
        assertEquals("Two", ((TextView) list.getChildAt(1).findViewById(R.id.country_name)).getText().toString());
        list.getChildAt(1).performClick();
        // Tapping a row starts an activity whose data is that row's url.
        assertEquals("https://example.org/two", shadowOf(activity).getNextStartedActivity().getDataString());

        ItemSpacingDecoration spacing = new ItemSpacingDecoration();
        Rect third = new Rect();
        Rect fourth = new Rect();
        // getItemOffsets is called directly on laid-out children with a fresh State. The third
        // child (position 2) gets no top gap, and the fourth (position 3) gets 15 dp converted by
        // DensityUtil.
        spacing.getItemOffsets(third, list.getChildAt(2), list, new RecyclerView.State());
        spacing.getItemOffsets(fourth, list.getChildAt(3), list, new RecyclerView.State());
        assertEquals(0, third.top);
        assertEquals(DensityUtil.dp2px(activity, 15), fourth.top);
    }

    @Test
    public void costomViewPagerIgnoresTouchesOnlyWithNoScroll() {
        CostomViewPager pager = new CostomViewPager(app);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
        });
        // The pager is sized and given two pages, so the down touch is judged on a real layout.
        layout(pager, 480, 800);
        // With scrolling on, a down touch is consumed as in ViewPager. setNoScroll(true) makes
        // both onTouchEvent and onInterceptTouchEvent return false.
        assertTrue(pager.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10)));
        pager.setNoScroll(true);
        assertFalse(pager.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10)));
        assertFalse(pager.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, 10)));
    }

    @Test
    public void permissionRequesterGrantsAsksOrPassesDenialOn() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<String> calls = new ArrayList<>();
        PermissionRequester requester = new PermissionRequester(activity, new PermissionRequester.PermissionCallbacks() {
            @Override
            public void onGranted() {
                calls.add("granted");
            }

            @Override
            public void onDenied(int req, List<String> perms) {
                calls.add("denied " + req + " " + perms);
            }
        }, new String[]{Manifest.permission.CAMERA});
        // While the permission is not granted, requiresPermission asks the activity for it with
        // request code 102, and no callback fires yet.
        requester.requiresPermission();
        assertEquals(102, shadowOf(activity).getLastRequestedPermission().requestCode);
        // A denial passed to onPermissionsDenied reaches onDenied with its request code and
        // permission list unchanged.
        requester.onPermissionsDenied(102, Arrays.asList(Manifest.permission.CAMERA));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Once the permission is granted, requiresPermission calls onGranted, which comes after
        // the denial in the call list.
        requester.requiresPermission();
        assertEquals(Arrays.asList("denied 102 [android.permission.CAMERA]", "granted"), calls);
    }

    @Test
    public void defaultCreationExtrasComeFromTheOwnerOnlyWhenItHasThem() {
        final MutableCreationExtras extras = new MutableCreationExtras();
        // A local owner whose getDefaultViewModelCreationExtras returns the test's own extras
        // object.
        class Owner implements ViewModelStoreOwner, HasDefaultViewModelProviderFactory {
            public ViewModelStore getViewModelStore() {
                return new ViewModelStore();
            }

            public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
                return new androidx.lifecycle.ViewModelProvider.NewInstanceFactory();
            }

            public CreationExtras getDefaultViewModelCreationExtras() {
                return extras;
            }
        }
        // defaultCreationExtras returns the owner's own extras when the owner implements
        // HasDefaultViewModelProviderFactory. A plain ViewModelStoreOwner, here a method
        // reference, gets CreationExtras.Empty.
        assertSame(extras, ViewModelExtensionsKt.defaultCreationExtras(new Owner()));
        assertSame(CreationExtras.Empty.INSTANCE, ViewModelExtensionsKt.defaultCreationExtras(ViewModelStore::new));
    }
}
