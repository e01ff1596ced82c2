/*
 * Static helpers that each build one Picasso request from a URL string, Uri or drawable resource
 * id and send it either to an ImageView or, through getTarget, to the background of any View.
 * Apart from the overload that sets no placeholder, each request uses one value for both
 * placeholder and error image, so a failed load leaves the placeholder showing. The overloads
 * differ only in which of fit, resize, centerCrop, centerInside, priority, cache policies,
 * callback and fade they add. Several URL overloads return before touching Picasso when the URL is
 * null or empty, and no state is kept between calls.
 */
package pt.vodafone.tvnetvoz.utils.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

public final class PicassoUtils
{

    /**
     * Every call throws AssertionError, so no instance can be made and the class is reached only
     * through its static methods.
     */
    public PicassoUtils()
    {
        throw new AssertionError("::Instantiating utility class.");
    }

    /**
     * No fit or resize is set, so the bitmap is decoded at its source size and the ImageView's own
     * scale type decides how it is drawn; priority only reorders this request against others
     * waiting in Picasso's queue.
     */
    public static void setImageWithPicassoNoScaling(final Context context, final String url, final int placeHolderID,
                                                    final Picasso.Priority priority, final ImageView imageView)
    {
        RequestCreator picassoCreator = Picasso.with(context).load(url);
        picassoCreator.placeholder(placeHolderID);
        picassoCreator.error(placeHolderID);
        picassoCreator.priority(priority);
        picassoCreator.into(imageView);
    }

    /**
     * A Target is used instead of an ImageView so the image can become the background of any View;
     * fit is left out because it works only with an ImageView it can measure.
     */
    public static void setImageWithPicasso(final Context context, final int drawableId, final int placeHolderID, final View view)
    {
        RequestCreator picassoCreator = Picasso.with(context).load(drawableId);
        picassoCreator.placeholder(placeHolderID);
        picassoCreator.error(placeHolderID);
        picassoCreator.into(getTarget(view, context));
    }

    /**
     * fit defers decoding until the ImageView has been laid out and scales the bitmap to the
     * view's measured width and height, which keeps large resources from being decoded at full
     * size.
     */
    public static void setImageWithPicasso(final Context context, final int drawableId, final int placeHolderID, final ImageView imageView)
    {
        RequestCreator picassoCreator = Picasso.with(context).load(drawableId);
        picassoCreator.placeholder(placeHolderID);
        picassoCreator.error(placeHolderID);
        picassoCreator.fit();
        picassoCreator.into(imageView);
    }

    /**
     * resize without centerCrop or centerInside scales to exactly widthPixels by heightPixels, so
     * a 400x200 source asked for at 100x100 is squeezed into a square.
     */
    public static void setImageWithPicasso(final Context context, final int drawableId, final int placeHolderID,
                                           int widthPixels, int heightPixels, final ImageView imageView)
    {
        RequestCreator picassoCreator = Picasso.with(context).load(drawableId);

        picassoCreator.placeholder(placeHolderID);
        picassoCreator.error(placeHolderID);
        picassoCreator.resize(widthPixels, heightPixels);

        picassoCreator.into(imageView);
    }

    /**
     * URL counterpart of the View overload: getTarget sets the loaded bitmap as the view
     * background, and the URL reaches Picasso without a null or empty check.
     */
    public static void setImageWithPicasso(final Context context, final String url, final int placeHolderID, final View view)
    {
        RequestCreator picassoCreator = Picasso.with(context).load(url);
        picassoCreator.placeholder(placeHolderID);
        picassoCreator.error(placeHolderID);
        picassoCreator.into(getTarget(view, context));
    }

    public static void setImageWithPicasso(final Context context, final String url, final int placeHolderID, final ImageView view)
    {
        // Returning here skips Picasso entirely, so the view keeps whatever it showed and no
        // placeholder is set.
        if (url == null || url.isEmpty())
        {
            return;
        }

        RequestCreator picassoCreator = Picasso.with(context).load(url);
        picassoCreator.placeholder(placeHolderID);
        picassoCreator.error(placeHolderID);
        picassoCreator.fit();
        picassoCreator.into(view);
    }

