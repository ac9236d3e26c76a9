/*
 * Robolectric tests for the static helpers in Functions: sizing views, applying a font down a view
 * tree, progress and message dialogs, reading assets, checking writability and drawing random
 * ints. Each test builds a fresh activity through the helper. Functions.typeface is shared static
 * state, so the font test puts it back to null when it finishes.
 */
package com.galneno.s4lollipopdebloater;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FunctionsTest {

	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The activity is driven through create, start and resume, so the dialogs shown from it report
	 * isShowing.
	 */
	private Activity activity() { return Robolectric.buildActivity(Activity.class).setup().get(); }

	@Test
	public void sizesLandOnViewsAndFontsReachEveryTextView() {
		Activity activity = activity();
		LinearLayout root = new LinearLayout(activity);
		LinearLayout group = new LinearLayout(activity);
		TextView nested = new TextView(activity);
		Button button = new Button(activity);
		nested.setText("a");
		button.setText("b");
		// The nested view starts with explicit 0×0 params, so the 40 and 20 read back later can
		// only come from setDimensions.
		group.addView(nested, new LinearLayout.LayoutParams(0, 0));
		root.addView(group);
		root.addView(button);

		// The 40.9 width is truncated, which gives 40 pixels.
		Functions.setDimensions(nested, 40.9F, 20F);
		Functions.setTextSize(nested, 30F);
		assertEquals(40, nested.getLayoutParams().width);
		assertEquals(20, nested.getLayoutParams().height);
		assertEquals(30F, nested.getTextSize(), 0.01F);

		Functions.typeface = null;
		// With no typeface set, setAllFonts leaves the text untouched.
		Functions.setAllFonts(root);
		assertEquals("a", nested.getText().toString());

		Functions.typeface = Typeface.MONOSPACE;
		try {
			// The nested view sits inside an inner group, so its change shows that the walk
			// recurses. Calling twice still leaves a single trailing space on each view.
			Functions.setAllFonts(root);
			Functions.setAllFonts(root);
			assertEquals("a ", nested.getText().toString());
			assertEquals("b ", button.getText().toString());
			assertSame(Typeface.MONOSPACE, nested.getTypeface());
			assertSame(Typeface.MONOSPACE, button.getTypeface());
		} finally { Functions.typeface = null; }
	}

	@Test
	public void showWorkingShowsAFixedSpinner() {
		Dialog dialog = Functions.ShowWorking(activity());
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		assertFalse(shadowOf(dialog).isCancelable());
	}

	@Test
	public void showDialogShowsTheMessageAndCloses() {
		Activity activity = activity();
		Functions.Initialize();
		// Initialize runs first because the width check relies on screenMinDimension. An icon id
		// of 0 hides the icon.
		Dialog dialog = Functions.ShowDialog(activity, "Title", Functions.NewLineToBr("line1\nline2"), true, 0);
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		assertEquals("Title", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
		assertEquals(View.GONE, dialog.findViewById(R.id.dialog_icon).getVisibility());
		WebView web = (WebView) dialog.findViewById(R.id.dialog_text);
		// NewLineToBr turns each newline into a br tag.
		assertEquals("line1<br>line2", shadowOf(web).getLastLoadDataWithBaseURL().data);
		// The dialog is 70% of the smaller screen side, so a 320-pixel side gives 224.
		assertEquals((int) (Functions.screenMinDimension * 0.7F), dialog.findViewById(R.id.dialog_base).getLayoutParams().width);

		// A link clicked in the WebView is passed to an ACTION_VIEW intent instead of loading
		// inside the dialog.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.org/");
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("https://example.org/", opened.getDataString());

		dialog.findViewById(R.id.dialog_dismiss).performClick();
		// The main looper is idled so the dismissal is processed before isShowing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());

		// A nonzero icon makes the icon visible, and false as the fourth argument makes the dialog
		// non-cancelable.
		Dialog withIcon = Functions.ShowDialog(activity, "T", "m", false, android.R.drawable.ic_dialog_info);
		assertEquals(View.VISIBLE, withIcon.findViewById(R.id.dialog_icon).getVisibility());
		assertFalse(shadowOf(withIcon).isCancelable());
	}

	@Test
	public void readAssetJoinsLinesAndLogsAMissingOne() {
		// The lines of the asset are joined with no separator.
		assertEquals("first linesecond line", Functions.ReadAsset("sample.txt"));
		// A missing asset returns an empty string and logs under the ERROR tag, with both the
		// exception name and the file name in the message.
		assertEquals("", Functions.ReadAsset("missing.txt"));
		List<ShadowLog.LogItem> errors = ShadowLog.getLogsForTag("ERROR");
		ShadowLog.LogItem last = errors.get(errors.size() - 1);
		assertTrue(last.msg.contains("FileNotFoundException") && last.msg.contains("missing.txt"));
	}

	@Test
	public void fileCanBeWrittenOnlyWhereItCanBeOpened() throws Exception {
		assertTrue(Functions.FileCanBeWritten(new File(tmp.getRoot(), "w.txt")));
		// The parent folders do not exist, and the check returns false instead of creating them.
		assertFalse(Functions.FileCanBeWritten(new File(tmp.getRoot(), "no/such/dir/w.txt")));
	}

	@Test
	public void randomIntStaysInRange() {
		// Across 500 draws, the lower bound is inclusive and the upper bound is exclusive.
		for (int i = 0; i < 500; i++) {
			int n = Functions.GetRandomInt(3, 7);
			assertTrue(n >= 3 && n < 7);
		}
	}
}
