/*
 * A search bar that slides in from the left over the screen, coloured from its arguments bundle.
 * onCreateView binds the views, reads the search listener and both colours, tints the icons and
 * forces the soft keyboard open. onActivityCreated starts the slide-in, and the dark background
 * fades in 200 ms later. Pressing Enter in the query field sends queries longer than two
 * characters to the listener and then closes the bar; shorter ones show an error. Tapping the
 * close icon or the area outside the bar resets the icon tints to white, hides the keyboard,
 * slides the bar out and, when the animation ends, removes the fragment found under TAG.
 */
package pt.vodafone.tvnetvoz.ui.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.interfaces.IDynamicAppsSearchQueryListener;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.logging.ErrorUtils;

public class DynamicAppsSearchFragment extends Fragment implements View.OnClickListener, View.OnKeyListener,
                                                                   View.OnTouchListener {
    
    /**
     * Must match the tag the fragment was added under, because the dismiss listener looks it up by
     * this tag and otherwise removes nothing.
     */
    public static final String TAG = "DynamicAppsSearch";
    public static final String BACKGROUND_COLOR = "background_color";
    public static final String TEXT_COLOR = "text_color";
    /**
     * The listener arrives through getSerializable, so it has to be a Serializable implementation.
     */
    public static final String SEARCH_LISTENER = "search_listener";
    
    public View main;
    /**
     * Created by the delayed fade and reset at the start of the slide-out.
     */
    public TransitionDrawable transitionDrawable;
    
    public FragmentActivity activity;
    
    /**
     * Remains null when startInputMethodManager had no activity.
     */
    public InputMethodManager imm;
    
    public RelativeLayout topBarContainer;
    public RelativeLayout parentContainer;
    public LinearLayout middleBarContainer;
    
    public View searchSeparator;
    
    public TextView searchTitle;
    
    public EditText searchQuery;
    
    public ImageView searchIcon;
    public ImageView searchClose;
    
    /**
     * Both colours come from the arguments; Bundle.getInt gives 0 for a missing key, and without
     * arguments they keep their default 0.
     */
    public int appBackgroundColor;
    public int textColor;
    
    public IDynamicAppsSearchQueryListener searchListener;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound first because every later helper reads the fields. The text colour is
        // read before backgrounds, icon tints and the selector, which all use it. Without
        // arguments no click, key or touch listeners are attached.
        main = inflater.inflate(R.layout.dynamic_apps_search, container, false);
        activity = getActivity();
        bindSearchFragmentViews();
        if (getArguments() != null) {
            bindSearchFragmentListeners(getArguments());
            setTextColors(getArguments());
            setBackgrounds(getArguments());
        }
        setIconColors();
        setSelectors();
        startInputMethodManager(getActivity());
        return main;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Puts focus in the query field, so text typed on the forced keyboard goes there.
        if (searchQuery != null)
            searchQuery.requestFocus();
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isVisible())
            doStartAnimation();
    }
    
    @Override
    public void onDestroy() {
        // Clears most view references, the keyboard manager and the listener; activity and
        // searchSeparator are left as they are.
        imm = null;
        searchQuery = null;
        searchIcon = null;
        searchClose = null;
        searchTitle = null;
        middleBarContainer = null;
        topBarContainer = null;
        parentContainer = null;
        main = null;
        transitionDrawable = null;
        searchListener = null;
        super.onDestroy();
    }
    
    @Override
    public void onClick(View view) {
        // Both the close icon and the outer container close the search. The inner boxes are made
        // clickable in bindSearchFragmentListeners so that taps on them stop there.
        if (view.getId() == R.id.ivDynamicAppsSearchClose || view.getId() == R.id.rlDynamicAppsSearchContainer)
            onSearchClose(getActivity());
    }
    
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // onKeySearchEdit always returns false, so no key event is consumed and the field still
        // handles every key itself.
        return view.getId() == R.id.etDynamicAppsSearchQuery && onKeySearchEdit(event);
    }
    
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The close icon is the only view this listener is registered on. Its case re-tints the
        // icon for the touch event and returns false, so the click listener still fires on
        // release.
        switch (view.getId()) {
            default:
                throw new UnsupportedOperationException("::Unsupported operation.");
            case MotionEvent.ACTION_UP:
                view.performClick();
                break;
            case R.id.ivDynamicAppsSearchClose:
                Utils.transformIcon(getActivity(), R.drawable.ico_close, event, appBackgroundColor, textColor);
                searchClose.invalidate();
                break;
        }
        return false;
    }
    
    private void bindSearchFragmentViews() {
        parentContainer = (RelativeLayout) main.findViewById(R.id.rlDynamicAppsSearchContainer);
        topBarContainer = (RelativeLayout) main.findViewById(R.id.rlDynamicAppSearchTopBarContainer);
        searchSeparator = main.findViewById(R.id.vDynamicAppSearchSeparator);
        searchTitle = (TextView) main.findViewById(R.id.tvDynamicAppsSearchTitle);
        searchIcon = (ImageView) main.findViewById(R.id.ivDynamicAppsSearchIcon);
        searchClose = (ImageView) main.findViewById(R.id.ivDynamicAppsSearchClose);
        middleBarContainer = (LinearLayout) main.findViewById(R.id.llDynamicAppSearchMiddleBarContainer);
        searchQuery = (EditText) main.findViewById(R.id.etDynamicAppsSearchQuery);
    }
    
    private void bindSearchFragmentListeners(Bundle arguments) {
        // Both views close on click; only the close icon also gets the touch listener for its
        // pressed tint.
        for (View searchFragmentView : new View[] { searchClose, parentContainer }) {
            searchFragmentView.setOnClickListener(this);
            if (searchFragmentView == searchClose)
                searchFragmentView.setOnTouchListener(this);
        }
        searchQuery.setOnKeyListener(this);
        for (View searchFragmentToolBoxes : new View[] { searchTitle, middleBarContainer, topBarContainer }) {
            // View.setOnClickListener makes a view clickable even with a null listener, so taps on
            // the title and bars are consumed instead of reaching the container, which would close
            // the search.
            searchFragmentToolBoxes.setOnClickListener(null);
        }
        if (arguments != null)
            searchListener = (IDynamicAppsSearchQueryListener) arguments.getSerializable(SEARCH_LISTENER);
    }
    
    private void setBackgrounds(Bundle arguments) {
        if (arguments != null) {
            // The two bars and both icons get the background colour from the arguments.
            for (View complementaryViews : new View[] { topBarContainer, middleBarContainer, searchIcon, searchClose }) {
                appBackgroundColor = arguments.getInt(BACKGROUND_COLOR);
                complementaryViews.setBackgroundColor(appBackgroundColor);
            }
        }
        // The separator uses the text colour, so setTextColors has to run before this.
        searchSeparator.setBackgroundColor(textColor);
    }
    
    private void setTextColors(Bundle arguments) {
        textColor = arguments.getInt(TEXT_COLOR);
        searchTitle.setTextColor(textColor);
    }
    
    private void setIconColors() {
        // LightingColorFilter(0, textColor) multiplies each channel by zero and adds the text
        // colour, so every opaque icon pixel becomes textColor while alpha is kept;
        // resetIconColors later sets them back to white.
        ContextCompat.getDrawable(activity, R.drawable.ico_close).setColorFilter(new LightingColorFilter(0, textColor));
        ContextCompat.getDrawable(activity, R.drawable.ico_search).setColorFilter(new LightingColorFilter(0, textColor));
    }
    
    private void resetIconColors() {
        ContextCompat.getDrawable(activity, R.drawable.ico_close).setColorFilter(new LightingColorFilter(0, Color.WHITE));
        ContextCompat.getDrawable(activity, R.drawable.ico_search).setColorFilter(new LightingColorFilter(0, Color.WHITE));
    }
    
    private void setSelectors() {
        for (View selectorFragmentView : new View[] { searchClose }) {
            selectorFragmentView.setBackground(Utils.makeBaseTransparentSelector(textColor, 0, 255));
        }
    }
    
    private void startInputMethodManager(Activity activity) {
        if (activity != null) {
            // SHOW_FORCED keeps the keyboard up until it is explicitly closed, which onSearchClose
            // and prepareSearch do.
            imm = (InputMethodManager) activity.getSystemService(FragmentActivity.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        } else {
            
            Class<DynamicAppsSearchFragment> clazz = DynamicAppsSearchFragment.class;
            String clazzName = clazz.getSimpleName();
            
            final StringBuilder logBuilder = new StringBuilder();
            logBuilder.append(clazzName).append("::")
                    .append("Invalid State for Input Manager Setup.");
            
            
            
        }
    }
    
    private void onSearchClose(Activity activity) {
        resetIconColors();
        if (activity != null)
            if (imm != null)
                Utils.closeVirtualKeyboard(imm, searchQuery);
        dismissSearch();
    }
    
    private void doStartAnimation() {
        // The fade waits for the R.integer.milliseconds_200 delay and runs only if the fragment is
        // still visible. The slide-in below starts at once, without waiting for the fade.
        new Handler().postDelayed(() -> {
            if (isVisible()) {
                final ColorDrawable[] color = {
                        new ColorDrawable(0),
                        new ColorDrawable(ContextCompat.getColor(activity, R.color.black75alpha))
                };
    
                transitionDrawable = new TransitionDrawable(color);
                transitionDrawable.startTransition(200);
                main.setBackground(transitionDrawable);
            }
        }, getResources().getInteger(R.integer.milliseconds_200));
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_in_from_left);
        parentContainer.startAnimation(animation);
    }
    
    /**
     * The background is cleared immediately, and the fragment is removed only after the slide-out
     * ends.
     */
    private void dismissSearch() {
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_out_to_left);
        animation.setAnimationListener(new DismissAnimationListener());
        if (transitionDrawable != null)
            transitionDrawable.resetTransition();
        parentContainer.startAnimation(animation);
    }
    
    private boolean onKeySearchEdit(KeyEvent keyEvent) {
        // Only the key-up of Enter submits, so one press sends one search; key-downs and every
        // other key pass straight through.
        if (keyEvent.getAction() == KeyEvent.ACTION_UP)
            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                if (searchQuery != null)
                    prepareSearch(searchQuery.getText().toString());
        return false;
    }
    
    private void prepareSearch(String query) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(FragmentActivity.INPUT_METHOD_SERVICE);
        if (imm != null)
            Utils.closeVirtualKeyboard(imm, searchQuery);
        if (query != null) {
            // No trimming is done, so spaces count. For example, "ab" (length 2) shows
            // search_limit_msg in vod_red and keeps the bar open, while "abc" (length 3) runs the
            // search.
            if (query.length() > 2) {
                executeSearch(query);
            } else {
                ErrorUtils.showDynamicAppsFailureMessage(activity, getResources().getString(R.string.search_limit_msg),
                                                         ContextCompat.getColor(activity, R.color.vod_red));
            }
        } else {
    
            final Class<DynamicAppsSearchFragment> clazz = DynamicAppsSearchFragment.class;
            final String clazzName = clazz.getSimpleName();
    
            final StringBuilder logBuilder = new StringBuilder();
            logBuilder.append(clazzName).append("::")
                    .append("Invalid Query for Search.");
            
        }
    }
    
    private void executeSearch(String query) {
        // With no listener nothing is searched and the bar stays open.
        if (searchListener != null && query != null) {
            searchListener.onSearchQueryExecution(query);
            onSearchClose(activity);
        } else {
    
            final Class<DynamicAppsSearchFragment> clazz = DynamicAppsSearchFragment.class;
            final String clazzName = clazz.getSimpleName();
    
            final StringBuilder logBuilder = new StringBuilder();
            logBuilder.append(clazzName).append("::")
                    .append("Found invalid Search parameters.");
            
        }
    }
    
    /**
     * Its constructor is private, so only this fragment can create it. On animation end it removes
     * the fragment found under TAG if that fragment is visible, and commitAllowingStateLoss lets
     * this go through even after the activity's state is saved.
     */
    public class DismissAnimationListener implements Animation.AnimationListener {
        
        private DismissAnimationListener() {}
        
        @Override
        public void onAnimationStart(Animation animation) {
        
        }
        
        @Override
        public void onAnimationEnd(Animation animation) {
            FragmentManager fm = getFragmentManager();
            if (fm != null) {
                FragmentTransaction ft = fm.beginTransaction();
                DynamicAppsSearchFragment searchFragment =
                        (DynamicAppsSearchFragment) fm.findFragmentByTag(DynamicAppsSearchFragment.TAG);
                if (searchFragment != null && searchFragment.isVisible())
                    ft.remove(searchFragment).commitAllowingStateLoss();
            }
            
        }
        
        @Override
        public void onAnimationRepeat(Animation animation) {
        
        }
    }
}
