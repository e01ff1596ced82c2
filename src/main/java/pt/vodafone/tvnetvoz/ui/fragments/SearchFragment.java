package pt.vodafone.tvnetvoz.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BaseContentActivity;
import pt.vodafone.tvnetvoz.section.live.views.LiveActivity;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.utils.Utils;

public class SearchFragment extends CustomFragment implements View.OnClickListener, View.OnKeyListener {

    public static final String TAG = "SearchFilter";

    public View main;
    public LinearLayout filtersContainer;
    public ImageView close;
    public ImageView filterButton;
    public EditText searchEdit;
    public ImageButton epg;
    public ImageButton vod;
    public ImageButton pastTv;
    public LinearLayout filterTvContainer;
    public LinearLayout filterVodContainer;
    public LinearLayout filterPastTvContainer;
    public View filterBackground;
    public int selectedFilters = 3;
    public InputMethodManager imm;
    public Animation slideInTop;
    public Animation slideOutTop;
    public final ArrayList<ImageButton> availableFilterOptions;
    public FragmentActivity activity;
// >> Overriden Methods

    public SearchFragment() {
        super();
        availableFilterOptions = new ArrayList<>();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup viewGroup, final Bundle savedInstanceState) {

        main = inflater.inflate(R.layout.search_filter, viewGroup, false);
        activity = getActivity();

        bindSearchViews();

        //Adds all possible filters.
        availableFilterOptions.add(epg);
        availableFilterOptions.add(vod);
        availableFilterOptions.add(pastTv);

        // The listeners, animations and initial states below need the views bound by
        // bindSearchViews first.
        setListeners();
        setAnimations(getActivity());
        setupOptionFilterSelection();

        return main;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        startInputMethodManager(activity);

        if (null != searchEdit) {
            // Gives the search field focus so typing goes straight into it once the keyboard
            // opens.
            searchEdit.requestFocus();
        }
    }

    @Override
    public void onPause() {
        // Closes the keyboard before the fragment leaves the foreground, so it does not stay on
        // screen.
        Utils.closeVirtualKeyboard(imm, searchEdit);
        super.onPause();
    }

    /**
     * Handles back press event from Search Filter.
     */
    @Override
    public boolean onBackPressed() {
        // Re-enables the live orientation listener before the back press goes on.
        handleSearchDismissal();
        return false;
    }

    @Override
    public View getMainView() {
        return main;
    }

    /**
     * Dispatches clicks on the close button, the filter icon, the filter options and the background.
     */
    @Override
    public void onClick(final View view) {
        boolean validId = true;
        switch (view.getId()) {
            case R.id.search_close:
                onSearchClose(getActivity());
                break;
            case R.id.filter_ico:
                onFilterSelection();
                break;
            case R.id.filter_tv_layout:
            case R.id.filter_tv:
                onOptionFilterSelection(epg);
                break;
            case R.id.filter_vod_layout:
            case R.id.filter_vod:
                onOptionFilterSelection(vod);
                break;
            case R.id.filter_past_tv_layout:
            case R.id.filter_past_tv:
                onOptionFilterSelection(pastTv);
                break;
            case R.id.filter_background:
                onFilterBackgroundSelection();
                break;
            default:
                validId = false;
        }

        // Any view given this listener must have one of the ids above. Any other id throws instead
        // of being ignored.
        if (!validId) {
            throw new UnsupportedOperationException("::Unsupported operation.");
        }
    }

    @Override
    public boolean onKey(final View view, final int keyCode, final KeyEvent event) {
        boolean keyHandled = false;
        switch (view.getId()) {
            case R.id.search_edit:
                keyHandled = onKeySearchEdit(event);
                break;
        }
        return keyHandled;
    }

// << Overriden Methods
// >> Private Methods