    /**
     * networkPolicy and memoryPolicy go straight onto the request, letting a caller, for example,
     * bypass the memory cache or read only from the disk cache; a null or empty URL leaves the
     * view untouched.
     */
    public static void setImageWithPicasso(final Context context, final String url, final int placeHolderID, final ImageView view,
                                           NetworkPolicy networkPolicy, MemoryPolicy memoryPolicy)
    {
        if (url == null || url.isEmpty())
        {
            return;
        }

        RequestCreator picassoCreator = Picasso.with(context).load(url);
        picassoCreator.placeholder(placeHolderID);
        picassoCreator.error(placeHolderID);
        picassoCreator.fit();
        picassoCreator.networkPolicy(networkPolicy);
        picassoCreator.memoryPolicy(memoryPolicy);
        picassoCreator.into(view);
    }

    /**
     * Same as the policy overload but with a GradientDrawable, such as a shape built in code, as
     * placeholder and error image instead of a resource id.
     */
    public static void setImageWithPicasso(final Context context, final String url, final GradientDrawable drawable, final ImageView view,
                                           NetworkPolicy networkPolicy, MemoryPolicy memoryPolicy)
    {
        if (url == null || url.isEmpty())
        {
            return;
        }

        RequestCreator picassoCreator = Picasso.with(context).load(url);
        picassoCreator.placeholder(drawable);
        picassoCreator.error(drawable);
        picassoCreator.fit();
        picassoCreator.networkPolicy(networkPolicy);
        picassoCreator.memoryPolicy(memoryPolicy);
        picassoCreator.into(view);
    }

    /**
     * callback is told of success or failure once Picasso finishes; on a null or empty URL the
     * early return means it is never called, so a caller waiting on it must handle that case
     * itself.
     */
    public static void setImageWithPicasso(final Context context, final String url, final int placeHolderID, final ImageView view, final Callback callback)
    {
        if (url == null || url.isEmpty())
        {
            return;
        }

        RequestCreator picassoCreator = Picasso.with(context).load(url);
        picassoCreator.placeholder(placeHolderID);
        picassoCreator.error(placeHolderID);
        picassoCreator.fit();
        picassoCreator.into(view, callback);
    }

    /**
     * Fit into the view from a Uri, which reaches Picasso unchecked, so any Uri scheme Picasso
     * supports can be passed.
     */
    public static void setImageWithPicasso(final Context context, final Uri uri, final int placeHolderID, final ImageView view)
    {
        RequestCreator picassoCreator = Picasso.with(context).load(uri);
        picassoCreator.placeholder(placeHolderID);
        picassoCreator.error(placeHolderID);
        picassoCreator.fit();
        picassoCreator.into(view);
    }

    /**
     * Fit plus a queue priority, with the URL passed on without a null or empty check.
     */
    public static void setImageWithPicasso(final Context context, final String url, final int placeHolderID, final Picasso.Priority priority, final ImageView imageView)
    {
        RequestCreator picassoCreator = Picasso.with(context).load(url);
        picassoCreator.placeholder(placeHolderID);
        picassoCreator.error(placeHolderID);
        picassoCreator.fit();
        picassoCreator.priority(priority);
        picassoCreator.into(imageView);
    }

    /**
     * centerCrop needs a target size, which fit supplies: the bitmap is scaled to cover the view
     * and the overflow is cut, so a 400x200 image in a 100x100 view is scaled to 200x100 and
     * cropped to its middle 100x100.
     */
    public static void setImageWithPicassoCenterCrop(final Context context, final String url, final int placeHolderID, final ImageView imageView)
    {
        RequestCreator picassoCreator = Picasso.with(context).load(url);
        picassoCreator.placeholder(placeHolderID);
        picassoCreator.error(placeHolderID);
        picassoCreator.fit();
        picassoCreator.centerCrop();
        picassoCreator.into(imageView);
    }

    /**
     * Center-crop with a queue priority; like the plain center-crop overload it does not check the
     * URL first.
     */
    public static void setImageWithPicassoCenterCrop(final Context context, final String url, final int placeHolderID,
                                                     final Picasso.Priority priority, final ImageView imageView)
    {
        RequestCreator picassoCreator = Picasso.with(context).load(url);
        picassoCreator.placeholder(placeHolderID);
        picassoCreator.error(placeHolderID);
        picassoCreator.fit();
        picassoCreator.centerCrop();
        picassoCreator.priority(priority);
        picassoCreator.into(imageView);
    }

    /**
     * Center-crop with caller-chosen cache policies; a null or empty URL returns before any
     * request is made.
     */
    public static void setImageWithPicassoCenterCrop(final Context context, final String url, final int placeHolderID,
                                                     final ImageView imageView, NetworkPolicy networkPolicy, MemoryPolicy memoryPolicy)
    {
        if (url == null || url.isEmpty())
        {
            return;
        }

        RequestCreator picassoCreator = Picasso.with(context).load(url);
        picassoCreator.placeholder(placeHolderID);
        picassoCreator.error(placeHolderID);
        picassoCreator.fit();
        picassoCreator.centerCrop();
        picassoCreator.networkPolicy(networkPolicy);
        picassoCreator.memoryPolicy(memoryPolicy);
        picassoCreator.into(imageView);
    }

