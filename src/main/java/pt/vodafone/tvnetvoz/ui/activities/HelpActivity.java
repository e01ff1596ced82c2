/*
 * Shows a help screen whose topics come from a Help model handed to buildView and are drawn as
 * expandable boxes, each holding question-and-answer rows. start launches it with an optional
 * anchor index. onCreate binds the views, fills the anchor table, reads the index and builds the
 * icon map, and onPostCreate then starts GetHelpRequest with this activity. buildView inflates one
 * box per topic with every answer row hidden, and clicks the box whose topic and question match
 * the anchor. Clicking a box collapses the open one and, after a delay, expands the clicked box,
 * unless it was the one already open.
 */
package pt.vodafone.tvnetvoz.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.ArrayMap;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BaseContentActivity;
import pt.vodafone.tvnetvoz.model.Help;
import pt.vodafone.tvnetvoz.model.HelpDataTopics;
import pt.vodafone.tvnetvoz.model.HelpDataTopicsItem;
import pt.vodafone.tvnetvoz.services.tvnetvoz.GetHelpRequest;
import pt.vodafone.tvnetvoz.ui.components.VodafoneRegularTextView;
import pt.vodafone.tvnetvoz.utils.Utils;

public class HelpActivity extends BaseContentActivity {

    /**
     * Maps an anchor index to a pair of topic title and uppercased question title. loadAnchors
     * fills it and buildView reads it once, using selectedAnchorKey.
     */
    public final ArrayMap<Integer, Pair<String, String>> anchorKeys = new ArrayMap<>();

    public LinearLayout helpContainer;
    public ScrollView scroll;
    public ProgressBar helpProgressBar;
    public VodafoneRegularTextView helpMainText;
    public VodafoneRegularTextView helpVersionText;

    public VodafoneRegularTextView storeRatingTemp;

    /**
     * Header background and answer container of the box that is currently open. Both are null when
     * no box is open, and processNewBackground always sets or clears them together.
     */
    public RelativeLayout previousBackground;
    public LinearLayout previousView;

    public Map<String, Drawable> iconList;

    /**
     * Box and answer row matched by the anchor in buildInfoItem. Each match overwrites it, so if
     * several rows match, the last one wins.
     */
    public Pair<View, LinearLayout> selectedAnchor = null;

    /**
     * -1 means no anchor; anchorKeys has no entry for it, so the lookup in buildView returns null.
     */
    public int selectedAnchorKey = -1;

    public Bundle splunkParams;

    /**
     * An anchor of -1 leaves the extra out. The NEW_TASK flag lets a non-activity context start
     * the screen.
     */
    public static void start(Context context, int anchor) {
        Intent intent = new Intent(context, HelpActivity.class);
        if (anchor != -1){
            intent.putExtra("Anchor", anchor);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCurrentSplunkContextId("Help");
        splunkParams = requestDataBundle("");

        // Inflates into the base class's frameLayout; bindHelpViews must run after this because it
        // looks up views from this layout.
        getLayoutInflater().inflate(R.layout.activity_help, frameLayout);
        overridePendingTransition(0, 0);

        bindHelpViews();
        // Both calls must run before buildView, which reads anchorKeys and selectedAnchorKey;
        // setIcoList likewise fills iconList before buildView uses it.
        loadAnchors();
        processArguments(getIntent());

        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right);
        mainLayout.startAnimation(animation);
        setIcoList();
    }

