/*
 * Shows one tag category: a title with a state icon and a horizontal row of toggle buttons, one
 * per tag. It keeps the parent `InstagramTagSuggestionView`'s selection in step with the toggles.
 * `bind` rebuilds the row with every tag checked. Tapping a tag pushes the state of every tag to
 * the parent and updates the icon, and tapping the title checks or clears them all. `bind` must
 * run before any tap, because `parent` and `totalTagCount` are set only there.
 */
package com.ixlerel.accessibility.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.ixlerel.accessibility.R;
import com.ixlerel.widget.TextView;

import java.util.List;

public class InstagramTagCategoryView extends LinearLayout {

    private String title;
    private HorizontalScrollView scrollView;
    private LinearLayout tagContainer;
    /**
     * Clicks on this title select or clear the whole category.
     */
    private TextView TitleView;
    private int totalTagCount;
    private InstagramTagSuggestionView parent;

    public InstagramTagCategoryView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @SuppressLint("WrongViewCast")
    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.instagram_tag_category_view, this);
        tagContainer = (LinearLayout) findViewById(R.id.tag_container);
        TitleView = (TextView) findViewById(R.id.title);
        scrollView = (HorizontalScrollView) findViewById(R.id.scroll_view);
        TitleView.setOnClickListener(titleClickListner);

        // The `category_title` attribute is kept as a format string that `bind` later fills with
        // the tag count.
        if (!isInEditMode() && attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                    attrs, R.styleable.InstagramTagCategoryView, 0, 0);
            try {
                title = typedArray.getString(
                        R.styleable.InstagramTagCategoryView_category_title);
                ((android.widget.TextView) findViewById(R.id.title)).setText(title);
            } finally {
                typedArray.recycle();
            }
        }
    }

    /**
     * Walks the first `totalTagCount` rows and reads child 0 of each as its toggle, then mirrors
     * the new checked state into the parent's selection by label.
     */
    private  void  setChildToggleButton(boolean checkedState){
        for (int i = 0; i < totalTagCount; i++) {
            ToggleButton tg = (ToggleButton) ((LinearLayout) tagContainer.getChildAt(i)).getChildAt(0);
            if(tg != null){tg.setChecked(checkedState);
                if(checkedState){
                    parent.addItemToSelected(tg.getText().toString());
                }else {
                    parent.removeItemFromSelected(tg.getText().toString());
                }}
        }
    }

    private View.OnClickListener titleClickListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clears only when every tag is checked; any partial selection selects all, so 2 of 5
            // checked becomes 5 of 5.
            if(getSelectedToggleCount() == totalTagCount){
                setChildToggleButton(false);
                TitleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unchecked_tick,0,0,0);
            }else {
                setChildToggleButton(true);
                TitleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.select_categorylevel,0,0,0);
            }
        }
    };


    /**
     * Counts the checked toggles across the container's current children rather than using
     * `totalTagCount`.
     */
    public  int getSelectedToggleCount(){
         int selectedTags = 0;
        int totalTags = tagContainer.getChildCount();
        for (int i = 0; i < totalTags; i++) {
            ToggleButton tg = (ToggleButton) ((LinearLayout) tagContainer.getChildAt(i)).getChildAt(0);
            if(tg != null){
                if(tg.isChecked()){
                    selectedTags = selectedTags+1;
                }
            }
        }
        return selectedTags;
    }

    /**
     * Shared by every tag button: after any tap it re-sends each tag's state to the parent, which
     * skips duplicate adds and removes of absent tags, then sets the icon from the checked count.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int totalTags = tagContainer.getChildCount();
            int selectedTags = 0;
            for (int i = 0; i < totalTags; i++) {
                ToggleButton tg = (ToggleButton) ((LinearLayout) tagContainer.getChildAt(i)).getChildAt(0);
                if(tg != null && tg.isChecked()){
                    selectedTags = selectedTags+1;
                    parent.addItemToSelected(tg.getText().toString());
                }else if(tg != null && tg.isChecked() == false){
                    parent.removeItemFromSelected(tg.getText().toString());
                }
            }
          setHeaderIcon(selectedTags);
        }
    };

    public void bind(List<String> tagList, InstagramTagSuggestionView parent) {
        scrollView.scrollTo(0, 0);
        tagContainer.removeAllViews();
        totalTagCount = tagList.size();
        this.parent = parent;
        ((android.widget.TextView) findViewById(R.id.title)).setText(String.format(title, tagList.size()));
        for (final String tag : tagList) {
            // Each tag gets its own row layout; the other methods assume the toggle is that row's
            // first child.
            final LinearLayout tagView = (LinearLayout) inflate(getContext(), R.layout.tag_toggle_button, null);
            final ToggleButton toggleButton = (ToggleButton) tagView.findViewById(R.id.tag_toggle_btn);
            toggleButton.setTag(tag);
            toggleButton.setText(tag);
            toggleButton.setTextOn(tag);
            toggleButton.setTextOff(tag);
            // Tags start checked, matching the parent's `bind`, which adds every tag to its
            // selection.
            toggleButton.setChecked(true);

            tagContainer.addView(tagView);

            toggleButton.setOnClickListener(onClickListener);

        }
        // Every tag starts selected, so the title shows the full selection again.
        setHeaderIcon(totalTagCount);
    }

    /**
     * Picks the full, none or partial icon; when `totalTagCount` is 0, a count of 0 takes the
     * first branch and shows full.
     */
    public void setHeaderIcon(int tagCount){
        if(tagCount == totalTagCount){
            TitleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.select_categorylevel,0,0,0);
        }else if(tagCount == 0){
            TitleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unchecked_tick,0,0,0);
        }else {
            TitleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.someselected,0,0,0);
        }
    }

}
