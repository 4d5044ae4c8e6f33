/*
 * Hosts two `InstagramTagCategoryView`s, a copy button, a close button and a loading overlay.
 * `bind` resets the shared selection to the suggested tags, two fixed handles and the popular
 * tags, binds both categories, and updates the count labels. The category views then add and
 * remove tags by label. The copy button joins the selection into clipboard text, shows a toast,
 * sends an `APP_TRACKER` broadcast, and hides the panel.
 */
package com.ixlerel.accessibility.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixlerel.accessibility.R;
import com.ixlerel.accessibility.service.SuggestionService;
import com.ixlerel.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class InstagramTagSuggestionView extends LinearLayout{
    private InstagramTagCategoryView suggestedTagsView;
    private InstagramTagCategoryView popularTagsView;
    private TextView startText;
    private TextView copyToClipBoardText;
    private ClipboardManager clipboard;
    private Context context;
    private View loadingOverlay;
    private View contentOverlay;
     /**
     * Tags currently selected for copying to the clipboard.
     * */
    public static ArrayList<String> selectedTags;


   private View.OnClickListener clickListener = new View.OnClickListener() {
       @Override public void onClick(View v) {
           // Prefixes each tag with a space, so ["#a", "#b"] becomes " #a #b" with a leading
           // space.
           String tagVal = "";
           for (String tag : selectedTags) {
               tagVal += " ".concat(tag);
           }
           Toast.makeText(context, getResources().getString(R.string.tag_copies_toast), Toast.LENGTH_SHORT).show();
           addToClipboard(tagVal);
           track("Instagram Doc CopyClipboard Clicked");
           setVisibility(GONE);
       }
   };

    private View.OnClickListener closeViewListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setVisibility(View.GONE);
        }
    };


    public InstagramTagSuggestionView(Context context) {
        super(context);
        init(context);
        // Set after `init`, which is fine because the listeners read it only when clicked.
        this.context = context;
        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private void init(Context context) {
        this.setOrientation(VERTICAL);
        inflate(context, R.layout.tags_suggestion_view, this);
        suggestedTagsView = (InstagramTagCategoryView) findViewById(R.id.suggested_tags);
        popularTagsView = (InstagramTagCategoryView) findViewById(R.id.popular_tags);
        startText = (TextView) findViewById(R.id.startText);
        copyToClipBoardText = (TextView) findViewById(R.id.copyclip);
        copyToClipBoardText.setOnClickListener(clickListener);
        selectedTags = new ArrayList<>();
        loadingOverlay = findViewById(R.id.loading_overlay);
        contentOverlay = findViewById(R.id.content_overlay);
        ImageView closeView = (ImageView) findViewById(R.id.close_view);
        closeView.setOnClickListener(closeViewListener);
    }

    private void addToClipboard(String text) {
        ClipData clip = ClipData.newPlainText("tags", text);
        clipboard.setPrimaryClip(clip);
    }

    public void bind(List<String> suggestedTags, List<String> userTags, List<String> popularTags) {
        setOverlayVisibility(false);
        // Clears the clipboard before the new tag set is offered.
        addToClipboard("");
        selectedTags.clear();
        selectedTags.addAll(suggestedTags);
        // These two entries have no toggle: with 3 suggested and 4 popular tags, the copy label
        // shows 9 while the start text shows 7.
        selectedTags.add("@siftrco");
        selectedTags.add("#siftrco");
        selectedTags.addAll(popularTags);
        copyToClipBoardText.setText(String.format(getResources().getString(R.string.copy_to_clipboard),selectedTags.size()));
        // Each category binds with this view as its parent so its toggles can edit the selection.
        suggestedTagsView.bind(suggestedTags, this);
        popularTagsView.bind(popularTags, this);
        int totalSuggestText = suggestedTags.size() + popularTags.size();
        startText.setText(String.format(getResources().getString(R.string.suggested_tags), totalSuggestText));
    }

    public  void addItemToSelected(String Item){
        // A tag already present is not added again, and the label is not refreshed.
        if(selectedTags.indexOf(Item) == -1){
            selectedTags.add(Item);
            copyToClipBoardText.setText(String.format(getResources().getString(R.string.copy_to_clipboard),selectedTags.size()));
        }
    }

    public void removeItemFromSelected(String Item){
        if(selectedTags.indexOf(Item) > -1){
            // `remove(Object)` drops only the first matching entry.
            selectedTags.remove(Item);
            copyToClipBoardText.setText(String.format(getResources().getString(R.string.copy_to_clipboard),selectedTags.size()));
        }
    }

    /**
     * Uses `INVISIBLE` rather than `GONE`, so the hidden layer keeps its layout space.
     */
    public void setOverlayVisibility(boolean visibility) {
        if (visibility) {
            loadingOverlay.setVisibility(View.VISIBLE);
            contentOverlay.setVisibility(View.INVISIBLE);
        } else {
            loadingOverlay.setVisibility(View.INVISIBLE);
            contentOverlay.setVisibility(View.VISIBLE);
        }
    }





    /**
     * Track actions from service context.
     * */
    private void track(String event) {
        // Carries only the "action" extra for the service's tracking receiver.
        Intent intent = new Intent(SuggestionService.APP_TRACKER);
        intent.putExtra("action", event);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
