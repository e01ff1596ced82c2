/*
 * Builds a menu whose single list shows either the five filter sections or the options of the one
 * section that is open, with a toggle above it. Arguments are read in onCreate, the views are
 * built in onCreateView, and the list, adapter and toggle exist only after that. A row click on a
 * section opens its options. A click on an option records it in selected, reports all five
 * selections to the screen's filter listener and the one choice to its top bar listener, then
 * returns to the sections. openSection, -1 for the sections, decides what a row position means.
 */
package pt.vodafone.tvnetvoz.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BasePastTvActivity;
import pt.vodafone.tvnetvoz.helpers.filters.FilterItem;
import pt.vodafone.tvnetvoz.utils.constants.PastTvFilterTypes;
import pt.vodafone.tvnetvoz.utils.constants.PastTvMainMenuStates;
import pt.vodafone.tvnetvoz.utils.constants.PastTvState;

/**
 * The options menu of the PastTv screens: the day, channel, sort, recording list and genre
 * filters, each opening the list of its options, plus the toggle between grouped and single
 * programmes on the catch-up screen. Choices go to the screen's top bar and filter listeners.
 * While the screen is still loading, the channel and genre filters and the toggle are locked.
 */
public class MainMenuFragment extends Fragment {

    /**
     * Row position, the filter type constants and these indices are one and the same: setOptions
     * and onRowClicked index options, selected and OVERLAYS by PastTvFilterTypes values and by row
     * position. These constants must therefore equal the positions in this order.
     */
    private static final String[] KEYS = {"TIME", "CHANNEL", "SORT", "REC", "GENRE"};
    private static final int[] OVERLAYS = {PastTvMainMenuStates.TIME_MENU_STATE, PastTvMainMenuStates.CHANNEL_MENU_STATE,
            PastTvMainMenuStates.SORT_MENU_STATE, PastTvMainMenuStates.REC_MENU_STATE, PastTvMainMenuStates.GENRE_MENU_STATE};
    /**
     * A 0 title gives a section row that shows only its selection, without a "title: " prefix.
     */
    private static final int[] TITLES = {R.string.past_tv_day_filter, R.string.past_tv_channel_filter, R.string.past_tv_sort_filter, 0, 0};

