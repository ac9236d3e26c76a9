/*
 * Keeps screen and text metrics in public static fields and offers static helpers for layout
 * sizing, fonts, dialogs, assets and files. Initialize must run after ApplicationClass.context is
 * set, because converting dips and resolving theme text sizes both read that context, and
 * isInitialized tests the result. getDisplayMetricsOnly fills the screen fields, and ShowDialog
 * reads screenMinDimension from them. ShowWorking sizes its spinner with DIPS_35, so both dialog
 * helpers give sensible sizes only after Initialize has run.
 */
package com.galneno.s4lollipopdebloater;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.Random;

public class Functions {

	/**
	 * True only when a theme text size, the screen width and a dip conversion have all come out
	 * positive, so the context and display metrics were usable when Initialize ran.
	 */
	public static final boolean isInitialized(){
		return ( (Functions.TEXT_SIZE_DEFAULT > 0) && (Functions.screenWidth > 0) && (Functions.DIPS_10 > 0) );
	}//end method
	public static void Initialize(){

		// Conversion truncates to int, so at density 1.5 one dip becomes 1 px and ten dips become
		// 15 px; without a context each value stays equal to its dip count.
		DIPS_01 = ConvertDipToPixels(1);
		DIPS_02 = ConvertDipToPixels(2);
		DIPS_03 = ConvertDipToPixels(3);
		DIPS_04 = ConvertDipToPixels(4);
		DIPS_05 = ConvertDipToPixels(5);
		DIPS_06 = ConvertDipToPixels(6);
		DIPS_07 = ConvertDipToPixels(7);
		DIPS_08 = ConvertDipToPixels(8);
		DIPS_09 = ConvertDipToPixels(9);
		DIPS_10 = ConvertDipToPixels(10);
		DIPS_15 = ConvertDipToPixels(15);
		DIPS_20 = ConvertDipToPixels(20);
		DIPS_25 = ConvertDipToPixels(25);
		DIPS_30 = ConvertDipToPixels(30);
		DIPS_35 = ConvertDipToPixels(35);
		DIPS_40 = ConvertDipToPixels(40);
		DIPS_48 = ConvertDipToPixels(48);
		DIPS_50 = ConvertDipToPixels(50);
		DIPS_60 = ConvertDipToPixels(60);
		DIPS_64 = ConvertDipToPixels(64);
		DIPS_70 = ConvertDipToPixels(70);
		DIPS_80 = ConvertDipToPixels(80);
		DIPS_90 = ConvertDipToPixels(90);
		DIPS_100 = ConvertDipToPixels(100);
		DIPS_200 = ConvertDipToPixels(200);
		DIPS_250 = ConvertDipToPixels(250);
		DIPS_300 = ConvertDipToPixels(300);
		DIPS_480 = ConvertDipToPixels(480);
		DIPS_800 = ConvertDipToPixels(800);

		// Text sizes and heights are resolved once; later calls skip this block and only refresh
		// the display metrics below.
		if (TEXT_SIZE_LARGE == 0F) {
			TEXT_SIZE_SMALL = getTextSizes(android.R.attr.textAppearanceSmall);
			TEXT_SIZE_DEFAULT = getTextSizes(android.R.attr.textAppearance);
			TEXT_SIZE_MEDIUM = getTextSizes(android.R.attr.textAppearanceMedium);
			TEXT_SIZE_LARGE = getTextSizes(android.R.attr.textAppearanceLarge);

			if ((TEXT_HEIGHT_LARGE == 0F)) {
				if (ApplicationClass.context != null) {
					// The first measurement uses a fresh Paint at its default size and typeface,
					// so TEXT_HEIGHT_DEFAULT does not come from the theme. The same Paint and Rect
					// are then reused with each TextAppearance style's size and typeface.
					Paint tester = new Paint();
					Rect bounds = new Rect();
					// The sample mixes capitals with a descender glyph, so the bounds height spans
					// from cap top to the bottom of "y".
					tester.getTextBounds("#yY@", 0, "#yY@".length(), bounds);
					TEXT_HEIGHT_DEFAULT = bounds.height();
					TextView t = new TextView(ApplicationClass.context);
					t.setTextAppearance(ApplicationClass.context, android.R.style.TextAppearance_Large);
					tester.setTextSize(t.getTextSize());
					tester.setTypeface(t.getTypeface());
					tester.getTextBounds("#yY@", 0, "#yY@".length(), bounds);
					TEXT_HEIGHT_LARGE = bounds.height();
					t.setTextAppearance(ApplicationClass.context, android.R.style.TextAppearance_Medium);
					tester.setTextSize(t.getTextSize());
					tester.setTypeface(t.getTypeface());
					tester.getTextBounds("#yY@", 0, "#yY@".length(), bounds);
					TEXT_HEIGHT_MEDIUM = bounds.height();
					t.setTextAppearance(ApplicationClass.context, android.R.style.TextAppearance_Small);
					tester.setTextSize(t.getTextSize());
					tester.setTypeface(t.getTypeface());
					tester.getTextBounds("#yY@", 0, "#yY@".length(), bounds);
					TEXT_HEIGHT_SMALL = bounds.height();
				}
			}
		}//end if (not already initialized)
		// Runs on every Initialize call, outside the once-only block, so screen values follow the
		// current display.
		getDisplayMetricsOnly();
	}//end method
	/**
	 * Reads the system display metrics and falls back to the default display's width and height
	 * when the reported width is 0; density is not taken from the fallback. On an exception it
	 * returns null, and fields already assigned keep their new values.
	 */
	public static float[] getDisplayMetricsOnly(){  // screenWidth, screenHeight, screenDensity
		try {
			DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
			screenWidth = dm.widthPixels; screenHeight = dm.heightPixels; screenDensity = dm.density;
			if (screenWidth == 0) {
				WindowManager w = (WindowManager) ApplicationClass.context.getSystemService(Context.WINDOW_SERVICE);
				Display d = w.getDefaultDisplay();
				screenWidth = d.getWidth();
				screenHeight = d.getHeight();
			}//end if fail
			screenMinDimension = Math.min(screenWidth, screenHeight);
			screenMaxDimension = Math.max(screenWidth, screenHeight);
			return new float[] { screenWidth, screenHeight, screenDensity };
		}catch (Exception e){}
		return null;
	}
	/**
	 * If the context or its resources are unavailable, both attempts fail and the dip count comes
	 * back unchanged, treating 1 dip as 1 px.
	 */
	public static int ConvertDipToPixels(int dips){
		int pxs = dips;
		try {
			pxs = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, ApplicationClass.context.getResources().getDisplayMetrics());
		} catch (Exception ex) {
			try {
				pxs = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, ApplicationClass.context.getResources().getDisplayMetrics());
			} catch (Exception e) { }
		}
		return pxs;
	}//end method
	/**
	 * Resolves the theme attribute to a TextAppearance style, then reads textSize from that style
	 * in pixels; it returns -1 if the style has no textSize.
	 */
	private static int getTextSizes(int defStyleAttr){
		TypedValue typedValue = new TypedValue();			// temporary storage for the resolved attribute
		Resources.Theme theme = ApplicationClass.context.getTheme();	// get android.R.styleable attributes of current theme
		theme.resolveAttribute(defStyleAttr, typedValue, true);		// get the ID of the text appearance, which is specified in the attribute
		int[] attribute = new int[] { android.R.attr.textSize };	// get text size from that text appearance
		TypedArray array = ApplicationClass.context.obtainStyledAttributes(typedValue.resourceId, attribute);
		return array.getDimensionPixelSize(0, -1);
	}
	/**
	 * The value is taken as raw pixels, matching the pixel values held in the TEXT_SIZE fields.
	 */
	public static void setTextSize(TextView v, float _pixels){ v.setTextSize(TypedValue.COMPLEX_UNIT_PX, _pixels); }
	/**
	 * The view must already have LayoutParams, normally from being added to a parent, or
	 * getLayoutParams returns null here.
	 */
	public static void setWidth(View v, float w){
		ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
		layoutParams.width = (int) w;
		v.requestLayout();
	}
	public static void setHeight(View v, float h){
		ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
		layoutParams.height = (int) h;
		v.requestLayout();
	}
	public static void setDimensions(View v, float w, float h){ setWidth(v,w); setHeight(v,h); }
	/**
	 * Does nothing until typeface is set. The trailing space is added only when missing, so
	 * repeated calls do not pile up spaces.
	 */
	public static void setFont(TextView v_txt){
			if (typeface != null) {
				if (!v_txt.getText().toString().endsWith(" ")){
					v_txt.setText(v_txt.getText().toString() + " ");
				}
				v_txt.setTypeface(typeface);
			}
	}//end method
	/**
	 * Walks the tree depth-first; the root itself is not styled, and TextView subclasses such as
	 * Button are styled like any TextView.
	 */
	public static void setAllFonts(ViewGroup viewTree) {
		for (int i = 0; i < viewTree.getChildCount(); ++i) {
			View child = viewTree.getChildAt(i);
			if (child instanceof TextView) {
				setFont((TextView) child);
			} else if (child instanceof ViewGroup) {
				setAllFonts((ViewGroup) child);
			}
		}//end for
	}//end method
	/**
	 * Throwable.toString already includes a non-null message, so such messages appear twice in the
	 * log line.
	 */
	public static void PrintError(Exception e){ Log.e("ERROR", e.toString() + ((e.getMessage() != null)? (" " + e.getMessage()) : "") ); }


	/**
	 * For (3, 7), n is 4, nextInt gives 0 to 3, and the result is 3 to 6. The maximum must exceed
	 * the minimum, or nextInt throws.
	 */
	public static int GetRandomInt(int minimum_value, int maximum_value){ // inclusive min, exclusive max
		Random rnd = new Random();
		int n = maximum_value - minimum_value;
		return rnd.nextInt(n) + minimum_value;
	}
	/**
	 * Shows a non-cancelable, screen-filling translucent overlay with a 35-dip spinner, so the
	 * caller must keep and dismiss the returned dialog. On any exception it logs and returns null.
	 */
	public static Dialog ShowWorking(Activity activity){
		Dialog dialog = null;
		try {
			dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
			LinearLayout dialog_view = new LinearLayout(activity);
			dialog_view.setOrientation(LinearLayout.VERTICAL);
			dialog_view.setGravity(Gravity.CENTER);
			dialog_view.setBackgroundColor(Color.parseColor("#88000000"));
			ProgressBar progress_spinner = new ProgressBar(activity);  // create the spinner
			dialog_view.addView(progress_spinner, new LinearLayout.LayoutParams(Functions.DIPS_35,Functions.DIPS_35));
			dialog.setContentView(dialog_view);
			dialog.setCancelable(false);
			dialog.show();
			// Sizes are set after show(), once the view is attached to the dialog window.
			dialog_view.getLayoutParams().width = WindowManager.LayoutParams.FILL_PARENT;
			dialog_view.getLayoutParams().height = WindowManager.LayoutParams.FILL_PARENT;
			dialog_view.requestLayout();
		}catch (Exception e){Functions.PrintError(e); dialog = null; }
		return dialog;
	}//end method
	/**
	 * Inflates dialog_layout, hides the icon when icon_id is 0, renders the message as HTML and
	 * returns null on any exception. The dismiss button closes the dialog even when it is not
	 * cancelable.
	 */
	public static Dialog ShowDialog(Activity activity, String _title, String _message, boolean _cancelable, int icon_id){
		Dialog dialog = null;
		try{
			dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout dialog_view = (LinearLayout) inflater.inflate(R.layout.dialog_layout, null, false);
			ImageView dialog_icon = dialog_view.findViewById(R.id.dialog_icon);
			TextView dialog_title = dialog_view.findViewById(R.id.dialog_title);
			WebView dialog_text = dialog_view.findViewById(R.id.dialog_text);
			Button dialog_dismiss = dialog_view.findViewById(R.id.dialog_dismiss);
			if (icon_id != 0) dialog_icon.setImageResource(icon_id);
			dialog_icon.setVisibility( (icon_id != 0) ? View.VISIBLE : View.GONE );
			dialog_title.setText(_title);
			dialog_text.setWebViewClient(new WebViewClient(){
				// Returning true stops the WebView from loading the link itself; the URL goes to
				// whatever activity handles ACTION_VIEW instead.
				public boolean shouldOverrideUrlLoading(WebView view, String url){ view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))); return true; }
			});
			dialog_text.loadDataWithBaseURL(null, _message, "text/html", "utf-8", null);
			// The anonymous listener needs a final reference, and dialog is reassigned in the
			// catch.
			final Dialog dismissTarget = dialog;
			dialog_dismiss.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { dismissTarget.dismiss(); } });
			dialog.setContentView(dialog_view); // set the view
			dialog.setCancelable(_cancelable); // set cancelable
			dialog.show(); // show the dialog
			// Width is 70% of the shorter screen side; on a 1080x1920 screen that is 756 px. It is
			// 0 if getDisplayMetricsOnly has not run.
			dialog_view.findViewById(R.id.dialog_base).getLayoutParams().width = (int) (screenMinDimension * 0.7F);  // set the dialog width
			dialog_view.findViewById(R.id.dialog_base).requestLayout();
		}catch (Exception e){Functions.PrintError(e); dialog = null; }
		return dialog;
	}//end method
	public static String NewLineToBr(String inputed){
		// "\r\n" is tried first, so one CRLF yields one "<br>", and "a\r\nb" becomes "a<br>b"; a
		// lone "\r" is left as it is.
		return inputed.replaceAll("(\r\n|\n)", "<br>");
	}
	public static String ReadAsset(String file_name){
		try{
			StringBuilder buf=new StringBuilder();
			InputStream stream=ApplicationClass.context.getAssets().open(file_name);
			BufferedReader in= new BufferedReader(new InputStreamReader(stream, "UTF-8"));
			String str;
			// readLine strips line endings and nothing is added back, so the lines are joined:
			// "a\nb" reads as "ab". Feed HTML through this, not text that relies on line breaks.
			while ((str=in.readLine()) != null) {
				buf.append(str);
			}
			in.close();
			return buf.toString();
		}catch(Exception e){
			Functions.PrintError(e);
			return "";
			}
	}
	public static boolean FileCanBeWritten(File write_file){
		// Mode "rw" creates the file if it is absent, so a successful probe can leave an empty
		// file behind.
		try{ RandomAccessFile rw = new RandomAccessFile(write_file, "rw"); rw.close(); return true; }catch (Exception e){}
		return false;
	}

	//global variables of the methods
	public static Typeface typeface;
	/**
	 * Theme text sizes are in pixels, and heights are measured bounds of the sample string; all
	 * stay 0 until Initialize sets them.
	 */
	public static float TEXT_SIZE_DEFAULT = 0;	public static float TEXT_SIZE_SMALL = 0;	public static float TEXT_SIZE_MEDIUM = 0;	public static float TEXT_SIZE_LARGE = 0;	public static float TEXT_HEIGHT_DEFAULT = 0;	public static float TEXT_HEIGHT_SMALL = 0;	public static float TEXT_HEIGHT_MEDIUM = 0;	public static float TEXT_HEIGHT_LARGE = 0;
	/**
	 * Each DIPS_n field holds the pixel size of n dips, truncated, and stays 0 until Initialize.
	 */
	public static int DIPS_01 = 0;	public static int DIPS_02 = 0;	public static int DIPS_03 = 0;	public static int DIPS_04 = 0;	public static int DIPS_05 = 0;	public static int DIPS_06 = 0;	public static int DIPS_07 = 0;	public static int DIPS_08 = 0;	public static int DIPS_09 = 0;	public static int DIPS_10 = 0;
	public static int DIPS_15 = 0;	public static int DIPS_20 = 0;	public static int DIPS_25 = 0;	public static int DIPS_30 = 0;	public static int DIPS_35 = 0;	public static int DIPS_40 = 0;	public static int DIPS_48 = 0;	public static int DIPS_50 = 0;	public static int DIPS_60 = 0;	public static int DIPS_64 = 0;	public static int DIPS_70 = 0;	public static int DIPS_80 = 0;
	public static int DIPS_90 = 0;	public static int DIPS_100 = 0;	public static int DIPS_200 = 0;	public static int DIPS_250 = 0;	public static int DIPS_300 = 0;	public static int DIPS_480 = 0;	public static int DIPS_800 = 0;
	/**
	 * Width, height, density and the min and max dimensions are filled by getDisplayMetricsOnly.
	 */
	public static int screenWidth = 0;	public static int screenHeight = 0;	public static int statusbarHeight = 0;	public static float screenDensity = 0F;	public static int screenMinDimension = 0;	public static int screenMaxDimension = 0;

}//end class
