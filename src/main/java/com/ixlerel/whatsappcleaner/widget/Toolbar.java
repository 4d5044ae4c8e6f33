/*
 * Builds a title bar from the toolbar layout and from attributes read at construction: a
 * menu-items layout, a title and a nav icon kind. Construction only stores these values.
 * onFinishInflate binds the child views and applies the values, so setters that touch views must
 * run after inflation. Clicks on the home icon and on each menu item all go to onClick.
 */
package com.ixlerel.whatsappcleaner.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixlerel.whatsappcleaner.R;

/**
 * Compound View that will have the HOME Icon, Title String , and any menu icons.
 * If the xml exposes ${toolbar_menu_items} , provide it a layout resource containing the required
 * icons to show
 */
public class Toolbar extends LinearLayout implements View.OnClickListener {

    @Bind(R.id.toolbar_home)
    ImageView toolbarHome;
    @Bind(R.id.toolbar_text)
    TextView toolbarText;
    @Bind(R.id.toolbar_menu_items)
    LinearLayout menuItems;
    private View.OnClickListener navIconClickListener;
    private int navIcon;
    private int menuItemsLayout = 0;
    private String title;
    /**
     * While this is false, a home-icon click navigates back instead of reaching
     * navIconClickListener. Only the back icon makes it false.
     */
    private boolean ignoreBackClick = true;

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public boolean isIgnoreBackClick() {
        return ignoreBackClick;
    }

    @OnClick(R.id.toolbar_home)
    void onNavIconClicked() {
        onClick(toolbarHome);
    }

    public void setNavIconClickListener(View.OnClickListener clickListener) {
        this.navIconClickListener = clickListener;
    }

    public void setTitleText(String text) {
        toolbarText.setText(text);
    }

    public void setTitleTextVisibility(boolean visibility) {
        toolbarText.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public String getTitleText() {
        return toolbarText.getText().toString();
    }

    public void setNavIcon(int resId) {
        toolbarHome.setImageResource(resId);
        // Any icon other than ic_back turns back navigation off again; for example, swapping in
        // the hamburger icon does this.
        ignoreBackClick = resId != R.drawable.ic_back;
    }

    public ViewGroup getMenuItemsContainer() {
        return menuItems;
    }

    public void setToolbarMenuItemLayout(int layoutId) {
        this.menuItemsLayout = layoutId;
        setMenuItemLayout();
    }

    public void removeToolbarMenuItemLayout() {
        this.menuItemsLayout = 0;
        setMenuItemLayout();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setGravity(Gravity.CENTER_VERTICAL);
        ButterKnife.bind(this);
        setClickable(true);
        // navIcon is still 0 when the attribute was absent or had another value. In that case
        // ignoreBackClick becomes true, because 0 is not ic_back.
        setNavIcon(navIcon);
        setTitleText(title);
        setMenuItemLayout();
    }

    private void setMenuItemLayout() {
        // Clearing first stops repeated calls from stacking copies of the menu layout.
        menuItems.removeAllViews();
        if (menuItemsLayout != 0) {
            // With attachToRoot true, inflate returns menuItems itself. After the clear, its
            // children are exactly the newly inflated items, and the loop makes this toolbar the
            // click listener of each one.
            ViewGroup viewGroup = (ViewGroup) LayoutInflater
                    .from(getContext()).inflate(menuItemsLayout, menuItems, true);
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                viewGroup.getChildAt(i).setOnClickListener(this);
            }
        }
    }

    private void init(Context context, AttributeSet attrs) {
        this.inflate(context, R.layout.toolbar, this);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ToolbarWidget);
        final int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            // attribute indices within R.styleable.ToolbarWidget
            switch (attr) {
                case R.styleable.ToolbarWidget_toolbarMenuItems:
                    this.menuItemsLayout = a.getResourceId(attr, 0);
                    break;
                case R.styleable.ToolbarWidget_toolbarTitle:
                    this.title = a.getString(attr);
                    break;
                case R.styleable.ToolbarWidget_toolbarNavIcon:
                    String iconType = a.getString(attr);
                    // Values other than menu and back leave navIcon at 0.
                    if ("menu".equals(iconType)) {
                        this.navIcon = R.drawable.hamburger;
                    } else if ("back".equals(iconType)) {
                        this.navIcon = R.drawable.ic_back;
                        this.ignoreBackClick = false;
                    }
                    break;
            }
        }
        a.recycle();
    }

    @Override
    public void onClick(View v) {
        // The cast assumes an Activity context. With the back icon set, a home tap calls
        // onBackPressed and skips the listener. A menu item tap goes to navIconClickListener
        // whenever one is set.
        if (v == toolbarHome && !ignoreBackClick) {
            ((Activity) getContext()).onBackPressed();
        } else if (navIconClickListener != null) {
            this.navIconClickListener.onClick(v);
        }
    }
}