    @Override
    public void onStart() {
        super.onStart();

        getMainTitle().setText(getString(R.string.home_help_title_label));
        // Marks drawer entry 10 as the current one; both calls use the same index.
        getTvNetVoz().setCurrentPosition(10);
        drawerList.setItemChecked(10, true);

        // Mostra o contador de avaliação da loja quando o campo está visível
        if (storeRatingTemp.getVisibility() == View.VISIBLE) {
            // bindHelpViews hides this field, so the counter is written only after something else
            // makes it visible. A missing counter shows as 0.
            SharedPreferences sharedPreferences = getSharedPreferences("STORE_RATING", MODE_PRIVATE);
            storeRatingTemp.setText(String.format(Locale.getDefault(), "%d",
                    sharedPreferences.getInt("COUNTER", 0)));
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the screen only when the drawer is not
        // shown.
        if (drawerList.isShown()) {
            getDrawerLayout().closeDrawer(drawerList);
        }
        else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs on the shared thread pool rather than the serial executor, and passes the bundle
        // built in onCreate.
        new GetHelpRequest(getService(), this, splunkParams).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void buildView(Help help) {
        Utils.toggleViewVisibility(helpProgressBar, View.GONE);

        helpMainText.setText(getString(R.string.help_info_label));
        Utils.toggleViewVisibility(helpMainText, View.VISIBLE);

        String versionText = getString(R.string.vod_availability_short_label);
        versionText += " ";
        // The label is followed by a space and a fixed literal.
        versionText += "6.1.0";
        helpVersionText.setText(versionText);

        // Null when the key is -1 or unknown. For example, key 1 gives ("Iniciar Sessão",
        // "ESQUECI-ME DA MINHA PASSWORD. COMO A POSSO RECUPERAR?").
        Pair<String, String> anchor = anchorKeys.get(selectedAnchorKey);

        for (HelpDataTopics item : help.getHelpData().getTopics()) {
            // attachToRoot is false, so the box is added explicitly at the end of the loop, after
            // its rows are built.
            View box = LayoutInflater.from(this).inflate(R.layout.help_item_box, helpContainer, false);
            LinearLayout content = (LinearLayout) box.findViewById(R.id.help_container_items);
            RelativeLayout itemBackground = (RelativeLayout) box.findViewById(R.id.help_item_icon_background);
            ImageView itemIcon = (ImageView) box.findViewById(R.id.help_item_icon);
            TextView itemText = (TextView) box.findViewById(R.id.help_item_title);

            // The icon is looked up by exact topic title; titles absent from the map get ico_help.
            if (iconList.get(item.getTitle()) != null){
                itemIcon.setImageDrawable(iconList.get(item.getTitle()));
            }
            else {
                itemIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ico_help));
            }

            itemText.setText(item.getTitle());
            itemText.setContentDescription(getString(R.string.ac_help_section_title_description, item.getTitle()));

            box.setOnClickListener(view -> {
                processPreviousBackground();

                // The clicked box opens only after a delay read from an integer resource, so the
                // collapse animation of the previous box starts first.
                new Handler().postDelayed(() -> processNewBackground(itemBackground, view, itemText, box, content),
                         getResources().getInteger(R.integer.milliseconds_250));
            });

            // Popula os itens com as perguntas e respostas pretendidas
            // O anchor já deve estar definido nesta altura
            if (anchor != null && anchor.first.compareToIgnoreCase(item.getTitle()) == 0) {
                // Only the topic that matches the anchor passes its box and question, so only its
                // rows can set selectedAnchor.
                buildInfoItem(content, item.getItems(),box, anchor.second);
            }
            else {
                buildInfoItem(content, item.getItems(), null, null);
            }

            helpContainer.addView(box);
        }

        Utils.toggleViewVisibility(helpContainer, View.VISIBLE);

        // Dispara o click para expandir e mostrar a resposta automaticamente
        if (selectedAnchor != null)
            selectedAnchor.first.performClick();
    }

