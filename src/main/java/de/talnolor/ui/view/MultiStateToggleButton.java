package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import de.talnolor.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A horizontal row of toggle buttons, one per tag, that tracks which tags are selected. In
 * single-choice mode a press selects only that button; in multiple-choice mode a press flips it.
 */
public class MultiStateToggleButton extends LinearLayout {
	private StringsCallback selectionListener;
	private ToggleStateListener visibilityListener;
	private List<View> toggleButtons;
	private int leftLayoutId = R.layout.haf_view_mstb_left;
	private int centerLayoutId = R.layout.haf_view_mstb_single;
	private int rightLayoutId = R.layout.haf_view_mstb_right;
	private boolean multipleChoice;

	public MultiStateToggleButton(Context context) {
		super(context);
		applyAttributes(null);
	}

	public MultiStateToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(attrs);
	}

	public MultiStateToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		applyAttributes(attrs);
	}

	/**
	 * When attrs is null, the layout ids keep their default layouts and multipleChoice keeps its
	 * field default of false.
	 */
	private void applyAttributes(AttributeSet attrs) {
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);

		if (attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MultiStateToggleButton, 0, 0);
			try {
				multipleChoice = a.getBoolean(R.styleable.MultiStateToggleButton_multipleChoice, false);
				// The first button uses the left layout, the last the right layout, and all others
				// the center layout. The defaults apply when an attribute is absent.
				leftLayoutId = a.getResourceId(R.styleable.MultiStateToggleButton_layout_left, leftLayoutId);
				centerLayoutId = a.getResourceId(R.styleable.MultiStateToggleButton_layout_center, centerLayoutId);
				rightLayoutId = a.getResourceId(R.styleable.MultiStateToggleButton_layout_right, rightLayoutId);
			}
			finally {
				a.recycle();
			}
		}
	}

	public void setOnSelectionChangedListener(StringsCallback listener) {
		selectionListener = listener;
	}

	public void setOnMapContentVisibilityChangedListener(ToggleStateListener listener) {
		visibilityListener = listener;
	}

	@Override
	public void setEnabled(boolean enabled) {
		for (int ch = 0; ch < getChildCount(); ch++)
			getChildAt(ch).setEnabled(enabled);
	}

	@Override
	protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if (visibilityListener != null)
			visibilityListener.onStateChanged(this, visibility);
	}

	/**
	 * As array of string resource id, to store the strings used for tagging.
	 *
	 * @param tags   Tags used to indicate which element was chosen
	 * @param images Array of image resource id to set as buttons.
	 * @param active Default selected values
	 */
	public void setIcons(int tags, int images, int... active) {
		// Any resource lookup failure leaves an array null and ends in the
		// IllegalArgumentException below.
		String[] ids = null;
		int[] image = null;
		try {
			image = getResources().getIntArray(images);
			ids = getResources().getStringArray(tags);
		}
		catch (Exception ignored) {
		}
		if (ids != null && image != null && ids.length == image.length) {
			int size = image.length;
			// Out-of-range indices in active are ignored. For example, size 3 with active {1, 5}
			// selects only index 1.
			boolean[] act = new boolean[size];
			if (active != null)
				for (int i : active)
					if (i >= 0 && i < size)
						act[i] = true;
			setElements(ids, null, image, act);
		}
		else {
			throw new IllegalArgumentException("wrong number of tags specified");
		}
	}

	/**
	 * To add images/tags.
	 *
	 * @param tags   Tags used to indicate which element was chosen
	 * @param images List of image resource id to set as buttons.
	 * @param active Default selected values
	 */
	public void setIcons(List<String> tags, List<Integer> images, int... active) {
		// Null lists count as empty. Two empty lists pass the size check, but setElements then
		// throws because there are no elements.
		if (images == null)
			images = new ArrayList<>(0);
		if (tags == null)
			tags = new ArrayList<>(0);
		if (tags.size() == images.size()) {
			int size = images.size();
			boolean[] act = new boolean[size];
			if (active != null)
				for (int i : active)
					if (i >= 0 && i < size)
						act[i] = true;
			String[] ids = new String[size];
			int[] image = new int[size];
			for (int i = 0; i < size; i++) {
				ids[i] = tags.get(i);
				image[i] = images.get(i);
			}
			setElements(ids, null, image, act);
		}
		else {
			throw new IllegalArgumentException("wrong number of tags specified");
		}
	}

	/**
	 * Add multiple images/tags to the button.
	 *
	 * @param tags   Tags used to indicate which element was chosen
	 * @param text   Text to show on every element
	 * @param images List of image resource id to set as buttons.
	 * @param active Default values
	 */
	public void setElements(String[] tags, CharSequence[] text, int[] images, boolean[] active) {
		// The button count is the longer of texts and images, and tags must match it. For example,
		// 3 images and no texts give 3 buttons, so 3 tags are required.
		int max = Math.max(text != null ? text.length : 0, images != null ? images.length : 0);
		if (max == 0)
			throw new IllegalArgumentException("neither texts nor images are setup");

		if (tags == null || tags.length != max)
			throw new IllegalArgumentException("wrong number of tags specified");

		// The initial selection is applied only when active has exactly one flag per button.
		// Otherwise all buttons start unselected.
		boolean buttonsActive = active != null && max == active.length;
		// Rebuilding drops every earlier button along with its selection state.
		removeAllViews();

		final LayoutInflater layoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.toggleButtons = new ArrayList<>(max);

		for (int number = 0; number < max; number++) {
			ComplexToggleButton bt;
			// With a single element, index 0 is also the last one, and the left layout wins.
			if (number == 0) {
				bt = (ComplexToggleButton) layoutInflater.inflate(leftLayoutId,
						this, false);
			}
			else if (number == max - 1) {
				bt = (ComplexToggleButton) layoutInflater.inflate(rightLayoutId,
						this, false);
			}
			else {
				bt = (ComplexToggleButton) layoutInflater.inflate(centerLayoutId,
						this, false);
			}

			bt.setTag(tags[number]);
			bt.setText(text != null ? text[number] : "");

			// An image id of 0 means the button gets no image.
			if (images != null && images[number] != 0)
				bt.setImageResource(images[number]);

			bt.setOnClickListener(new ToggleValueClickListener(this, number));

			addView(bt);
			if (buttonsActive)
				setViewSelected(bt, active[number]);

			toggleButtons.add(bt);
		}

		// The listener is told the initial selection even though no user change happened.
		if (selectionListener != null)
			selectionListener.onValues(getSelectedTags());
	}

	/**
	 * set a single chosen value.
	 *
	 * @param position The position of the button pressed
	 */
	public void setValue(int position) {
		// setElements must have run first, since toggleButtons is created there. The snapshot lets
		// the listener fire only when the selected set really changes.
		String[] oldValues = getSelectedTags();
		for (int i = 0; i < toggleButtons.size(); i++)
			if (multipleChoice) {
				if (i == position) {
					View v = toggleButtons.get(i);
					if (v != null)
						setViewSelected(v, !v.isSelected());
				}
			}
			else {
				if (i == position)
					setViewSelected(toggleButtons.get(i), true);
				else if (!multipleChoice)
					setViewSelected(toggleButtons.get(i), false);
			}
		// In single-choice mode an out-of-range position still clears every button, but it never
		// notifies the listener.
		if (position >= 0 && position < toggleButtons.size() && selectionListener != null && !Arrays.equals(oldValues, getSelectedTags()))
			selectionListener.onValues(getSelectedTags());
	}

	/**
	 * An empty or unknown tag leaves the selection untouched. Only the first button with a
	 * matching tag is used.
	 */
	public void setValueByTag(String tag) {
		if (!TextUtils.isEmpty(tag))
			for (int i = 0; i < toggleButtons.size(); i++)
				if (tag.equals(toggleButtons.get(i).getTag())) {
					setValue(i);
					break;
				}
	}

	private void setViewSelected(View v, boolean selected) {
		if (v != null)
			v.setSelected(selected);
	}

	/**
	 * Tags come back in button order, which keeps the Arrays.equals comparison in setValue
	 * meaningful.
	 */
	private String[] getSelectedTags() {
		List<String> values = new ArrayList<>();
		for (View view : toggleButtons)
			if (view.isSelected())
				values.add(view.getTag().toString());
		return values.toArray(new String[values.size()]);
	}
}
