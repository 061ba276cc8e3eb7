/*
 * Builds a title bar in code, with no XML layout: a FrameLayout that holds a centred single-line
 * title and two horizontal LinearLayouts pinned to its start and end edges. The constructor
 * creates all three children once. Each add* method builds an icon or a text item through newIcon
 * or newText, appends it to that side's row and returns it so the caller can change it further.
 * Sizes go through UiUtil.dp2px, so they scale with the screen density.
 */
package com.androidkit.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.androidkit.utils.UiUtil;

/**
 * Title bar built in code: a row of left items, a centred title and a row of right items. Every
 * add* call appends one more item to its side.
 */
public class TitleView extends FrameLayout {
    /**
     * Background of the whole bar. It replaces any background from XML attributes, because
     * setBackgroundColor runs after super has applied them.
     */
    private static final int BAR_COLOR = 0xFF2F7BE5;
    private final LinearLayout leftLayout;
    private final LinearLayout rightLayout;
    private final TextView titleText;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(BAR_COLOR);
        // This is only a floor, and taller items can still grow the bar. At density 2.0, 48 * 2.0
        // + 0.5 = 96.5, which truncates to 96 px.
        setMinimumHeight(UiUtil.dp2px(48));

        titleText = new TextView(context);
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setSingleLine(true);
        titleText.setGravity(Gravity.CENTER);
        // The title is added before the side rows, and FrameLayout draws later children on top. A
        // title wide enough to reach a side row is therefore drawn under that row's items, not
        // over them.
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        leftLayout = new LinearLayout(context);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        // FrameLayout resolves START and END against the layout direction, so the two rows sit
        // left and right in left-to-right layouts and swap sides in right-to-left ones.
        addView(leftLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));

        rightLayout = new LinearLayout(context);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(rightLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
    }

    public void setTitleText(@StringRes int resId) {
        // Resolves the string through the view's resources, which throws
        // Resources.NotFoundException if resId names no string.
        titleText.setText(resId);
    }

    public void setTitleText(CharSequence text) {
        titleText.setText(text);
    }

    public ImageButton addLeftIcon(@DrawableRes int icon, View.OnClickListener listener) {
        ImageButton button = newIcon(icon, listener);
        leftLayout.addView(button);
        return button;
    }

    public ImageButton addRightIcon(@DrawableRes int icon, View.OnClickListener listener) {
        ImageButton button = newIcon(icon, listener);
        // The row is horizontal and lays out children in the order they were added, so the first
        // addRight* item ends up furthest from the bar's end edge.
        rightLayout.addView(button);
        return button;
    }

    public TextView addLeftText(String text, View.OnClickListener listener) {
        TextView view = newText(text, listener);
        leftLayout.addView(view);
        return view;
    }

    public TextView addRightText(String text, View.OnClickListener listener) {
        TextView view = newText(text, listener);
        rightLayout.addView(view);
        return view;
    }

    private ImageButton newIcon(int icon, View.OnClickListener listener) {
        ImageButton button = new ImageButton(getContext());
        button.setImageResource(icon);
        // A transparent colour replaces ImageButton's default button background, so the icon sits
        // directly on the bar colour.
        button.setBackgroundColor(Color.TRANSPARENT);
        int padding = UiUtil.dp2px(12);
        button.setPadding(padding, 0, padding, 0);
        // MATCH_PARENT height makes the tap area the full height of the row. The width is the icon
        // plus 12 dp of padding on each side.
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        button.setOnClickListener(listener);
        return button;
    }

    private TextView newText(String text, View.OnClickListener listener) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setGravity(Gravity.CENTER);
        int padding = UiUtil.dp2px(12);
        view.setPadding(padding, 0, padding, 0);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setOnClickListener(listener);
        return view;
    }
}