    private void buildInfoItem(LinearLayout content, List<HelpDataTopicsItem> list, View anchorView, String anchorText) {
        // The length is read once because the list is not changed inside the loop.
        for (int i = 0, length = list.size(); i < length; i++) {
            HelpDataTopicsItem item = list.get(i);

            LinearLayout helpItem = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.help_item_single, content, false);
            // Every answer row starts hidden; processNewBackground makes the rows of the clicked
            // box visible.
            Utils.toggleViewVisibility(helpItem, View.GONE);

            TextView title = ((TextView) helpItem.findViewById(R.id.help_item_subtitle));
            title.setText(item.getTitle().toUpperCase(Locale.getDefault()));
            ((TextView) helpItem.findViewById(R.id.help_item_text)).setText(item.getText());

            content.addView(helpItem);

            // The comparison ignores case, so a raw title "Equipamentos rooted" matches the anchor
            // text "EQUIPAMENTOS ROOTED".
            if (anchorView != null && anchorText != null && anchorText.compareToIgnoreCase(item.getTitle()) == 0)
                selectedAnchor = new Pair<>(anchorView, helpItem);
        }
    }

    private void setIcoList() {
        // Keys are localized strings compared with topic titles in buildView. The recorder and
        // past TV entries share ico_recordings.
        iconList = new HashMap<>();
        iconList.put(getString(R.string.help_start_session_tv_vodafone_label), compileIcon(ContextCompat.getDrawable(this, R.drawable.ico_login)));
        iconList.put(getString(R.string.help_live_label), compileIcon(ContextCompat.getDrawable(this, R.drawable.ico_play)));
        iconList.put(getString(R.string.help_tv_box_label), compileIcon(ContextCompat.getDrawable(this, R.drawable.ico_remote)));
        iconList.put(getString(R.string.help_tv_guide_label), compileIcon(ContextCompat.getDrawable(this, R.drawable.ico_tvguide)));
        iconList.put(getString(R.string.home_recorder_title_label), compileIcon(ContextCompat.getDrawable(this, R.drawable.ico_recordings)));
        iconList.put(getString(R.string.home_vod_title_label), compileIcon(ContextCompat.getDrawable(this, R.drawable.ico_vod)));
        iconList.put(getString(R.string.help_past_tv_label), compileIcon(ContextCompat.getDrawable(this, R.drawable.ico_recordings)));
    }

    private Drawable compileIcon(Drawable drawable) {
        // Falls back to ico_help when the requested drawable resolves to null.
        Drawable defaultIcon = ContextCompat.getDrawable(this, R.drawable.ico_help);
        return drawable == null ? defaultIcon : drawable;
    }

    private void processPreviousBackground() {
        // Does nothing when no box is open.
        if (previousBackground != null) {
            previousBackground.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.half_grey_areas));

            for (int i = 0; i < previousView.getChildCount(); i++) {
                // Each child gets its own animation, because each listener captures its own row.
                // The row is hidden only when its slide ends.
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_from_bottom);
                final View item = previousView.getChildAt(i);
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Nothing to do...
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        // Nothing to do...
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Utils.toggleViewVisibility(item, View.GONE);
                    }
                });
                item.startAnimation(animation);
            }
        }
    }

    private void processNewBackground(RelativeLayout itemBackground, View view, TextView itemText, View parent, LinearLayout content) {
        // The same background means the open box was clicked again. processPreviousBackground has
        // already collapsed it, so the else branch only clears the state and leaves every box
        // closed.
        if (previousBackground != itemBackground) {
            // Clears the selection on every box before selecting the clicked one, so at most one
            // header stays highlighted.
            for (int i = 0; i < helpContainer.getChildCount(); i++) {
                View child = helpContainer.getChildAt(i);
                child.setSelected(false);
                child.findViewById(R.id.help_item_title).setSelected(false);
            }
            view.setSelected(true);
            itemText.setSelected(true);

            itemBackground.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.vod_red));

            for (int i = 0; i < content.getChildCount(); i++) {
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_from_top);
                View item = content.getChildAt(i);
                Utils.toggleViewVisibility(item, View.VISIBLE);
                item.startAnimation(animation);
            }

            previousView = content;
            previousBackground = itemBackground;

            // Posting waits for the next layout pass, so getY reflects the box position after its
            // rows become visible.
            parent.post(new Runnable() {
                @Override
                public void run() {
                    scroll.smoothScrollTo(0, (int) parent.getY());
                }
            });
        }
        else {
            view.setSelected(false);
            itemText.setSelected(false);
            previousView = null;
            previousBackground = null;
        }
    }

    private void loadAnchors() {
        // Uppercases with a fixed locale, so the anchor text does not depend on the device
        // language.
        Locale locale = Utils.getPortugueseLocale();
        anchorKeys.put(0, new Pair<>("Dificuldades em ver v\u00eddeo",
                "Equipamentos rooted".toUpperCase(locale)));
        anchorKeys.put(1, new Pair<>("Iniciar Sess\u00e3o",
                "Esqueci-me da minha password. Como a posso recuperar?".toUpperCase(locale)));
    }

    private void processArguments(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // With no extras, selectedAnchorKey stays -1.
            selectedAnchorKey = extras.getInt("Anchor");
        }
    }

    private void bindHelpViews() {
        mainLayout = (ViewGroup) findViewById(R.id.main_layout);
        helpContainer = (LinearLayout) findViewById(R.id.help_container);
        helpProgressBar = (ProgressBar) findViewById(R.id.help_progress_bar);
        helpMainText = (VodafoneRegularTextView) findViewById(R.id.help_main_text);
        helpVersionText = (VodafoneRegularTextView) findViewById(R.id.help_version_text);
        scroll = (ScrollView) findViewById(R.id.help_scroll);
        storeRatingTemp = (VodafoneRegularTextView) findViewById(R.id.help_store_rating_temp);

        // The rating counter starts hidden, which keeps onStart from filling it.
        Utils.toggleViewVisibility(storeRatingTemp, View.GONE);
    }

    /**
     * Writes 0 to the same preference key that onStart reads and shows 0 at once. apply saves the
     * value asynchronously.
     */
    private void resetStoreRating(View view) {
        SharedPreferences.Editor editor = getSharedPreferences("STORE_RATING", MODE_PRIVATE).edit();
        editor.putInt("COUNTER", 0);
        editor.apply();

        storeRatingTemp.setText("0");
    }
}
