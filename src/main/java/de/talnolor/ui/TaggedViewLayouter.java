/*
 * Pushes four offsets into the descendants of a root view group whose String tags name a layout
 * property and sides. setOffsets stores the offsets and walks the tree. For each matching view it
 * parses the tag with LayoutUpdateSpec, saves the view's original values once in a view tag, then
 * writes original plus offset for the named sides. Because the base is always the saved original,
 * calling setOffsets again replaces the earlier offsets instead of adding to them.
 */
package de.talnolor.ui;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;

import java.util.regex.Pattern;

public class TaggedViewLayouter {
    /*
        This class provides the logic to adapt padding, margin or translation of views
        according to their layout tag. For this to work, the root view has to be the Parent that
        gets updated (as soon as the offsets are set) and the tags have to start with the letter
        that represents the layout parameter ("P" => padding, "M" => margin "T" translation) used
        in TagPattern.
     */

    @SuppressWarnings("SpellCheckingInspection")
    private static final Pattern TAG_PATTERN = Pattern.compile("(T|M|P)(\\|(left|top|right|bottom))+");
    private ViewGroup root;
    private int leftOffset;
    private int topOffset;
    private int rightOffset;
    private int bottomOffset;
    /**
     * Walk limit. The root's children are visited at depth 0, so views up to four levels below the
     * root are checked and deeper ones are skipped.
     */
    private int maxDepth = 3;

    public TaggedViewLayouter(@NonNull final ViewGroup root) {
        this.root = root;
    }

    public void setOffsets(int left, int top, int right, int bottom) {
        leftOffset = left;
        topOffset = top;
        rightOffset = right;
        bottomOffset = bottom;

        applyToChildren(root, 0);
        // A final layout request so that margin changes written straight into layout params get
        // measured.
        root.requestLayout();
    }

    private void applyToChildren(@NonNull final ViewGroup parent, int depth) {
        if (depth > this.maxDepth) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Object tag = child.getTag();
            // The tag must match the whole pattern, so "P|left|top" applies but "P" alone,
            // "p|left" or any non-String tag is skipped. The recursion still descends into skipped
            // groups.
            if (tag instanceof String && TAG_PATTERN.matcher((String) tag).matches()) {
                applyTag((String) tag, child);
            }
            if (child instanceof ViewGroup) {
                applyToChildren((ViewGroup) child, depth + 1);
            }
        }
    }

    private void applyTag(@NonNull String tag, @NonNull View child) {
        LayoutUpdateSpec updateSpec = new LayoutUpdateSpec(tag);

        switch (updateSpec.getUpdateType()) {
            case Padding:
                saveOriginalPadding(child);
                applyPadding(child, updateSpec);

                break;
            case Margin:
                saveOriginalMargins(child);
                applyMargins(child, updateSpec);

                break;
            case Translation:
                saveOriginalTranslation(child);
                applyTranslation(child, updateSpec);

                break;
            // All three UpdateType values are handled above. Any value added later would need a
            // case here, or it throws.
            default:
                throw new IllegalArgumentException("UpdateType not supported: " + updateSpec.getUpdateType());
        }
    }

    private void saveOriginalPadding(@NonNull View child) {
        // The first saved value wins, so later setOffsets calls never take already offset values
        // for originals.
        if (child.getTag(R.id.tag_original_padding) != null) {
            return;
        }
        Spacing spacing = new Spacing(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(), child.getPaddingBottom());
        child.setTag(R.id.tag_original_padding, spacing);
    }

    private void applyPadding(@NonNull View child, @NonNull LayoutUpdateSpec updateSpec) {
        Spacing original = getOriginalPadding(child);
        // Example: a saved left padding of 8 with leftOffset 16 gives 24, and a later setOffsets
        // with 4 gives 12, not 28. Sides absent from the tag keep their current padding.
        child.setPadding(
                updateSpec.isUpdateLeft() ? original.left + leftOffset :
                        child.getPaddingLeft(),
                updateSpec.isUpdateTop() ? original.top + topOffset :
                        child.getPaddingTop(),
                updateSpec.isUpdateRight() ? original.right + rightOffset :
                        child.getPaddingRight(),
                updateSpec.isUpdateBottom() ? original.bottom + bottomOffset :
                        child.getPaddingBottom()
        );
    }

    private Spacing getOriginalPadding(@NonNull View child) {
        Spacing original;
        Object tag = child.getTag(R.id.tag_original_padding);
        if (tag != null && tag instanceof Spacing) {
            original = (Spacing) tag;
        } else {
            // With nothing saved the base is zero, so the result equals the bare offset.
            original = new Spacing(0, 0, 0, 0);
        }
        return original;
    }


    private void saveOriginalMargins(@NonNull View child) {
        if (child.getTag(R.id.tag_original_margins) != null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
        // Views whose layout params carry no margins get no saved value, and applyMargins leaves
        // them untouched.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            Spacing spacing = new Spacing(
                    marginLayoutParams.leftMargin,
                    marginLayoutParams.topMargin,
                    marginLayoutParams.rightMargin,
                    marginLayoutParams.bottomMargin
            );
            child.setTag(R.id.tag_original_margins, spacing);
        }
    }

    private void applyMargins(@NonNull View child, @NonNull LayoutUpdateSpec updateSpec) {
        if (!(child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        Spacing original = getOriginalMargins(child);
        // Writes into the existing layout params object. The root's requestLayout in setOffsets
        // makes the change take effect.
        layoutParams.setMargins(
                updateSpec.isUpdateLeft() ? original.left + leftOffset :
                        layoutParams.leftMargin,
                updateSpec.isUpdateTop() ? original.top + topOffset :
                        layoutParams.topMargin,
                updateSpec.isUpdateRight() ? original.right + rightOffset :
                        layoutParams.rightMargin,
                updateSpec.isUpdateBottom() ? original.bottom + bottomOffset :
                        layoutParams.bottomMargin
        );
    }

    private Spacing getOriginalMargins(@NonNull View child) {
        Spacing original;
        Object tag = child.getTag(R.id.tag_original_margins);
        if (tag != null && tag instanceof Spacing) {
            original = (Spacing) tag;
        } else {
            original = new Spacing(0, 0, 0, 0);
        }
        return original;
    }

    private void saveOriginalTranslation(@NonNull View child) {
        if (child.getTag(R.id.tag_original_translation) != null) {
            return;
        }
        // Translation is truncated to int when saved, so 2.7 px is stored as 2. Only X and Y are
        // kept, in left and top.
        Spacing spacing = new Spacing((int) child.getTranslationX(), (int) child.getTranslationY(), 0, 0);
        child.setTag(R.id.tag_original_translation, spacing);
    }

    private void applyTranslation(@NonNull View child, @NonNull LayoutUpdateSpec updateSpec) {
        Spacing original = getOriginalTranslation(child);
        // Only the left and top flags and offsets matter here, mapped to X and Y. Right and bottom
        // are ignored for translation.
        child.setTranslationX(updateSpec.isUpdateLeft() ? original.left + leftOffset : child.getTranslationX());
        child.setTranslationY(updateSpec.isUpdateTop() ? original.top + topOffset : child.getTranslationY());
    }

    private Spacing getOriginalTranslation(@NonNull View child) {
        Spacing original;
        Object tag = child.getTag(R.id.tag_original_translation);
        if (tag != null && tag instanceof Spacing) {
            original = (Spacing) tag;
        } else {
            original = new Spacing(0, 0, 0, 0);
        }
        return original;
    }
}