    /**
     * Binds the views of the Filter Search View.
     */
    private void bindSearchViews() {
        filtersContainer = (LinearLayout) main.findViewById(R.id.filters_container);
        close = (ImageView) main.findViewById(R.id.search_close);
        filterButton = (ImageView) main.findViewById(R.id.filter_ico);
        searchEdit = (EditText) main.findViewById(R.id.search_edit);
        epg = (ImageButton) main.findViewById(R.id.filter_tv);
        vod = (ImageButton) main.findViewById(R.id.filter_vod);
        pastTv = (ImageButton) main.findViewById(R.id.filter_past_tv);
        filterTvContainer = (LinearLayout) main.findViewById(R.id.filter_tv_layout);
        filterVodContainer = (LinearLayout) main.findViewById(R.id.filter_vod_layout);
        filterPastTvContainer = (LinearLayout) main.findViewById(R.id.filter_past_tv_layout);
        filterBackground = main.findViewById(R.id.filter_background);
    }

    /**
     * Sets the click listener for each of the child views of Search Filter. Also sets the key listener on the search edit.
     */
    private void setListeners() {
        // Each option's layout and its button share one click handler, so a tap on either toggles
        // the same filter.
        final View[] subviews = {close, filterButton, filterTvContainer, filterPastTvContainer, filterVodContainer,
                filterBackground, epg, vod, pastTv};

        for (final View subview : subviews) {
            subview.setOnClickListener(this);
        }

        searchEdit.setOnKeyListener(this);
    }

    /**
     * Sets up the animation paraments. (Animation in and Animation out)
     */
    private void setAnimations(final Context context) {
        final boolean validState = (null != context);

        if (validState) {

            //Sets up both animations.
            slideInTop = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_from_top);
            slideOutTop = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_to_top);

