package com.ixlerel.accessibility.model;

import android.content.Context;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.ixlerel.accessibility.R;
import com.ixlerel.accessibility.api.SuggestionAPIServices;
import com.ixlerel.accessibility.config.DefaultPrefSettings;
import com.ixlerel.accessibility.widget.Carousel;
import com.ixlerel.model.GreetingDetail;
import com.ixlerel.utils.Logger;
import com.ixlerel.whatsappcleaner.model.ShareImage;

import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Drives the greeting carousel from what the service sees in WhatsApp: a greeting word typed in
 * the chat shows that greeting's images, a tap on one shares it into the chat.
 */
public class SuggestionViewManager implements View.OnClickListener {

    private final Context context;
    private final Carousel carousel;
    /**
     * Null until greetingList answers with success. While it is null no greeting matches, and
     * every text change asks for the list again.
     */
    private List<String> greetings;
    // The greeting the carousel was last opened for; it is not shown again until the text changes
    // to another greeting or loses it.
    private String shownGreeting;
    /**
     * Replaced by each editable node that getAllChildNode or event finds; it is never cleared
     * here.
     */
    public AccessibilityNodeInfoCompat editTextViewNode;

    public SuggestionViewManager(Context context) {
        this.context = context;
        carousel = new Carousel(context, this);
        loadGreetings();
    }

    private void loadGreetings() {
        SuggestionAPIServices.getInstance().greetingList(new Callback<List<String>>() {
            @Override
            public void onResponse(Response<List<String>> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    greetings = response.body();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // The failure is only logged. greetings stays as it was, so a later text change
                // retries.
                Logger.e(t);
            }
        });
    }

    /**
     * Walks the window's nodes and keeps the chat's text field.
     */
    public void getAllChildNode(AccessibilityNodeInfo node) {
        if (node == null) {
            return;
        }
        if (node.isEditable()) {
            // Non-editable nodes leave it alone. When there are several editable nodes, the last
            // one reached depth-first is kept.
            editTextViewNode = new AccessibilityNodeInfoCompat(node);
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            getAllChildNode(node.getChild(i));
        }
    }

    /**
     * Leaving WhatsApp hides the carousel; the keyboard's own window does not. Back in WhatsApp,
     * the text left in the chat's field is looked at again.
     */
    public void windowStateChanged(boolean keyboard, boolean whatsapp, boolean emptyPackage) {
        // Only an event from another app with a known package hides the carousel. Keyboard events
        // and empty-package events leave it as it is.
        if (!whatsapp && !keyboard && !emptyPackage) {
            carousel.setVisibility(false);
        } else if (whatsapp && editTextViewNode != null && editTextViewNode.getText() != null) {
            // Leaving does not clear shownGreeting, so the same greeting still in the field is not
            // shown again here.
            onTextChanged(editTextViewNode.getText().toString());
        }
    }

    /**
     * A click in the chat (send, attach, another chat) means the suggestions were not wanted.
     */
    public void viewClicked() {
        carousel.setVisibility(false);
    }

    /**
     * Other events of the chat: focus landing on its text field makes that the field followed.
     */
    public void event(AccessibilityEvent event) {
        AccessibilityNodeInfo source = event.getSource();
        if (source != null && source.isEditable()) {
            editTextViewNode = new AccessibilityNodeInfoCompat(source);
        }
    }

    public void onTextChanged(String text) {
        String greeting = findGreeting(text);
        if (greeting == null) {
            // Cleared so that typing the same greeting later opens the carousel again.
            shownGreeting = null;
            carousel.setVisibility(false);
            return;
        }
        // No new request is made for the greeting last opened, even if a click has hidden the
        // carousel since.
        if (greeting.equals(shownGreeting)) {
            return;
        }
        shownGreeting = greeting;
        carousel.setVisibility(true);
        carousel.showLoadingOverlay(true);
        // Kept so the answer can be checked against the greeting that is current when it arrives.
        final String requested = greeting;
        SuggestionAPIServices.getInstance().greetingDetail(greeting, new Callback<List<GreetingDetail>>() {
            @Override
            public void onResponse(Response<List<GreetingDetail>> response, Retrofit retrofit) {
                show(requested, response.isSuccess() ? response.body() : null, !response.isSuccess());
            }

            @Override
            public void onFailure(Throwable t) {
                show(requested, null, true);
            }
        });
    }

    private void show(String greeting, List<GreetingDetail> details, boolean noInternet) {
        // Late answers are dropped. If A is typed, then B before A's answer comes, only B's list
        // is shown. Nothing is shown if the carousel was hidden meanwhile.
        if (greeting.equals(shownGreeting) && carousel.isVisibile()) {
            carousel.showLoadingOverlay(false);
            carousel.setGreetingDetails(details, noInternet);
        }
    }

    private String findGreeting(String text) {
        if (greetings == null) {
            // the list could not be had yet: ask again
            loadGreetings();
            return null;
        }
        // The first greeting in list order wins. The match is whole-word and case-insensitive
        // under Locale.US, with the greeting taken literally: "hi" matches "Hi there" but not
        // "this".
        for (String greeting : greetings) {
            if (Pattern.compile("\\b" + Pattern.quote(greeting.toLowerCase(Locale.US)) + "\\b")
                    .matcher(text.toLowerCase(Locale.US)).find()) {
                return greeting;
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // Every click hides the carousel. A tagged image is shared first; the disable tag stores
        // "hide forever".
        Object imageUrl = v.getTag(R.string.image_url);
        if (imageUrl != null) {
            new ShareImage(context).share(imageUrl.toString());
        } else if (v.getTag(R.string.disable_suggestion) != null) {
            DefaultPrefSettings.getInstance().setSuggestionDisabled(true);
        }
        carousel.setVisibility(false);
    }

    public void onDestroy() {
        carousel.onDestroy();
    }
}
