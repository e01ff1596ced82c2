/*
 * Shows an ad banner in a WebView that slides in from below its parent and is hidden again by a
 * timer. The constructor hides the view and stops when configuration data is missing or
 * advertising is not enabled. Otherwise it loads the ad page and starts invisible.
 * refreshAdVisibility shows the ad at most once per section while that section's flag is unset.
 * show rebuilds the slide animators before use, and hide reuses them.
 */
package pt.vodafone.tvnetvoz.ui.components;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import pt.vodafone.tvnetvoz.base.TvNetVoz;

/**
 * Custom WebView class responsible for displaying SapoAds.
 */
public class AdvertisingWebView extends WebView {

	/**
	 * Ad page whose script writes a second script tag carrying a random number; its noscript
	 * fallback holds placeholders, and the constructor fills only the random-number one.
	 */
	private String adTemplate = "<html><head></head><body style='padding: 0px; margin: 0px; border: 0px'>\n"
			+ "<script type='text/javascript'><!--//<![CDATA[\n"
			+ "   var m3_u = (location.protocol=='https:'?'https://pub.sapo.pt/ajs.php':'http://pub.sapo.pt/ajs.php');\n"
			+ "   var m3_r = Math.floor(Math.random()*99999999999);\n"
			+ "   if (!document.MAX_used) document.MAX_used = ',';\n"
			+ "   document.write (\"<scr\"+\"ipt type='text/javascript' src='\"+m3_u);\n"
			+ "   document.write (\"?zoneid=YOUR_ZONE_ID\");\n"
			+ "   document.write ('&cb=' + m3_r);\n"
			+ "   if (document.MAX_used != ',') document.write (\"&exclude=\" + document.MAX_used);\n"
			+ "   document.write (document.charset ? '&charset='+document.charset : (document.characterSet ? '&charset='+document.characterSet : ''));\n"
			+ "   document.write (\"&loc=\" + escape(window.location));\n"
			+ "   if (document.referrer) document.write (\"&referer=\" + escape(document.referrer));\n"
			+ "   if (document.context) document.write (\"&context=\" + escape(document.context));\n"
			+ "   if (document.mmm_fo) document.write (\"&;mmm_fo=1\");\n"
			+ "   document.write (\"'><\\/scr\"+\"ipt>\");\n"
			+ "//]]>--></script><noscript><a href='http://pub.sapo.pt/ck.php?n=YOUR_AD_KEY&cb=INSERT_RANDOM_NUMBER_HERE' target='_blank'><img src='http://pub.sapo.pt/avw.php?zoneid=YOUR_ZONE_ID&cb=INSERT_RANDOM_NUMBER_HERE&n=YOUR_AD_KEY' border='0' alt='' /></a></noscript>\n"
			+ "</body></html>";

	/**
	 * Started by show and cancelled by hide.
	 */
	private CountDownTimer autoHideTimer = new AutoHideTimer(this);

	ObjectAnimator hideAnimator;
	private ObjectAnimator showAnimator;

	@SuppressLint("SetJavaScriptEnabled")
	public AdvertisingWebView(Context context, AttributeSet attrs) {
		super(context, attrs);


		this.getSettings().setJavaScriptEnabled(true);
		if(TvNetVoz.getAppData().getConfigurations() == null){
			setVisibility(GONE);
			return;
		}
		// parseBoolean is true only for "true" in any letter case, so a null or any other status
		// hides the view.
		if (!Boolean.parseBoolean(TvNetVoz.getAppData().getConfigurations().getAdvertisingStatus())) {
			setVisibility(GONE);
			return;
		}

		// Fills the fallback's placeholder with a whole number below 1e11.
		adTemplate = adTemplate.replace("INSERT_RANDOM_NUMBER_HERE", Long.toString((long)Math.floor(Math.random()*9.9999999999E10)));

		loadDataWithBaseURL(null, "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + adTemplate, "text/html", "UTF-8", null);
		this.setWebViewClient(new AdWebViewClient(this));

		// In the constructor there is no parent and no layout yet, so both heights are 0 and the
		// hide animation moves y from 0 to 0, while alpha 0 keeps the view invisible.
		this.setAlpha(0);
		initAnimators();
		hideAnimator.start();
	}

	/**
	 * Shows the advertising for the current section if it was not shown there yet.
	 */
	public final void refreshAdVisibility() {
		// Sections 0, 1 and 2 each have their own flag, set before showing so the ad is not shown
		// there again; any other section shows nothing.
		if (TvNetVoz.getCurrentSection() == 2 && !TvNetVoz.isAdShownInThirdSection()) {
            TvNetVoz.markAdShownInThirdSection();
            show();
        } else if (TvNetVoz.getCurrentSection() == 0 && !TvNetVoz.isAdShownInFirstSection()) {

            TvNetVoz.markAdShownInFirstSection();
            show();
        } else if (TvNetVoz.getCurrentSection() == 1 && !TvNetVoz.isAdShownInSecondSection()) {

            TvNetVoz.markAdShownInSecondSection();
            show();
        }
	}

	public final void show() {
		setSelected(true);
		// Undoes the constructor's alpha of 0.
		setAlpha(1);
		// Animators are rebuilt because the sizes are known now; for example, a 1000 px parent and
		// a 100 px view slide y from 1000 to 900.
		initAnimators();
		showAnimator.start();
		autoHideTimer.start();
	}

	public final void hide() {
		// Cancelling first stops a pending auto-hide.
		autoHideTimer.cancel();
		// Reuses the positions captured by the last initAnimators call, so a size change since
		// then is not reflected.
		hideAnimator.start();
		setSelected(false);
	}

	private void initAnimators() {
		int parentHeight = 0;

		if(getParent() != null){
			parentHeight = ((View)getParent()).getHeight();
		}
		new StringBuilder().append(this.getClass().getSimpleName()).append("::parentHeight").append(parentHeight);

		// Show moves the top edge from the parent's bottom to one view height above it, and hide
		// is the reverse.
		showAnimator = ObjectAnimator.ofFloat(this, "y", parentHeight, parentHeight - getHeight());
		showAnimator.setDuration(200L);

		hideAnimator = ObjectAnimator.ofFloat(this, "y", parentHeight - getHeight(), parentHeight);
		hideAnimator.setDuration(200L);
	}



}
