/*
 * Deprecated holder for one guide row: references to the row's image and text views, the Channel
 * shown in it and that channel's logo URL. Each setter stores one reference and returns this, so a
 * row can be filled with one chained expression, and each getter hands back the same reference.
 * Fields are public and start null. Nothing ties the views to the channel, so keeping them
 * consistent is up to whoever fills the item.
 */
package pt.vodafone.tvnetvoz.helpers.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import pt.vodafone.tvnetvoz.model.Channel;

@Deprecated
public class TvGuideItem {

    public ImageView channelLogo;

    public ImageView epgChannelIsActive;

    public ImageView icoRecProg;

    public ImageView icoRecSeries;

    public TextView channelNumber;

    public TextView programTime;

    public TextView programName;

    public ImageView playButton;

    public View epgNow;

    public Channel channel;

    public String channelLogoUrl;

    /**
     * Stores the channel by reference, so changes to that Channel object are visible through
     * getChannel.
     */
    public TvGuideItem setChannel(Channel channel)
    {
        this.channel = channel;

        return this;
    }

    public TvGuideItem setChannelLogo(ImageView imageView)
    {
        this.channelLogo = imageView;

        return this;
    }

    /**
     * Only the URL string is kept; setting it does not touch channelLogo, whose image stays as it
     * was.
     */
    public TvGuideItem setChannelLogoUrl(String url)
    {
        this.channelLogoUrl = url;

        return this;
    }

    public TvGuideItem setChannelNumber(TextView textView)
    {
        this.channelNumber = textView;

        return this;
    }

    public TvGuideItem setEpgChannelIsActive(ImageView img)
    {
        this.epgChannelIsActive = img;

        return this;
    }

    /**
     * Unlike the other view fields, epgNow is typed as a plain View, so a view of any kind can be
     * stored here.
     */
    public TvGuideItem setEpgNow(View view)
    {
        this.epgNow = view;

        return this;
    }

    public TvGuideItem setIcoRecProg(ImageView img)
    {
        this.icoRecProg = img;

        return this;
    }

    public TvGuideItem setIcoRecSeries(ImageView img)
    {
        this.icoRecSeries = img;

        return this;
    }

    public TvGuideItem setPlayButton(ImageView img)
    {
        this.playButton = img;

        return this;
    }

    public TvGuideItem setProgramName(TextView textView)
    {
        this.programName = textView;

        return this;
    }

    public TvGuideItem setProgramTime(TextView textView)
    {
        this.programTime = textView;

        return this;
    }

    public ImageView getChannelLogo()
    {
        return channelLogo;
    }

    public TextView getChannelNumber()
    {
        return channelNumber;
    }

    public Channel getChannel()
    {
        return channel;
    }

    public TextView getProgramName()
    {
        return programName;
    }

    public TextView getProgramTime()
    {
        return programTime;
    }

    public View getEpgNow()
    {
        return epgNow;
    }

    public ImageView getPlayButton()
    {
        return playButton;
    }

    public String getChannelLogoUrl()
    {
        return channelLogoUrl;
    }

    public ImageView getEpgChannelIsActive()
    {
        return epgChannelIsActive;
    }

    public ImageView getIcoRecProg()
    {
        return icoRecProg;
    }

    public ImageView getIcoRecSeries()
    {
        return icoRecSeries;
    }
}