    /**
     * centerInside keeps the aspect ratio and fits the whole image inside widthPixels by
     * heightPixels, so a 400x200 source asked for at 100x100 comes out 100x50.
     */
    public static void setImageWithPicassoResize(final Context context, final String url,
                                                 final int placeHolderID, final ImageView imageView,
                                                 final int widthPixels, final int heightPixels)
    {
        if (url == null || url.isEmpty())
        {
            return;
        }

        RequestCreator picassoCreator = Picasso.with(context).load(url);
        picassoCreator.placeholder(placeHolderID);
        picassoCreator.error(placeHolderID);
        picassoCreator.resize(widthPixels, heightPixels);
        picassoCreator.centerInside();
        picassoCreator.into(imageView);
    }

    /**
     * Resource-id version of the centerInside resize, so no URL check applies.
     */
    public static void setImageWithPicassoResize(final Context context, final int drawableId,
                                                 final int placeHolderID, final ImageView imageView,
                                                 final int widthPixels, final int heightPixels)
    {
        RequestCreator picassoCreator = Picasso.with(context).load(drawableId);
        picassoCreator.placeholder(placeHolderID);
        picassoCreator.error(placeHolderID);
        picassoCreator.resize(widthPixels, heightPixels);
        picassoCreator.centerInside();
        picassoCreator.into(imageView);
    }

    /**
     * No fit, resize or crop: the image is decoded at full size, as in
     * setImageWithPicassoNoScaling but at Picasso's default priority.
     */
    public static void setImageWithPicassoNoFit(final Context context, final String url, final int placeHolderID, final ImageView imageView)
    {
        RequestCreator picassoCreator = Picasso.with(context).load(url);
        picassoCreator.placeholder(placeHolderID);
        picassoCreator.error(placeHolderID);
        picassoCreator.into(imageView);
    }


    /**
     * URL version of the exact resize: width and height are forced, so the aspect ratio is not
     * kept.
     */
    public static void setImageWithPicasso(final Context context, final String url, final int placeHolderID,
                                           int widthPixels, int heightPixels, final ImageView imageView)
    {
        RequestCreator picassoCreator = Picasso.with(context).load(url);

        picassoCreator.placeholder(placeHolderID);
        picassoCreator.error(placeHolderID);
        picassoCreator.resize(widthPixels, heightPixels);

        picassoCreator.into(imageView);
    }

    /**
     * Fit into the view, with a GradientDrawable used for both placeholder and error.
     */
    public static void setImageWithPicasso(final Context context, final String url, final GradientDrawable placeHolderDrawable, final ImageView view)
    {
        RequestCreator picassoCreator = Picasso.with(context).load(url);
        picassoCreator.placeholder(placeHolderDrawable);
        picassoCreator.error(placeHolderDrawable);
        picassoCreator.fit();
        picassoCreator.into(view);
    }

    /**
     * No placeholder is set while loading and no error image on failure, and noFade draws the
     * bitmap at once instead of fading it in.
     */
    public static void setImageWithPicasso(final Context context, final String url, final ImageView view)
    {
        RequestCreator picassoCreator = Picasso.with(context).load(url);
        picassoCreator.noPlaceholder();
        picassoCreator.fit();
        picassoCreator.noFade();
        picassoCreator.into(view);
    }

    /**
     * Generate a drawable version of an url for the background of a view
     */
    public static Target getTarget(final View view, final Context context)
    {
        return new Target()
        {
            @SuppressLint("ObsoleteSdkInt")
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
            {
                // Nothing is set when getTarget was given a null view or context; otherwise
                // wrapping with the context's Resources gives the drawable the display density,
                // and the image replaces the background, stretched to the view's bounds.
                if (view != null && context != null)
                {
                    Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);

                    view.setBackground(drawable);
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable)
            {
                // Neither failure nor prepare touches the view, so the placeholder and error
                // drawables set by the View overloads never reach its background.
                String className = getClass().getSimpleName();
                className = className + "::FAILED";
            }

            @Override
            public void onPrepareLoad(Drawable drawable)
            {
                String className = getClass().getSimpleName();
                className = className + "::Prepare Load";
            }
        };
    }
}