            //Sets the animation behaviour in regards to layout visibility.
            setAnimationListeners();

        } else {
            final String tag = SearchFragment.class.getSimpleName();
            final String message = tag + "::Invalid State for Animation Setup.";
        }
    }

    /**
     * Defines the Animation Listeners for Filter Options In (Slide In / Slide Out)
     */
    private void setAnimationListeners() {
        final Animation[] animations = {slideInTop, slideOutTop};
        final int SLIDE_IN_TOP_INDEX = 0;
        final int SLIDE_OUT_TOP_INDEX = 1;

        for (int i = 0; i < animations.length; i++) {
            switch (i) {
                case SLIDE_IN_TOP_INDEX:
                    if (null != animations[i]) {
                        handleSlideInTopAnimation();
                    }
                    break;
                case SLIDE_OUT_TOP_INDEX:
                    if (null != animations[i]) {
                        handleSlideOutTopAnimation();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sets the behaviour of the layout while sliding in.
     */
    private void handleSlideInTopAnimation() {
        slideInTop.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(final Animation animation) {
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {
            }

            @Override
            public void onAnimationStart(final Animation animation) {
                // The container is shown as the slide-in starts, so it is visible for the whole
                // animation.
                if (null != filtersContainer) {
                    Utils.toggleViewVisibility(filtersContainer, View.VISIBLE);
                }
            }
        });
    }

    /**
     * Sets the behaviour of the layout while sliding out.
     */
    private void handleSlideOutTopAnimation() {
        slideOutTop.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(final Animation animation) {
                // The container is hidden only when the slide-out ends, so it stays visible while
                // sliding away.
                if (null != filtersContainer) {
                    Utils.toggleViewVisibility(filtersContainer, View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {
            }

            @Override
            public void onAnimationStart(final Animation animation) {
            }
        });
    }

    /**
     * Sets up the initial state for Options Filters. If it is not a logged in user then it blocks PastTV.
     */
    private void setupOptionFilterSelection() {
        final boolean validState = checkIfValidGroupOptionFilters(availableFilterOptions);

        if (validState) {
            //Checks each button in order to set up it's specific properties.
            for (final ImageButton optionFilter : availableFilterOptions) {
                processOptionFilterSelections(optionFilter);
            }
        }
    }

    /**
     * For each specific Option Filter it will activate/deactivate it (Past TV)
     */
    private void processOptionFilterSelections(final ImageButton button) {

        if (button.equals(pastTv)) {
            //Handles non TvNetVoz logged users.
            if (AuthenticationManager.getInstance().userIsLoggedInTvNetVoz()) {
                // Past TV also starts selected when the user is logged in, matching the other two
                // buttons.
                pastTv.setSelected(true);
                pastTv.setEnabled(true);
                filterPastTvContainer.setEnabled(true);
            } else {
                // Dims the layout and disables both the button and its container. Because disabled
                // views do not deliver clicks, Past TV cannot be toggled without a TvNetVoz login.
                main.findViewById(R.id.filter_past_tv_layout).setAlpha(0.2f);
                pastTv.setSelected(false);
                pastTv.setEnabled(false);
                filterPastTvContainer.setEnabled(false);
            }
        } else {
            button.setSelected(true);
        }
    }

    /**
     * Starts Input Method Manager and shows the keyboard display.
     */
    private void startInputMethodManager(final Activity activity) {
        final boolean validState = activity != null;

        if (validState) {
            //Handles Virtual Keyboard.
            imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

            if (imm != null) {
                // SHOW_FORCED keeps the keyboard open until it is closed explicitly, as onPause
                // and onSearchClose do.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        } else {
            final String tag = SearchFragment.class.getSimpleName();
            final String message = tag + "::Invalid State for Input Manager Setup.";
        }
    }

    /**
     * Handles behaviour on closing search options.
     *
     * @param activity whichever activity called the search
     */
    private void onSearchClose(final Activity activity) {

        // The keyboard is closed only if the manager was obtained in startInputMethodManager and
        // is active.
        if (activity != null && imm != null && imm.isActive()) {
            Utils.closeVirtualKeyboard(imm, searchEdit);
        }

        handleSearchDismissal();

        dismiss(false);
    }

    /**
     * Handles the behaviour of the display upon selecting the "filter" icon.
     */
    private void onFilterSelection() {
        // Ignored while the fragment is not visible, so no animation starts on a detached layout.
        final boolean validState = isVisible() && (null != filterButton);

        if (validState) {
            // The filter icon's selected state records whether the panel is open. It is flipped
            // after each animation starts.
            final boolean isSelected = filterButton.isSelected();
            if (isSelected) {
                filtersContainer.startAnimation(slideOutTop);
            } else {
                filtersContainer.startAnimation(slideInTop);
            }
            filterButton.setSelected(!isSelected);
        } else {
            final String tag = SearchFragment.class.getSimpleName();
            final String message = tag + "::Invalid State for Filter Option Selection.";
        }
    }

    /**
     * Handles the behaviour of the specific filter option upon the filter option selection.
     */
    private void onOptionFilterSelection(final ImageButton button) {
        final boolean validState = button != null;

        if (validState) {
            final boolean isSelected = button.isSelected();
            button.setSelected(!isSelected);
            if (isSelected) {
                // The counter starts at 3, one per filter button. A deselect lowers it and a
                // select raises it, and forceOneFilterOptionSelection resets it to 1.
                selectedFilters--;
            } else {
                selectedFilters++;
            }
            //Checks each Filter Option selection and forces one to be selected.
            forceOneFilterOptionSelection(button, availableFilterOptions);
        } else {
            final String tag = SearchFragment.class.getSimpleName();
            final String message = tag + "::Invalid State for Filter Option Selection.";
        }
    }

    /**
     * In case the user clicks outside the filter options, the search is closed.
     */
    private void onFilterBackgroundSelection() {
        final boolean validState = isVisible() && (null != close);

        if (validState) {
            // Goes through onClick with the close id, so the background click closes the panel
            // exactly as the close button does.
            close.performClick();
        }
    }

    /**
     * Handles the Key Up type and launches search on key press.
     *
     * @return isKeyHandled
     */
    private boolean onKeySearchEdit(final KeyEvent event) {
        final boolean isKeyUp = event.getAction() == KeyEvent.ACTION_UP;
        final boolean isKeyEnter = event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
        // Only the release of Enter searches, so one press gives one search, not one for the down
        // event and one for the up.
        final boolean continueOperation = isKeyUp && isKeyEnter;
        boolean keyHandled = false;

        if (continueOperation) {
            // A counter of zero sends the fixed list of all three codes instead of building one
            // from the buttons. The text is not trimmed, so any input that passes the length check
            // in search is sent as typed.
            if (selectedFilters == 0) {
                search(searchEdit.getText().toString(), "GA,Guide,VOD");
            } else {
                search(searchEdit.getText().toString(), getFilter());
            }
        }
        // Always false, so the key event, Enter included, still goes on to the EditText's own
        // handling.
        return keyHandled;
    }

    /**
     * Each time a search is made, this method makes sure that a new search result fragment is dispalyed,
     * changing only its contents, without overlap.
     */
    private void search(final String query, final String filter) {

        // Queries of two characters or fewer only show a toast. For example, "ab" is rejected and
        // "abc" is searched.
        if (query.length() <= 2) {
            showToast(getResources().getString(R.string.search_limit_msg));
            return;
        }
        final FragmentManager fragmentManager = getFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);

        final Fragment fragmentSubDetails = fragmentManager.findFragmentById(R.id.fragment_sub_details);

        // popBackStack is asynchronous, so the pop runs when the transaction queue is next
        // executed, not before the lookups below.
        if (fragmentSubDetails instanceof CustomFragment) {

            fragmentManager.popBackStack();

        } else if ((fragmentManager.findFragmentById(R.id.fragment_details) instanceof CustomFragment) && !isVisible()) {

            fragmentManager.popBackStack();

        }

        final Fragment fragmentSearchResult = fragmentManager.findFragmentById(R.id.fragment_search_result);
        Fragment displayResultFragment;

        // An existing result fragment is searched again in place, so results never stack. A new
        // one is added to the back stack, so back removes it.
        if (fragmentSearchResult instanceof SearchResultFragment) {
            displayResultFragment = (SearchResultFragment) fragmentSearchResult;
            ((SearchResultFragment) displayResultFragment).doSearch(query, filter);

            if (getActivity() instanceof BaseContentActivity) {
                ((BaseContentActivity) getActivity()).hideToggle(false);
            }

        } else {
            final Bundle bundle = new Bundle();
            bundle.putString("SEARCH_QUERY", query);
            bundle.putString("SEARCH_FILTER", filter);
            displayResultFragment = new SearchResultFragment();
            displayResultFragment.setArguments(bundle);
            fragmentTransaction.addToBackStack("SearchResult");
        }

        // Looked up again here and kept local, hiding the field of the same name.
        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            Utils.closeVirtualKeyboard(imm, searchEdit);
        }

        // The state-loss variant commits even after the activity has saved its state. Such a
        // transaction can be lost if the activity is recreated.
        fragmentTransaction.replace(R.id.fragment_search_result, displayResultFragment, "SearchResult")
            .show(displayResultFragment).commitAllowingStateLoss();

        ((BaseContentActivity) getActivity()).mainMenuOptionStatusUponSearch(false);
        // Closes the keyboard and dismisses this search panel after the results are shown.
        onSearchClose(getActivity());

        // Calls the live activity's onPause directly after a search is launched.
        if (getActivity() instanceof LiveActivity) {
            ((LiveActivity) getActivity()).onPause();
        }
    }

    /**
     * Builds the comma-separated filter list from the selected filter buttons.
     *
     * @return filtersList
     */
    private String getFilter() {
        final StringBuilder filtersList = new StringBuilder();

        // Order and separators: a comma goes only between entries. For example, "Guide" and "GA"
        // selected gives "Guide,GA", and nothing selected gives "".
        if (epg.isSelected()) {
            filtersList.append("Guide");
        }

        if (vod.isSelected()) {
            if (filtersList.toString().isEmpty()) {
                filtersList.append("VOD");
            } else {
                filtersList.append(",VOD");
            }
        }

        if (pastTv.isSelected()) {
            if (filtersList.toString().isEmpty()) {
                filtersList.append("GA");
            } else {
                filtersList.append(",GA");
            }
        }
        return filtersList.toString();
    }

    /**
     * Verifies if there are no Options Filters Selected (GA, Guide and VOD). If none are selected, it will set by default the
     * selection for the current Options Filter
     */
    private void forceOneFilterOptionSelection(final ImageButton optionFilterToBeSelected, final ArrayList<ImageButton>
        availableFilterOptions) {

        //Verifies all possibilities for all possible filter options.
        final boolean validState = checkIfValidGroupOptionFilters(availableFilterOptions) &&
            checkIfNoSelectionGroupOptionFilters(availableFilterOptions);

        if (validState) {
            //Offers a default filter option selection.
            selectedFilters = 1;
            optionFilterToBeSelected.setSelected(true);
        }
    }

    /**
     * Verifies that every option filter in the list is non-null.
     *
     * @return validFilterOptionsList
     */
    private boolean checkIfValidGroupOptionFilters(final ArrayList<ImageButton> filterOptions) {
        // A null or empty list counts as valid, so callers go ahead without looping over anything.
        boolean validFilterOptionsList = true;

        //Validates whether the list of available Options is invalid.
        final boolean isEmptyListOfOptionFilters = (null == filterOptions) || filterOptions.isEmpty();

        if (!isEmptyListOfOptionFilters) {
            //Stops at the first null Option Filter.
            for (final ImageButton optionFilter : filterOptions) {

                if (!isOptionFilterValid(optionFilter)) {
                    validFilterOptionsList = false;
                    break;
                }
            }
        }
        return validFilterOptionsList;
    }

    /**
     * Verifies if no Option Filter is selected.
     *
     * @return noSelectionGroupOptionsFilter
     */
    private boolean checkIfNoSelectionGroupOptionFilters(final ArrayList<ImageButton> filterOptions) {
        // A null or empty list counts as having no selection.
        boolean noSelectionGroupOptionsFilter = true;

        final boolean isEmptyListOfOptionFilters = (null == filterOptions) || filterOptions.isEmpty();

        if (!isEmptyListOfOptionFilters) {
            for (final ImageButton optionFilter : filterOptions) {
                if (isOptionFilterSelected(optionFilter)) {
                    noSelectionGroupOptionsFilter = false;
                    break;
                }
            }
        }
        return noSelectionGroupOptionsFilter;
    }

    /**
     * Verifies if the Option Filter is not null.
     *
     * @return optionFilterValid
     */
    private boolean isOptionFilterValid(final ImageButton optionFilter) {
        boolean optionFilterValid = false;
        final boolean isPreservedOptionFilterValid = (optionFilter != null);
        if (isPreservedOptionFilterValid) {
            optionFilterValid = true;
        }
        return optionFilterValid;
    }

    /**
     * Verifies if the Option Filter is selected.
     *
     * @return isSelected
     */
    private boolean isOptionFilterSelected(final ImageButton optionFilter) {
        // Throws on null. Callers check the list with checkIfValidGroupOptionFilters first.
        return optionFilter.isSelected();
    }

    /**
     * Returns Orientation functionality to the device based on the current PlayBack.
     */
    private void handleSearchDismissal() {
        // Falls back to getActivity when the field was never set, and does nothing while the
        // activity is finishing.
        if (activity == null) {
            activity = getActivity();
        }
        if ((activity != null) && (!activity.isFinishing())) {
            if (activity instanceof LiveActivity) {
                ((LiveActivity) activity).onOrientationListenerToggleRequest(true);
            }
        }
    }
// << Private Methods

    // >> Interface View

    @Override
    public boolean extraSpacing() {
        return false;
    }

    @Override
    public boolean fadeBackground() {
        return true;
    }

    @Override
    public String getBuyChannelsPanelTitle() {
        return null;
    }

    @Override
    public boolean hideToggle() {
        return true;
    }

    @Override
    public boolean showTopBar() {
        return false;
    }
    // << Interface View
}
