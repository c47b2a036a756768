/*
 * Builds and keeps up to date one list row made of Android linear layouts. A row can hold icons on
 * either side, one or more styled primary texts with icons placed between them, and a secondary
 * text or a web view in place of the text, plus nested sub rows and right rows. Setters store
 * state, and several of them post a refresh runnable to the UI thread. buildView creates the
 * layout tree and layoutContent fills it; layoutContent can run again because it first detaches
 * every child. All icons share one array, and a parallel position array sends each one to the left
 * area, the right area or between the texts. Touch, click and long-click events go to a
 * PageSetFragment set by setListener, which needs buildView to have run first.
 */
package de.talnolor.framework;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.HtmlWebViewClient;
import de.talnolor.android.R;
import de.talnolor.android.ViewFactory;
import de.talnolor.app.AppContextProvider;
import de.talnolor.cache.RecordStoreMap;

import java.util.Arrays;
import java.util.Vector;

/**
 * Acts as its own click, long-click and touch listener so it can catch presses on the icon area
 * and on right rows before passing the rest to the fragment.
 */
public class TextIconRow implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
   /**
    * Text sizes in dp, shared by every row. These defaults hold until loadFontSizes replaces them
    * from dimension resources. textSize4 is the fallback size for any primary text without its own
    * size.
    */
   public static int textSize7 = 12;
   public static int textSize6 = 16;
   public static int textSize5 = 18;
   public static int textSize4 = 20;
   public static int textSize2 = 26;
   protected AppContextProvider context;
   /**
    * Read once per row, when the field is initialised at construction.
    */
   protected boolean rightToLeft = Localization.isRtl();
   protected LinearLayout rootLayout = null;
   /**
    * The same object as rowLayout unless sub rows exist. In that case it is a vertical container
    * that holds the head row and then each sub row's view.
    */
   protected LinearLayout contentLayout = null;
   protected LinearLayout rowLayout = null;
   /**
    * The horizontal wrapper built only when right rows are shown beside the content; otherwise it
    * refers to contentLayout. It is kept so the next layoutContent can detach contentLayout from
    * it.
    */
   protected LinearLayout innerLayout = null;
   protected LinearLayout textContainer = null;
   protected View secondaryView = null;
   protected LinearLayout leftIconLayout = null;
   protected LinearLayout rightIconLayout = null;
   protected ImageView rightIcon = null;
   protected ImageView leftIcon = null;
   protected int id = 0;
   private String primaryText = null;
   private String[] primaryTexts = null;
   String[] secondaryTexts = null;
   /**
    * Per-text codes passed to ViewFactory. layoutTextViews checks them for the letters R and L to
    * find the trailing run of R texts, and swaps L for R in right-to-left mode.
    */
   private String[] textLines = null;
   private int[] textColors = null;
   private int[] textStyles = null;
   private int[] textSizes = null;
   /**
    * Every icon of the row, whether left, right or inline, in one array. iconPositions at the same
    * index says where each one goes.
    */
   private MultiImageLoader[] leftIcons = null;
   /**
    * Used in place of leftIcons while useAlternateIcons is set. It is indexed by the same
    * iconPositions.
    */
   private MultiImageLoader[] alternateLeftIcons = null;
   /**
    * A position of 0 puts the icon in the left area and Integer.MAX_VALUE puts it in the right
    * area. Any other value is an insertion index among the primary text views.
    */
   private int[] iconPositions = null;
   private boolean useAlternateIcons = false;
   private boolean showWebView = false;
   boolean visibleFlag = true;
   private boolean initialFlag = true;
   private boolean fillContent = false;
   protected boolean gravityLeft = false;
   protected boolean centerContent = false;
   private boolean alignVertical = false;
   private int alignText = 0;
   private boolean allowMultiLine = false;
   private String selectMode = null;
   /**
    * Shared by all rows; loadFontSizes sets it from the chosen font size step.
    */
   private static float textScale;
   protected Object tag = null;
   public String stateName = "default";
   protected int backgroundResId = 0;
   protected int textColorResId = 0;
   protected int textColor = 0;
   protected int iconResId = 0;
   protected int leftIconResId = 0;
   private int separatorResId = 0;
   /**
    * The command fired when a touch is released over the icon area. While it is non-null, the row
    * installs itself as touch and long-click listener.
    */
   protected Command swipeAction = null;
   protected PageSetFragment listener = null;
   /**
    * Rows stacked below this row's head inside contentLayout. Each is built with buildView(0,
    * true) so it copies this row's pressed state.
    */
   protected TextIconRow[] subRows = null;
   /**
    * Rows laid out beside or inside the content. rightItems holds the command for the row at the
    * same index, so it needs at least as many entries.
    */
   protected TextIconRow[] rightRows = null;
   protected Command[] rightItems = null;
   private Command[] detailViews;
   /**
    * The font size step from the stored preference. It is 1 when nothing is stored.
    */
   private static int fontSizeIndex;
   private int defaultStyle = -1;
   protected boolean iconFirst = true;
   protected boolean showRightRows = false;
   protected WebView webView = null;
   protected boolean forceEnabled = false;
   private boolean vertical = false;
   protected String url = null;
   protected boolean reverseOrder;
   private int leftIconGravity = 0;
   private int rightIconGravity = 0;
   private boolean hideRowLayout = false;
   private boolean selectable = true;
   private int paddingLeft = 0;
   private int paddingTop = 0;
   private int paddingRight = 0;
   private int paddingBottom = 0;
   /**
    * Set on finger down when a swipe action exists. Cleared when the release misses the icon area
    * or a long click happens. consumeTouch reads it.
    */
   private boolean touchActive = false;
   private Drawable backgroundDrawable;
   private int iconTint = 0;
   private CommandListener itemClickListener;
   /**
    * 1 for a touch within the first square of the view (as wide as the view is tall), 2 within the
    * last such square, and 0 in between. It is set on every touch.
    */
   private int touchZone = 0;

   public TextIconRow(AppContextProvider app, MultiImageLoader[] newLeftIcons, MultiImageLoader[] newLeftLIcons, String[] newTexts, String newSecondaryText, String[] newTextLines) {
      this.context = app;
      // The primary text is the first element of newTexts, or null when the array is null or
      // empty.
      this.primaryText = newTexts != null && newTexts.length > 0?newTexts[0]:null;
      this.primaryTexts = newTexts;
      this.storeTextLines(newTextLines);
      this.alignText = this.rightToLeft && this.alignText == 0?1:this.alignText;
      this.secondaryTexts = newSecondaryText != null?new String[]{newSecondaryText}:null;
      this.setLeftIcons(newLeftIcons);
      this.alternateLeftIcons = newLeftLIcons;
      // textColor is resolved right after setState, from whatever textColorResId holds at that
      // point. stateName is then set to default, the name setSelectMode tests for.
      this.setState("TA_DEF");
      this.stateName = "default";
      this.textColor = ContextCompat.getColor(this.context.getContext(), this.textColorResId);
      // These resource defaults are read after setState, so they replace any value set for these
      // fields during that call.
      this.fillContent = app.getTalnolorApp().getResources().getBoolean(R.bool.haf_fillContent_DEFAULT);
      this.gravityLeft = app.getTalnolorApp().getResources().getBoolean(R.bool.haf_gravityLeft_DEFAULT);
      this.alignVertical = app.getTalnolorApp().getResources().getBoolean(R.bool.haf_alignVertical_DEFAULT);
      this.alignText = app.getTalnolorApp().getResources().getInteger(R.integer.haf_alignText_DEFAULT);
      this.leftIconGravity = app.getTalnolorApp().getResources().getInteger(R.integer.haf_alignLeftIcons_DEFAULT);
      this.rightIconGravity = app.getTalnolorApp().getResources().getInteger(R.integer.haf_alignLeftIcons_DEFAULT);
   }

   public TextIconRow(AppContextProvider app, String newText) {
      this(app, (MultiImageLoader[])null, (MultiImageLoader[])null, newText != null?new String[]{newText}:null, (String)null, (String[])null);
   }

   public TextIconRow(AppContextProvider app, MultiImageLoader newLeftIcon, String newText) {
      this(app, new MultiImageLoader[]{newLeftIcon}, (MultiImageLoader[])null, newText != null?new String[]{newText}:null, (String)null, (String[])null);
   }

   public TextIconRow(AppContextProvider app, String newText, String newSecondaryText) {
      this(app, (MultiImageLoader[])null, (MultiImageLoader[])null, newText != null?new String[]{newText}:null, newSecondaryText, (String[])null);
   }

   /**
    * t3 becomes the only text line code and applies to the single primary text t1; t2 is the
    * secondary text.
    */
   public TextIconRow(AppContextProvider app, String t1, String t2, String t3) {
      this(app, (MultiImageLoader[])null, (MultiImageLoader[])null, t1 != null?new String[]{t1}:null, t2, new String[]{t3});
   }

   /**
    * f holds the icons, t1 the primary texts and t2 their text line codes. There is no secondary
    * text.
    */
   public TextIconRow(AppContextProvider app, MultiImageLoader[] f, String[] t1, String[] t2) {
      this(app, f, (MultiImageLoader[])null, t1, (String)null, t2);
   }

   /**
    * Must run before rows lay out text, because it sets the shared sizes and textScale. Rows laid
    * out afterwards use the new values.
    */
   public static void loadFontSizes(AppContextProvider app) {
      float scale = app.getTalnolorApp().getResources().getDisplayMetrics().density;
      fontSizeIndex = 1;
      // A stored value that is not a decimal integer makes Integer.parseInt throw
      // NumberFormatException. When no value is stored, the default step 1 is saved.
      String fontSize = RecordStoreMap.open(app.getContext(), "Font").getString("size");
      if(fontSize != null) {
         fontSizeIndex = Integer.parseInt(fontSize);
      } else {
         saveFontSize(app, 1);
      }

      // Resource dimensions come back in pixels. Dividing by density and adding 0.5 before
      // truncating rounds to the nearest dp: for example, 39 px at density 2.0 gives 19.5 + 0.5 =
      // 20.
      textSize7 = (int)(app.getTalnolorApp().getResources().getDimension(R.dimen.haf_t7) / scale + 0.5F);
      textSize6 = (int)(app.getTalnolorApp().getResources().getDimension(R.dimen.haf_t6) / scale + 0.5F);
      textSize5 = (int)(app.getTalnolorApp().getResources().getDimension(R.dimen.haf_t5) / scale + 0.5F);
      textSize4 = (int)(app.getTalnolorApp().getResources().getDimension(R.dimen.haf_t4) / scale + 0.5F);
      textSize2 = (int)(app.getTalnolorApp().getResources().getDimension(R.dimen.haf_t2) / scale + 0.5F);
      // Step 0 maps to the t6 size, step 2 to t2, and 1 or any other value to t4. Unlike the sizes
      // above, textScale is not rounded.
      switch(fontSizeIndex) {
      case 0:
         textScale = app.getTalnolorApp().getResources().getDimension(R.dimen.haf_t6) / scale;
         break;
      case 1:
      default:
         textScale = app.getTalnolorApp().getResources().getDimension(R.dimen.haf_t4) / scale;
         break;
      case 2:
         textScale = app.getTalnolorApp().getResources().getDimension(R.dimen.haf_t2) / scale;
      }

   }

   /**
    * Empty here; subclasses may override it.
    */
   public void onUpdate(boolean fullUpdate) {
   }

   public void setLeftIcon(MultiImageLoader newLeftIcon) {
      if(newLeftIcon == null) {
         this.setLeftIcons((MultiImageLoader[])null);
      } else {
         this.setLeftIcons(new MultiImageLoader[]{newLeftIcon});
      }

   }

   /**
    * Replaces only the left-area icons and keeps the right and inline ones. Example: icons A(0),
    * B(MAX), C(3) with new icons X and Y give X, Y, B, C at positions 0, 0, MAX, 3. A null or
    * empty argument just removes the left icons. If nothing is left, both arrays become null.
    */
   public void setLeftIcons(MultiImageLoader[] newLeftIcon) {
      int n = 0;
      Vector v = new Vector();
      Vector iconPosV = new Vector();
      int i;
      if(this.leftIcons != null) {
         for(i = 0; i < this.leftIcons.length; ++i) {
            v.addElement(this.leftIcons[i]);
            iconPosV.addElement(new Integer(this.iconPositions[i]));
         }
      }

      // Stepping i back after a removal makes the loop check the element that shifted into slot i,
      // instead of skipping it.
      for(i = 0; i < v.size(); ++i) {
         if(((Integer)iconPosV.elementAt(i)).intValue() == 0) {
            v.removeElementAt(i);
            iconPosV.removeElementAt(i);
            --i;
         }
      }

      if(newLeftIcon != null) {
         for(i = 0; i < newLeftIcon.length; ++i) {
            // Inserting at index i puts the new left icons first, in their given order.
            v.insertElementAt(newLeftIcon[i], i);
            iconPosV.insertElementAt(new Integer(0), i);
         }
      }

      if(v.size() == 0) {
         this.leftIcons = null;
         this.iconPositions = null;
      } else {
         this.leftIcons = new MultiImageLoader[v.size()];
         v.copyInto(this.leftIcons);
         this.iconPositions = new int[v.size()];

         for(i = n; i < this.iconPositions.length; ++i) {
            this.iconPositions[i] = ((Integer)iconPosV.elementAt(i)).intValue();
         }
      }

      // The rebuild is posted to the UI thread, so it runs after this call returns and may be
      // requested from another thread.
      this.context.getTalnolorApp().runOnUiThread(new QueueRunnable(this));
   }

   public void setRightIcon(MultiImageLoader newRightIcon) {
      if(newRightIcon == null) {
         this.setRightIcons((MultiImageLoader[])null);
      } else {
         this.setRightIcons(new MultiImageLoader[]{newRightIcon});
      }

   }

   /**
    * Works like setLeftIcons for the right area. Entries at Integer.MAX_VALUE are dropped, and the
    * new icons are appended at the end with that position. Example: X(0), B(MAX), C(3) with new
    * icon Z give X, C, Z at 0, 3, MAX.
    */
   public void setRightIcons(MultiImageLoader[] newRightIcon) {
      int n = 0;
      Vector v = new Vector();
      Vector iconPosV = new Vector();
      int i;
      if(this.leftIcons != null) {
         for(i = 0; i < this.leftIcons.length; ++i) {
            v.addElement(this.leftIcons[i]);
            iconPosV.addElement(new Integer(this.iconPositions[i]));
         }
      }

      for(i = 0; i < v.size(); ++i) {
         if(((Integer)iconPosV.elementAt(i)).intValue() == 2147483647) {
            v.removeElementAt(i);
            iconPosV.removeElementAt(i);
            --i;
         }
      }

      if(newRightIcon != null) {
         for(i = 0; i < newRightIcon.length; ++i) {
            v.addElement(newRightIcon[i]);
            iconPosV.addElement(new Integer(Integer.MAX_VALUE));
         }
      }

      if(v.size() == 0) {
         this.leftIcons = null;
         this.iconPositions = null;
      } else {
         this.leftIcons = new MultiImageLoader[v.size()];
         v.copyInto(this.leftIcons);
         this.iconPositions = new int[v.size()];

         for(i = n; i < this.iconPositions.length; ++i) {
            this.iconPositions[i] = ((Integer)iconPosV.elementAt(i)).intValue();
         }
      }

      this.context.getTalnolorApp().runOnUiThread(new RefreshRunnable(this));
   }

   /**
    * Replaces the icons, the alternates and the positions all at once, with no splitting by
    * position. The three arrays are read at matching indexes by the layout methods.
    */
   public void setIcons(MultiImageLoader[] newLeftIcon, MultiImageLoader[] newLeftLIcon, int[] newIconPositions) {
      this.leftIcons = newLeftIcon;
      this.alternateLeftIcons = newLeftLIcon;
      this.iconPositions = newIconPositions;
      this.context.getTalnolorApp().runOnUiThread(new ResetRefreshRunnable(this));
   }

   public void setPrimaryText(String newText) {
      this.setPrimaryTexts(new String[]{newText});
   }

   /**
    * Arrays.equals compares element by element, so equal content posts no refresh. primaryText
    * keeps the first text ever set. It is only filled here while it is still null, which reads
    * newTexts[0], so a non-empty array is needed then.
    */
   public void setPrimaryTexts(String[] newTexts) {
      if(!Arrays.equals(this.primaryTexts, newTexts)) {
         this.primaryTexts = newTexts;
         if(this.primaryText == null) {
            this.primaryText = this.primaryTexts[0];
         }

         this.context.getTalnolorApp().runOnUiThread(new TextReloadRunnable(this));
      }

   }

   /**
    * Posts a refresh when there is no current text, when the current first text is empty, or when
    * it differs from newText. Only an equal, non-empty text is skipped. A null newText clears the
    * secondary texts.
    */
   public void setSecondaryText(String newText) {
      if(this.secondaryTexts == null || this.secondaryTexts.length == 0 || this.secondaryTexts[0].length() == 0 || !this.secondaryTexts[0].equals(newText)) {
         this.secondaryTexts = newText != null?new String[]{newText}:null;
         this.context.getTalnolorApp().runOnUiThread(new TextUpdateRunnable(this));
      }

   }

   public String getSecondaryText() {
      // Only the first secondary text is returned.
      return this.secondaryTexts != null?this.secondaryTexts[0]:null;
   }

   public String getSelectMode() {
      return this.selectMode;
   }

   /**
    * s must not be null, because equals is called on it. Setting no select while the row is in the
    * default state drops the background and the icon resource. Setting another mode later does not
    * restore them, and no refresh is posted.
    */
   public void setSelectMode(String s) {
      this.selectMode = s;
      if(this.selectMode.equals("no select") && this.stateName.equals("default")) {
         this.backgroundResId = 0;
         this.backgroundDrawable = null;
         this.iconResId = 0;
      }

   }

   public void setTextLines(String[] newTextLines) {
      this.storeTextLines(newTextLines);
      // The new codes take effect through a refresh posted to the UI thread.
      this.context.getTalnolorApp().runOnUiThread(new TextRefreshRunnable(this));
   }

   private void storeTextLines(String[] newTextLines) {
      this.textLines = newTextLines;
   }

   /**
    * Reads a boolean resource. The value is only stored, so it applies the next time layoutContent
    * runs.
    */
   public void setFillContentRes(int res) {
      boolean newFillContent = this.context.getTalnolorApp().getResources().getBoolean(res);
      if(newFillContent != this.fillContent) {
         this.fillContent = newFillContent;
      }

   }

   public boolean isFillContent() {
      return this.fillContent;
   }

   /**
    * Only stored. It picks the gravity of the root and content layouts the next time buildView
    * runs.
    */
   public void setGravityLeftRes(int res) {
      boolean newGravityLeft = this.context.getTalnolorApp().getResources().getBoolean(res);
      if(newGravityLeft != this.gravityLeft) {
         this.gravityLeft = newGravityLeft;
      }

   }

   public boolean isGravityLeft() {
      return this.gravityLeft;
   }

   /**
    * Only stored. It chooses vertical or horizontal stacking of the primary and secondary text on
    * the next layout.
    */
   public void setAlignVerticalRes(int res) {
      boolean newAlignVertical = this.context.getTalnolorApp().getResources().getBoolean(res);
      if(newAlignVertical != this.alignVertical) {
         this.alignVertical = newAlignVertical;
      }

   }

   /**
    * An integer resource, passed as the alignment argument to every text view created afterwards.
    */
   public void setAlignTextRes(int res) {
      this.alignText = this.context.getTalnolorApp().getResources().getInteger(res);
   }

   /**
    * Stored as a decimal string under size. loadFontSizes reads it back on its next call, so a
    * change does not affect textScale until then.
    */
   public static void saveFontSize(AppContextProvider app, int newSizeId) {
      RecordStoreMap.open(app.getContext(), "Font").putString("size", String.valueOf(newSizeId));
   }

   public static float getTextScale() {
      return textScale;
   }

   /**
    * Entry i colors primary text i. When the array has more entries than there are primary texts,
    * the last entry colors the secondary text. Nothing changes until the text views are rebuilt.
    */
   public void setTextColors(int[] col) {
      this.textColors = col;
   }

   public int[] getTextColors() {
      // Returns the stored array itself, not a copy.
      return this.textColors;
   }

   public void setTag(Object newTag) {
      this.tag = newTag;
   }

   public Object getTag() {
      return this.tag;
   }

   public String[] getPrimaryTexts() {
      return this.primaryTexts;
   }

   /**
    * Null until buildView runs. setListener and onClick use it to find a right row's clickable
    * view.
    */
   public View getContentLayout() {
      return this.contentLayout;
   }

   /**
    * Builds the view without copying the parent's state; this is how right rows are built.
    */
   public View inflateView(int newId) {
      return this.buildView(newId, false);
   }

   /**
    * Creates a new layout tree on every call, drops the views from earlier calls, and returns the
    * root. With duplicate set, the content and root copy their parent's pressed and focused state,
    * which is how sub rows highlight together with their parent.
    */
   public View buildView(int newId, boolean duplicate) {
      this.rootLayout = null;
      this.id = newId;
      if(this.subRows != null) {
         this.rowLayout = new LinearLayout(this.context.getTalnolorApp());
         this.rowLayout.setGravity(Gravity.CENTER_VERTICAL);
         this.rowLayout.setId(newId);
         this.contentLayout = new LinearLayout(this.context.getTalnolorApp());
         this.contentLayout.setOrientation(LinearLayout.VERTICAL);
         // Gravity 3 is LEFT, and 21 is RIGHT combined with CENTER_VERTICAL.
         this.contentLayout.setGravity(this.gravityLeft?3:21);
         this.contentLayout.setId(newId);
      } else {
         this.rowLayout = new LinearLayout(this.context.getTalnolorApp());
         this.rowLayout.setGravity(Gravity.CENTER_VERTICAL);
         this.rowLayout.setId(newId);
         this.contentLayout = this.rowLayout;
      }

      if(this.centerContent) {
         this.rowLayout.setGravity(Gravity.CENTER);
      }

      this.leftIconLayout = new LinearLayout(this.context.getTalnolorApp());
      this.leftIconLayout.setGravity(Gravity.CENTER);
      if(this.vertical) {
         this.leftIconLayout.setOrientation(LinearLayout.VERTICAL);
      }

      this.rightIconLayout = new LinearLayout(this.context.getTalnolorApp());
      this.rightIconLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
      this.rightIconLayout.setId(newId);
      this.rootLayout = new LinearLayout(this.context.getTalnolorApp());
      this.rootLayout.setOrientation(LinearLayout.VERTICAL);
      this.rootLayout.setGravity(this.gravityLeft?3:21);
      this.rootLayout.setId(newId);
      this.rootLayout.setPadding(this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom);
      if(duplicate) {
         this.contentLayout.setDuplicateParentStateEnabled(true);
         this.rootLayout.setDuplicateParentStateEnabled(true);
      }

      // These two image views show only the resource icons from setLeftIconRes and setIconRes.
      // layoutContent puts them above and below the inner layout in the vertical root.
      this.leftIcon = new ImageView(this.context.getTalnolorApp());
      this.leftIcon.setBackgroundResource(this.getLeftIconRes());
      if(this.hasLeftIcon()) {
         this.leftIcon.setVisibility(View.VISIBLE);
      } else {
         this.leftIcon.setVisibility(View.GONE);
      }

      this.rightIcon = new ImageView(this.context.getTalnolorApp());
      this.rightIcon.setBackgroundResource(this.getIconRes());
      if(this.hasRightIcon()) {
         this.rightIcon.setVisibility(View.VISIBLE);
      } else {
         this.rightIcon.setVisibility(View.GONE);
      }

      // layoutContent reads rootLayout, so it has to run after rootLayout is created above.
      this.layoutContent();
      if(this.centerContent) {
         this.rootLayout.setGravity(Gravity.CENTER);
      }

      return this.rootLayout;
   }

   /**
    * Rebuilds all children and can run again. Every container is emptied first, because addView
    * throws IllegalStateException for a view that still has a parent. Does nothing before
    * buildView has created rootLayout.
    */
   protected void layoutContent() {
      if(this.rootLayout != null) {
         this.rootLayout.removeAllViews();
         // Emptying the old inner wrapper detaches contentLayout from it so it can be added again
         // below.
         if(this.innerLayout != null) {
            this.innerLayout.removeAllViews();
         }

         this.contentLayout.removeAllViews();
         this.rowLayout.removeAllViews();
         this.layoutLeftIcons();
         this.layoutRightIcons();
         LinearLayout.LayoutParams headLp;
         // In right-to-left mode the right icon area goes first and the left one last, mirroring
         // the row.
         if(this.rightToLeft) {
            headLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            this.rowLayout.addView(this.rightIconLayout, headLp);
         } else {
            headLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            this.rowLayout.addView(this.leftIconLayout, headLp);
         }

         LinearLayout.LayoutParams lp;
         if(this.showWebView) {
            // The web view is created once and kept across relayouts. With a url, it loads that
            // page with JavaScript enabled. Otherwise it renders the primary texts in the first
            // text color, or in the row color when no text colors are set.
            if(this.webView == null) {
               int[] colors = this.getTextColors();
               if(this.url != null) {
                  this.webView = new WebView(this.context.getTalnolorApp());
                  this.webView.getSettings().setJavaScriptEnabled(true);
                  this.webView.setWebViewClient(new HtmlWebViewClient(this.context.getContext()));
                  this.webView.loadUrl(this.url);
               } else {
                  this.webView = ViewFactory.createWebView(this.context.getContext(), String.valueOf(0), this.primaryTexts, colors != null && colors.length > 0?colors[0]:this.textColor);
               }

               this.webView.setVerticalScrollBarEnabled(false);
            }

            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
            this.rowLayout.addView(this.webView, lp);
         } else {
            this.layoutTextRow();
         }

         if(this.rightToLeft) {
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            this.rowLayout.addView(this.leftIconLayout, lp);
         } else {
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            this.rowLayout.addView(this.rightIconLayout, lp);
         }

         // The head row sits at index 0 of the vertical content, followed by each sub row.
         // hideRowLayout leaves only the sub rows.
         if(this.subRows != null) {
            this.rowLayout.setDuplicateParentStateEnabled(true);
            if(!this.hideRowLayout) {
               this.contentLayout.addView(this.rowLayout, 0, new LinearLayout.LayoutParams(this.isFillContent()?LinearLayout.LayoutParams.MATCH_PARENT:LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }

            boolean allBGNull = true;

            int i;
            for(i = 0; i < this.subRows.length; ++i) {
               View subView = this.subRows[i].buildView(0, true);
               if(this.subRows[i].getBackgroundRes() != 0) {
                  allBGNull = false;
               }

               this.contentLayout.addView(subView, new LinearLayout.LayoutParams(this.isFillContent()?LinearLayout.LayoutParams.MATCH_PARENT:LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }

            // If no sub row has its own background resource, the whole block gets the row
            // background. Otherwise only the head row gets it, so the sub row backgrounds stay
            // visible.
            if(allBGNull) {
               if(this.backgroundResId != 0) {
                  this.contentLayout.setBackgroundResource(this.backgroundResId);
               } else if(this.backgroundDrawable != null) {
                  this.contentLayout.setBackgroundDrawable(this.backgroundDrawable);
               }
            } else if(this.backgroundResId != 0) {
               this.rowLayout.setBackgroundResource(this.backgroundResId);
            } else if(this.backgroundDrawable != null) {
               this.rowLayout.setBackgroundDrawable(this.backgroundDrawable);
            }
         } else if(this.backgroundResId != 0) {
            this.rowLayout.setBackgroundResource(this.backgroundResId);
         } else if(this.backgroundDrawable != null) {
            this.rowLayout.setBackgroundDrawable(this.backgroundDrawable);
         }

         // Defaults to contentLayout. It is replaced below by a horizontal wrapper only when right
         // rows are shown outside the content.
         this.innerLayout = this.contentLayout;
         // With showRightRows, the right rows go inside contentLayout itself. iconFirst appends
         // them; otherwise inserting at index i places them, in order, before the existing
         // children. reverseOrder gives them weight 1 so they share spare space; otherwise their
         // weight is 0.
         if(this.rightRows != null && this.showRightRows) {
            if(this.reverseOrder) {
               for(int i = 0; i < this.rightRows.length; ++i) {
                  if(this.iconFirst) {
                     View rowView = this.rightRows[i].inflateView(0);
                     this.innerLayout.addView(rowView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
                  } else {
                     View rowView = this.rightRows[i].inflateView(0);
                     this.innerLayout.addView(rowView, i, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
                  }
               }
            } else {
               for(int i = 0; i < this.rightRows.length; ++i) {
                  if(this.iconFirst) {
                     View rowView = this.rightRows[i].inflateView(0);
                     this.innerLayout.addView(rowView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.0F));
                  } else {
                     View rowView = this.rightRows[i].inflateView(0);
                     this.innerLayout.addView(rowView, i, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.0F));
                  }
               }
            }
         } else if(this.rightRows != null) {
            // Places the right rows beside the content. With iconFirst, the content comes first
            // and a separator precedes each row. Otherwise each row is followed by a separator and
            // the content comes last. A separator resource of 0 adds no separators.
            this.innerLayout = new LinearLayout(this.context.getTalnolorApp());
            this.innerLayout.setOrientation(LinearLayout.HORIZONTAL);
            this.innerLayout.setBaselineAligned(false);
            int separatorRes = this.getSeparatorRes();
            ImageView separatorView;
            // In reverse order, the content and every row take weight 1 and share the width
            // equally: content plus two rows get a third each. Otherwise the content has width 0
            // and weight 1, so it takes only the space the wrapped rows leave.
            if(this.reverseOrder) {
               if(this.iconFirst) {
                  this.innerLayout.addView(this.contentLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
               }

               for(int i = 0; i < this.rightRows.length; ++i) {
                  if(separatorRes != 0 && this.iconFirst) {
                     separatorView = new ImageView(this.context.getTalnolorApp());
                     separatorView.setBackgroundResource(separatorRes);
                     this.innerLayout.addView(separatorView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.0F));
                  }

                  View rowView = this.rightRows[i].inflateView(0);
                  this.innerLayout.addView(rowView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
                  if(separatorRes != 0 && !this.iconFirst) {
                     separatorView = new ImageView(this.context.getTalnolorApp());
                     separatorView.setBackgroundResource(separatorRes);
                     this.innerLayout.addView(separatorView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.0F));
                  }
               }

               if(!this.iconFirst) {
                  this.innerLayout.addView(this.contentLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
               }
            } else {
               if(this.iconFirst) {
                  this.innerLayout.addView(this.contentLayout, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
               }

               for(int i = 0; i < this.rightRows.length; ++i) {
                  if(separatorRes != 0 && this.iconFirst) {
                     separatorView = new ImageView(this.context.getTalnolorApp());
                     separatorView.setBackgroundResource(separatorRes);
                     this.innerLayout.addView(separatorView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.0F));
                  }

                  View rowView = this.rightRows[i].inflateView(0);
                  this.innerLayout.addView(rowView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.0F));
                  if(separatorRes != 0 && !this.iconFirst) {
                     separatorView = new ImageView(this.context.getTalnolorApp());
                     separatorView.setBackgroundResource(separatorRes);
                     this.innerLayout.addView(separatorView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.0F));
                  }
               }

               if(!this.iconFirst) {
                  this.innerLayout.addView(this.contentLayout, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
               }
            }
         }

         // The root is vertical: the resource left icon on top, then the inner layout, then the
         // resource right icon.
         this.rootLayout.addView(this.leftIcon, 0, new LinearLayout.LayoutParams(this.isFillContent()?LinearLayout.LayoutParams.MATCH_PARENT:LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
         this.rootLayout.addView(this.innerLayout, new LinearLayout.LayoutParams(this.isFillContent()?LinearLayout.LayoutParams.MATCH_PARENT:LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
         this.rootLayout.addView(this.rightIcon, new LinearLayout.LayoutParams(this.isFillContent()?LinearLayout.LayoutParams.MATCH_PARENT:LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      }

   }

   /**
    * Primary and secondary text together go into tmpRow, which is vertical (orientation 1) when
    * alignVertical is set and horizontal otherwise. With primary texts only, the text container
    * goes straight into the row with weight 1 and tmpRow is discarded. With neither, nothing is
    * added and the row shows only icons.
    */
   protected void layoutTextRow() {
      boolean showText = true;
      LinearLayout tmpRow = new LinearLayout(this.context.getTalnolorApp());
      tmpRow.setOrientation(this.alignVertical?1:0);
      tmpRow.setGravity(Gravity.CENTER_VERTICAL);
      if(this.primaryTexts != null) {
         this.textContainer = new LinearLayout(this.context.getTalnolorApp());
         this.textContainer.setGravity(Gravity.CENTER_VERTICAL);
         this.layoutTextViews();
         if(this.secondaryTexts != null) {
            tmpRow.addView(this.textContainer);
            this.layoutSecondaryText();
            tmpRow.addView(this.secondaryView);
         } else {
            showText = false;
            this.rowLayout.addView(this.textContainer, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
         }
      } else if(this.secondaryTexts != null) {
         this.layoutSecondaryText();
         tmpRow.addView(this.secondaryView);
      } else {
         showText = false;
      }

      if(showText) {
         LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
         this.rowLayout.addView(tmpRow, lp);
      }

   }

   /**
    * Rebuilds the primary text views and inline icons inside textContainer. Does nothing before
    * layoutTextRow has created the container.
    */
   protected void layoutTextViews() {
      if(this.textContainer != null) {
         MultiImageLoader[] icons = this.leftIcons;
         if(this.useAlternateIcons && this.alternateLeftIcons != null) {
            icons = this.alternateLeftIcons;
         }

         this.textContainer.removeAllViews();
         int[] colors = this.getTextColors();
         // 1 when there is one text or multiline is allowed, otherwise 0; it is passed on as a
         // boolean.
         int positionLimit = this.primaryTexts.length == 1?1:(this.allowMultiLine?1:0);
         // Example: codes L, empty, R, R walk back from 4 past indexes 3 and 2 and stop at 1, so
         // text 1 stretches and texts 2 and 3 sit to its right. Without codes, text 0 stretches.
         // centerContent sets -1, so no text stretches.
         int startRight = this.textLines != null?this.textLines.length:0;
         if(this.centerContent) {
            startRight = -1;
         }

         // walk back over the trailing right-aligned texts; the text found takes the remaining width
         while(startRight > 0) {
            --startRight;
            if(this.textLines[startRight] == null) {
               break;
            }
            if(this.rightToLeft && this.textLines[startRight].contains("L")) {
               break;
            }

            if(this.textLines[startRight].contains("L")) {
               break;
            }

            if(!this.textLines[startRight].contains("R")) {
               break;
            }
         }

         for(int i = 0; this.primaryTexts != null && i < this.primaryTexts.length; ++i) {
            String TL = "";
            if(this.textLines != null && i < this.textLines.length && this.textLines[i] != null) {
               TL = this.textLines[i];
            }

            // In right-to-left mode, L codes become R. Each view is also added at index 0, so the
            // texts appear in reverse order.
            if(this.rightToLeft && TL.indexOf("L") > -1) {
               TL = TL.replace("L", "R");
            }

            // Color, style and size fall back to the row color, the default style and textSize4
            // when their arrays are missing or shorter than the text list.
            int color;
            if(colors != null && i < colors.length) {
               color = colors[i];
            } else {
               color = this.textColor;
            }

            int style;
            if(this.textStyles != null && i < this.textStyles.length) {
               style = this.textStyles[i];
            } else {
               style = this.defaultStyle;
            }

            int size;
            if(this.textSizes != null && i < this.textSizes.length) {
               size = this.textSizes[i];
            } else {
               size = textSize4;
            }

            TextView newTextView = ViewFactory.createTextViewStyled(this.context.getContext(), this.primaryTexts[i], TL, positionLimit != 0, color, style, size, this.alignText);
            LinearLayout.LayoutParams lp = i == startRight?new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F):new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.0F);
            newTextView.setLayoutParams(lp);
            if(this.rightToLeft) {
               this.textContainer.addView(newTextView, 0);
            } else {
               this.textContainer.addView(newTextView);
            }
         }

         // Taken before any icon is added, so it counts text views only.
         int childCount = this.textContainer.getChildCount();
         int addedIcons = 0;

         // Left to right, an icon at position p lands before text p, shifted by the icons already
         // added: texts T0 T1 T2 with positions 1 and 2 give T0 I T1 I T2. Right to left, the
         // index counts from the end: reversed texts T2 T1 T0 with position 1 give T2 T1 I T0.
         for(int i = 0; icons != null && this.iconPositions != null && i < this.iconPositions.length; ++i) {
            if(this.iconPositions[i] != Integer.MAX_VALUE && this.iconPositions[i] != 0) {
               int index;
               if(this.rightToLeft) {
                  index = childCount - this.iconPositions[i];
               } else {
                  index = this.iconPositions[i] + addedIcons;
               }

               ImageView iconView = new ImageView(this.context.getTalnolorApp());
               iconView.setImageBitmap(icons[i].getBitmap());
               if(icons[i].getWidth() != 0) {
                  iconView.setMaxHeight(icons[i].getWidth());
               }

               if(icons[i].getHeight() != 0) {
                  iconView.setMaxWidth(icons[i].getHeight());
               }

               if(icons[i].getWidth() == 0 && icons[i].getHeight() == 0) {
                  iconView.setPadding(2, 0, 2, 0);
               }

               iconView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.0F));
               this.textContainer.addView(iconView, index);
               ++addedIcons;
            }
         }

         // The container is hidden when it ends up with no children.
         if(this.textContainer.getChildCount() > 0) {
            this.textContainer.setVisibility(View.VISIBLE);
         } else {
            this.textContainer.setVisibility(View.GONE);
         }

      }
   }

   /**
    * Uses the last text color only when textColors has more entries than there are primary texts:
    * two texts and three colors give colors[2]. Otherwise the row color is used. The view is
    * created even for an empty text and then hidden, so layoutTextRow can always add it.
    */
   protected void layoutSecondaryText() {
      int[] colors = this.getTextColors();
      int color = this.textColor;
      if(colors != null && colors.length > (this.primaryTexts != null?this.primaryTexts.length:0)) {
         color = colors[colors.length - 1];
      }

      if(this.secondaryTexts != null && this.secondaryTexts.length > 0) {
         this.secondaryView = ViewFactory.createTextViewGroup(this.context.getContext(), this.secondaryTexts, "P", true, color, this.defaultStyle, this.alignText);
      } else {
         this.secondaryView = ViewFactory.createTextViewAligned(this.context.getContext(), this.getSecondaryText(), "P", true, color, this.defaultStyle, this.alignText);
      }

      if(this.getSecondaryText() == null || this.getSecondaryText().length() == 0) {
         this.secondaryView.setVisibility(View.GONE);
      }

   }

   /**
    * Fills the right icon area with the icons at position Integer.MAX_VALUE, taken from the
    * alternate set while useAlternateIcons is on. Indexes past the end of the icon array and null
    * icons are skipped.
    */
   protected void layoutRightIcons() {
      if(this.rightIconLayout != null) {
         MultiImageLoader[] icons = this.leftIcons;
         if(this.useAlternateIcons && this.alternateLeftIcons != null) {
            icons = this.alternateLeftIcons;
         }

         if(this.rightIconLayout.getChildCount() > 0) {
            this.rightIconLayout.removeAllViews();
         }

         // Gravity code 0 puts the icons at the top, 4 at the bottom, and any other value centers
         // them.
         if(this.rightIconGravity == 0) {
            this.rightIconLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
         } else if(this.rightIconGravity == 4) {
            this.rightIconLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
         } else {
            this.rightIconLayout.setGravity(Gravity.CENTER);
         }

         for(int i = 0; this.iconPositions != null && i < this.iconPositions.length; ++i) {
            if(this.iconPositions[i] == Integer.MAX_VALUE && icons != null && i < icons.length && icons[i] != null) {
               ImageView iconView = new ImageView(this.context.getTalnolorApp());
               iconView.setImageBitmap(icons[i].getBitmap());
               // iconTint is a color resource id, resolved at each layout. SRC_IN replaces the
               // icon's colors with that color and keeps its transparency.
               if(this.iconTint != 0) {
                  iconView.setColorFilter(ContextCompat.getColor(this.context.getContext(), this.iconTint), PorterDuff.Mode.SRC_IN);
               }

               // A loader with neither width nor height gets 2 px of horizontal padding.
               if(icons[i].getWidth() == 0 && icons[i].getHeight() == 0) {
                  iconView.setPadding(2, 0, 2, 0);
               }

               // adjustViewBounds keeps the aspect ratio when the maximum bounds below shrink the
               // image.
               iconView.setAdjustViewBounds(true);
               if(icons[i].getWidth() != 0) {
                  iconView.setMaxHeight(icons[i].getWidth());
               }

               if(icons[i].getHeight() != 0) {
                  iconView.setMaxWidth(icons[i].getHeight());
               }

               this.rightIconLayout.addView(iconView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
         }

         if(this.rightIconLayout.getChildCount() > 0) {
            this.rightIconLayout.setVisibility(View.VISIBLE);
         } else {
            this.rightIconLayout.setVisibility(View.GONE);
         }

         // The touch listener is also installed here, so a contentLayout created by buildView
         // reports touches for the swipe action even before setListener runs.
         if(this.swipeAction != null) {
            this.contentLayout.setOnTouchListener(this);
         }

      }
   }

   /**
    * Works like layoutRightIcons for icons at position 0, with the same gravity codes. It adds 10
    * px of right padding. onLayoutChanged is called before the icons are added.
    */
   protected void layoutLeftIcons() {
      if(this.leftIconLayout != null) {
         MultiImageLoader[] icons = this.leftIcons;
         if(this.useAlternateIcons && this.alternateLeftIcons != null) {
            icons = this.alternateLeftIcons;
         }

         if(this.leftIconLayout.getChildCount() > 0) {
            this.leftIconLayout.removeAllViews();
         }

         if(this.leftIconGravity == 0) {
            this.leftIconLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
         } else if(this.leftIconGravity == 4) {
            this.leftIconLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
         } else {
            this.leftIconLayout.setGravity(Gravity.CENTER);
         }

         this.leftIconLayout.setPadding(0, 0, 10, 0);
         this.onLayoutChanged();

         for(int i = 0; this.iconPositions != null && i < this.iconPositions.length; ++i) {
            if(this.iconPositions[i] == 0 && icons != null && i < icons.length && icons[i] != null) {
               ImageView iconView = new ImageView(this.context.getTalnolorApp());
               iconView.setImageBitmap(icons[i].getBitmap());
               if(this.iconTint != 0) {
                  iconView.setColorFilter(ContextCompat.getColor(this.context.getContext(), this.iconTint), PorterDuff.Mode.SRC_IN);
               }

               if(icons[i].getWidth() == 0 && icons[i].getHeight() == 0) {
                  iconView.setPadding(2, 0, 2, 0);
               }

               iconView.setAdjustViewBounds(true);
               if(icons[i].getWidth() != 0) {
                  iconView.setMaxHeight(icons[i].getWidth());
               }

               if(icons[i].getHeight() != 0) {
                  iconView.setMaxWidth(icons[i].getHeight());
               }

               if(this.vertical) {
                  this.leftIconLayout.addView(iconView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
               } else {
                  this.leftIconLayout.addView(iconView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
               }
            }
         }

         if(this.leftIconLayout.getChildCount() > 0) {
            this.leftIconLayout.setVisibility(View.VISIBLE);
         } else {
            this.leftIconLayout.setVisibility(View.GONE);
         }

      }
   }

   /**
    * Before buildView there is no content layout, and the call has no effect.
    */
   public void setEnabled(boolean enabled) {
      if(this.contentLayout != null) {
         this.contentLayout.setEnabled(enabled);
      }

   }

   /**
    * Needs buildView to have run, because contentLayout is used directly. The content stays
    * enabled unless the fragment has locked input, which forceEnabled overrides. Touches always
    * come to onTouch. With a swipe action, long clicks come here first so touchActive is cleared;
    * otherwise they go straight to the fragment. Right rows route their clicks here so onClick can
    * map them to rightItems. Right rows whose view is not built yet are skipped.
    */
   public void setListener(PageSetFragment element) {
      this.listener = element;
      this.contentLayout.setOnKeyListener(element);
      this.contentLayout.setEnabled(!element.isInputLocked() || this.forceEnabled);
      if(this.isClickable()) {
         if(this.swipeAction != null) {
            this.contentLayout.setOnTouchListener(this);
            this.contentLayout.setOnLongClickListener(this);
         } else {
            this.contentLayout.setOnTouchListener(this);
            this.contentLayout.setOnLongClickListener(this.listener);
         }

         this.contentLayout.setOnClickListener(this.listener);
         this.contentLayout.setClickable(true);
         this.contentLayout.setFocusable(true);
         this.contentLayout.setLongClickable(true);
         this.contentLayout.setOnFocusChangeListener(this.listener);
      }

      if(this.rightRows != null) {
         for(int i = 0; i < this.rightRows.length; ++i) {
            View view = this.rightRows[i].getContentLayout();
            if(view != null) {
               view.setOnClickListener(this);
               view.setClickable(true);
               view.setFocusable(true);
               view.setEnabled(!element.isInputLocked() || this.forceEnabled);
            }
         }
      }

   }

   public boolean isClickable() {
      // False when the row is not selectable, is in web mode, or is in no select mode. A null
      // select mode counts as selectable.
      return this.selectable && !this.showWebView && (this.selectMode == null || !this.selectMode.equals("no select"));
   }

   /**
    * All three icon layout methods switch to alternateLeftIcons while this is on, provided that
    * array is not null. The rebuild is posted to the UI thread.
    */
   public void setAlternateIcons(boolean newUseAlternateLeftIcons) {
      this.useAlternateIcons = newUseAlternateLeftIcons;
      this.context.getTalnolorApp().runOnUiThread(new ResetRefreshRunnable2(this));
   }

   /**
    * No refresh is posted; the web view replaces the text on the next layoutContent. Web mode also
    * makes isClickable return false.
    */
   public void setWebMode(boolean newShowWebView) {
      this.showWebView = newShowWebView;
   }

   /**
    * Stores the flag and posts the visibility update to the UI thread. isVisible reports the
    * stored flag at once, before the update runs.
    */
   public void setVisible(boolean show) {
      this.visibleFlag = show;
      this.context.getTalnolorApp().runOnUiThread(new MessageRunnable(this));
   }

   public boolean isVisible() {
      return this.visibleFlag;
   }

   public void setState(String newState) {
      this.applyState(newState, false, true);
   }

   /**
    * The name is stored before LayoutManager applies the layout, so that code sees the new state
    * name. tempState is passed through unchanged.
    */
   public void applyState(String newState, boolean tempState, boolean setAsDefault) {
      this.stateName = newState;
      LayoutManager.getInstance().applyLayout(this, newState, tempState);
   }

   public String getStateName() {
      return this.stateName;
   }

   /**
    * Always drops a drawable background, but posts a refresh only when the id changes. Setting the
    * same id again clears the drawable without redrawing.
    */
   public void setBackgroundRes(int res) {
      this.backgroundDrawable = null;
      if(res != this.backgroundResId) {
         this.backgroundResId = res;
         this.context.getTalnolorApp().runOnUiThread(new BackgroundRunnable(this));
      }

   }

   public int getBackgroundRes() {
      return this.backgroundResId;
   }

   /**
    * Resolves the color at once, giving 0 for resource id 0. It rebuilds the primary text views
    * directly instead of posting to the UI thread, so it must run on the UI thread once views
    * exist. The secondary view is only recolored when it is a plain TextView.
    */
   public void setTextColorRes(int res) {
      if(res != this.textColorResId) {
         this.textColorResId = res;
         this.textColor = this.textColorResId != 0?ContextCompat.getColor(this.context.getContext(), this.textColorResId):0;
         this.layoutTextViews();
         if(this.secondaryView != null && this.secondaryView instanceof TextView) {
            ((TextView)this.secondaryView).setTextColor(this.textColor);
            this.secondaryView.requestLayout();
         }

      }
   }

   /**
    * Only a changed id posts a refresh. hasRightIcon tests this id, not the icon arrays.
    */
   public void setIconRes(int res) {
      if(res != this.iconResId) {
         this.iconResId = res;
         this.context.getTalnolorApp().runOnUiThread(new RightIconRunnable(this));
      }

   }

   public void setLeftIconRes(int res) {
      if(res != this.leftIconResId) {
         this.leftIconResId = res;
         this.context.getTalnolorApp().runOnUiThread(new LeftIconRunnable(this));
      }

   }

   /**
    * Refers to the resource icon at the top of the row, not to the left-area icons in leftIcons.
    */
   public boolean hasLeftIcon() {
      return this.leftIconResId != 0;
   }

   public boolean hasRightIcon() {
      return this.iconResId != 0;
   }

   public int getLeftIconRes() {
      return this.leftIconResId;
   }

   public int getIconRes() {
      return this.iconResId;
   }

   /**
    * Used between the content and the right rows on the next layout; 0 means no separators.
    */
   public void setSeparatorRes(int res) {
      if(res != this.separatorResId) {
         this.separatorResId = res;
      }

   }

   public int getSeparatorRes() {
      return this.separatorResId;
   }

   public void onDetached() {
   }

   public boolean isSwipeEnabled() {
      // Returns false whether or not a swipe action is set.
      return false;
   }

   protected View getRootLayout() {
      return this.rootLayout;
   }

   /**
    * Empty hook that layoutLeftIcons calls before it adds the left icons.
    */
   protected void onLayoutChanged() {
   }

   public int getTextColor() {
      return this.textColor;
   }

   /**
    * Takes effect on the next buildView, which chooses between the single row and the stacked
    * layout.
    */
   public void setSubRows(TextIconRow[] rows) {
      this.subRows = rows;
   }

   /**
    * Always returns false, so the click and long-click listeners still receive the event.
    */
   @Override
   public boolean onTouch(View view, MotionEvent event) {
      // Example: for a view 400 wide and 60 tall, x below 60 gives zone 1 and x above 340 gives
      // zone 2.
      if(event.getX() < (float)view.getHeight()) {
         this.touchZone = 1;
      } else if(event.getX() > (float)(view.getWidth() - view.getHeight())) {
         this.touchZone = 2;
      } else {
         this.touchZone = 0;
      }

      int[] viewCoords;
      int newPosX;
      int newPosY;
      int[] rLayoutCoords;
      if(this.swipeAction != null) {
         // Action 0 is ACTION_DOWN and 1 is ACTION_UP. A release is only checked for a press that
         // started here.
         if(event.getAction() == 0) {
            this.touchActive = true;
         } else if(this.touchActive && event.getAction() == 1) {
            viewCoords = new int[2];
            view.getLocationOnScreen(viewCoords);
            // Adding the view's screen position to the local touch point gives screen coordinates,
            // which can be compared with the icon area's screen position.
            newPosX = (int)event.getX() + viewCoords[0];
            newPosY = (int)event.getY() + viewCoords[1];
            rLayoutCoords = new int[2];
            this.rightIconLayout.getLocationOnScreen(rLayoutCoords);
            // the touch counts only if it is released over the icon area
            if(this.rightToLeft) {
               // Right to left, the release must be no further right than the icon area's left
               // edge plus 4 plus the width of the first icon bitmap, and within the view's
               // height. This needs at least one entry in leftIcons.
               if(newPosX > rLayoutCoords[0] - viewCoords[0] + viewCoords[0] + 4 + this.leftIcons[0].getBitmap().getWidth() || newPosY < viewCoords[1] || newPosY > viewCoords[1] + view.getHeight()) {
                  this.touchActive = false;
               }
            } else {
               // Left to right, the bound reduces to the icon area's right edge minus 4 minus the
               // width of the last icon bitmap. With the area at 300, 80 wide and a 48 px icon, a
               // release left of 328 clears the touch. The vertical check uses the head row's
               // height.
               if(newPosX < view.getWidth() + viewCoords[0] - (view.getWidth() + viewCoords[0] - (rLayoutCoords[0] + this.rightIconLayout.getWidth())) - 4 - this.leftIcons[this.leftIcons.length - 1].getBitmap().getWidth() || newPosY < viewCoords[1] || newPosY > viewCoords[1] + this.rowLayout.getHeight()) {
                  this.touchActive = false;
               }

            }
         }
      }

      return false;
   }

   /**
    * Returns the swipe action only while a touch is still active, meaning it went down here and
    * was released over the icon area. With consume set, the touch is cleared, so the action is
    * returned only once.
    */
   public Command consumeTouch(boolean consume) {
      Command result = this.touchActive?this.swipeAction:null;
      if(consume) {
         this.touchActive = false;
      }

      return result;
   }

   /**
    * Clearing touchActive stops a long press from also counting as a swipe. The fragment then
    * handles the long click, and its result is returned.
    */
   @Override
   public boolean onLongClick(View v) {
      this.touchActive = false;
      return this.listener.onLongClick(v);
   }

   public void setDefaultStyle(int newDefaultStyle) {
      this.defaultStyle = newDefaultStyle;
   }

   /**
    * Dispatches through the fragment's item listener. A click on the right icon area sends the
    * swipe action; a click on right row i sends rightItems[i].
    */
   @Override
   public void onClick(View view) {
      if(view == this.rightIconLayout) {
         this.listener.getItemListener().onCommand(this.swipeAction, this.listener);
      }

      if(this.listener != null && this.listener.getItemListener() != null && this.rightRows != null) {
         for(int i = 0; this.rightRows != null && i < this.rightRows.length; ++i) {
            if(view == this.rightRows[i].getContentLayout()) {
               this.listener.getItemListener().onCommand(this.rightItems[i], this.listener);
            }
         }
      }

   }

   /**
    * Restores -1, the value the field starts with. Text views built afterwards use it as their
    * style.
    */
   public void resetDefaultStyle(boolean keepStyle) {
      this.defaultStyle = -1;
   }

   /**
    * Reads an integer resource used as a gravity code for the left area: 0 for top, 4 for bottom,
    * any other value centered.
    */
   public void setLeftGravityRes(int res) {
      this.leftIconGravity = this.context.getTalnolorApp().getResources().getInteger(res);
   }

   /**
    * The same gravity codes, applied to the right icon area.
    */
   public void setRightGravityRes(int res) {
      this.rightIconGravity = this.context.getTalnolorApp().getResources().getInteger(res);
   }

   /**
    * Takes a color resource id, not a color. No refresh is posted, so only icons built afterwards
    * are tinted; 0 turns tinting off.
    */
   public void setIconTint(int tintResId) {
      this.iconTint = tintResId;
   }

   public Command[] getDetailViews() {
      return this.detailViews;
   }
}
