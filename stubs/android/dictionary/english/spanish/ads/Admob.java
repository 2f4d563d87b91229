package dictionary.english.spanish.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad network, which cannot be had here; no ad SDK is used. The banner is a plain
 * placeholder view at the bottom of the wrapper with the content kept above it; a video ad reports
 * loaded then closed; a rewarded video reports loaded, rewarded, closed.
 */
public class Admob {
    private Context context;

    public Admob(Context context) {
        this.context = context;
    }

    public void BannerFooter(String id, RelativeLayout rlWrapper, RelativeLayout rlContent) {
        TextView banner = new TextView(context);
        banner.setId(android.R.id.summary);
        banner.setText("Ad: " + id);
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.BLACK);
        banner.setBackgroundColor(Color.parseColor("#FFD54F"));
        int height = (int) (50 * context.getResources().getDisplayMetrics().density);
        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, height);
        bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlWrapper.addView(banner, bannerParams);
        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) rlContent.getLayoutParams();
        contentParams.addRule(RelativeLayout.ABOVE, banner.getId());
        rlContent.setLayoutParams(contentParams);
    }

    public void VideoAds(String id, Listener listener) {
        listener.onAdLoaded();
        listener.onAdClosed();
    }

    public void SetRewardedVideo(String id, Listener listener) {
        listener.onAdLoaded();
        listener.onRewarded();
        listener.onAdClosed();
    }

    public interface Listener {
        void onAdLoaded();

        void onRewarded();

        void onAdFailedToLoad();

        void onAdClosed();
    }
}