    private final List<List<FilterItem>> options = new ArrayList<>();
    private final String[] selected = new String[KEYS.length];
    private final List<String> labels = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ToggleButton toggle;
    private View root;
    /**
     * -1 while the section rows are listed; otherwise the index of the section whose options are
     * listed.
     */
    private int openSection = -1;
    /**
     * Only the channel and genre rows and the toggle honour this; the other sections open even
     * while locked.
     */
    private boolean locked;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments() != null ? getArguments() : new Bundle();
        for (int i = 0; i < KEYS.length; i++) {
            // For example, the channel section reads "PAST_TV_MAIN_MENU_FILTER_CHANNEL_DATA". A
            // missing list becomes empty and a missing selection becomes "", so every index 0 to 4
            // always has an entry.
            final List<FilterItem> data = (List<FilterItem>) args.getSerializable("PAST_TV_MAIN_MENU_FILTER_" + KEYS[i] + "_DATA");
            options.add(data != null ? data : new ArrayList<>());
            selected[i] = args.getString("PAST_TV_MAIN_MENU_FILTER_" + KEYS[i] + "_LAST_SELECTED", "");
        }
        locked = args.getBoolean("PAST_TV_MAIN_MENU_OPTION_LOCK_STATUS");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final LinearLayout menu = new LinearLayout(inflater.getContext());
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setClickable(true);
        toggle = new ToggleButton(inflater.getContext());
        toggle.setId(R.id.tbPastTvTopMenuProgramToggle);
        // Without arguments the toggle starts unchecked and the mode falls back to HOME_STATE.
        toggle.setChecked(getArguments() != null && getArguments().getBoolean("PAST_TV_MAIN_MENU_FILTER_TOGGLE_STATUS"));
        final int mode = getArguments() != null ? getArguments().getInt("PAST_TV_MAIN_MENU_OPTION_STATUS") : PastTvState.HOME_STATE;
        // Only the catch-up home and its channel and genre views list single programmes.
        toggle.setVisibility(mode == PastTvState.HOME_STATE || mode == PastTvState.CHANNEL_DETAIL_STATE
                || mode == PastTvState.PROGRAM_CATEGORY_DETAIL_STATE ? View.VISIBLE : View.GONE);
        toggle.setOnCheckedChangeListener((button, checked) -> {
            if (screen() != null) {
                // The new checked state is passed on as is. Nothing is sent when the host activity
                // is not a BasePastTvActivity.
                screen().getFilterListener().onLoadingChanged(checked);
            }
        });
        menu.addView(toggle);
        final ListView list = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, labels);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> onRowClicked(position));
        menu.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root = menu;
        // Applies a lock set through the arguments, or through setOptionsLocked before the toggle
        // existed.
        setOptionsLocked(locked);
        // Must come after the adapter is created, because showSections notifies it.
        showSections();
        return menu;
    }

    /**
     * Goes from a filter's options back to the filters, or closes the menu from the filters.
     */
    public void navigateBack() {
        // With a section's options open, back returns to the section rows and reports the overlay
        // as merely opened. With the section rows showing, the activity's own back handling runs.
        if (openSection >= 0) {
            showSections();
            if (screen() != null) {
                screen().getFilterListener().onOverlayChanged(PastTvMainMenuStates.OPENED_STATE);
            }
        } else if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * @param expanded false to fold the menu away before it is removed
     */
    public void setExpanded(final boolean expanded) {
        // Does nothing before onCreateView has built the views.
        if (root != null) {
            root.setVisibility(expanded ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * @param channels the channel filter's options, once the screen's channels are known
     */
    public void setChannelFilters(final ArrayList<FilterItem> channels) {
        setOptions(PastTvFilterTypes.FILTER_TYPE_CHANNEL, channels);
    }

    /**
     * @param genres the genre filter's options, once the screen's programmes are known
     */
    public void setGenreFilters(final ArrayList<FilterItem> genres) {
        setOptions(PastTvFilterTypes.FILTER_TYPE_GENRE, genres);
    }

    /**
     * @param optionsLocked true while the screen is loading
     */
    public void setOptionsLocked(final boolean optionsLocked) {
        locked = optionsLocked;
        if (toggle != null) {
            toggle.setEnabled(!optionsLocked);
        }
    }

    private void setOptions(final int type, final List<FilterItem> items) {
        // Stores a copy of the list. When that section's options are on screen, they are rebuilt
        // at once so the user sees the new options.
        options.set(type, new ArrayList<>(items));
        if (openSection == type) {
            showOptions(type);
        }
    }

    private void onRowClicked(final int position) {
        final BasePastTvActivity screen = screen();
        if (screen == null) {
            return;
        }
        // In section mode the position is a section index, and its overlay state is reported along
        // with opening it.
        if (openSection < 0) {
            // Reads as !locked || (not channel and not genre), so a locked menu still opens time,
            // sort and recording.
            if (!locked || position != PastTvFilterTypes.FILTER_TYPE_CHANNEL && position != PastTvFilterTypes.FILTER_TYPE_GENRE) {
                showOptions(position);
                screen.getFilterListener().onOverlayChanged(OVERLAYS[position]);
            }
            return;
        }
        final int type = openSection;
        // In option mode the position indexes the open section's options, whose order matches the
        // labels built by showOptions.
        final String name = options.get(type).get(position).getName();
        selected[type] = name;
        // Sends the whole set of current selections, with the just-changed one included, in KEYS
        // order.
        screen.getFilterListener().onFiltersChanged(selected[0], selected[1], selected[2], selected[3], selected[4]);
        switch (type) {
            case PastTvFilterTypes.FILTER_TYPE_TIME:
                screen.getTopBarListener().onTimeSelected(name);
                break;
            case PastTvFilterTypes.FILTER_TYPE_CHANNEL:
                screen.getTopBarListener().onChannelSelected(name);
                break;
            case PastTvFilterTypes.FILTER_TYPE_SORT:
                screen.getTopBarListener().onSortSelected(name);
                break;
            case PastTvFilterTypes.FILTER_TYPE_REC:
                screen.getTopBarListener().onRecordingSelected(name);
                break;
            default:
                screen.getTopBarListener().onGenreSelected(name);
        }
        showSections();
        screen.getFilterListener().onOverlayChanged(PastTvMainMenuStates.OPENED_STATE);
    }

    private void showSections() {
        openSection = -1;
        labels.clear();
        for (int i = 0; i < KEYS.length; i++) {
            // For example, a day title T with selection "X" gives the row "T: X". The genre and
            // recording rows give just "X", or an empty row when nothing was chosen.
            labels.add(TITLES[i] != 0 ? getString(TITLES[i]) + ": " + selected[i] : selected[i]);
        }
        adapter.notifyDataSetChanged();
    }

    private void showOptions(final int type) {
        openSection = type;
        labels.clear();
        for (final FilterItem item : options.get(type)) {
            labels.add(item.getName());
        }
        adapter.notifyDataSetChanged();
    }

    private BasePastTvActivity screen() {
        // Returns null when the fragment is detached or hosted elsewhere, and every caller then
        // skips its notifications.
        return getActivity() instanceof BasePastTvActivity ? (BasePastTvActivity) getActivity() : null;
    }
}
