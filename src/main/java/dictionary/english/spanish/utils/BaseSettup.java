/*
 * Shows ads through Admob. After a full-screen ad is closed or a rewarded video pays out, it saves
 * the ads record through AdsInterator with the video and footer-banner flags cleared. The banner
 * method reads that same record on each call, so once the flags are cleared SetAdsBannerFooter
 * stops showing the banner.
 */
package dictionary.english.spanish.utils;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.Toast;

import dictionary.english.spanish.R;
import dictionary.english.spanish.ads.Admob;
import dictionary.english.spanish.model.AdsInterator;
import dictionary.english.spanish.model.entity.Ads;

public class BaseSettup {

    Context context;
    Admob admob;
    Ads ads;
    AdsInterator adsInterator;

    public BaseSettup(Context context) {
        this.context = context;
        adsInterator = new AdsInterator(context);
        admob = new Admob(context);
    }

    /**
     * Set Banner Footer
     */
    public void SetAdsBannerFooter(String idAds, RelativeLayout rlIAds, RelativeLayout rlGAds) {
        // The record is read afresh on each call, so a change saved by DisableAds takes effect the
        // next time. The banner needs open_app of at least 1 and open_banner_footer of exactly 1.
        ads = adsInterator.GetAds();
        if (ads.getOpen_app() >= 1 && ads.getOpen_banner_footer() == 1) {
            admob.BannerFooter(idAds, rlIAds, rlGAds);
        }
    }

    /**
     * Set interstitial screen
     */
    public void SetAdsFullScreen(String fllScreenID) {
        admob.VideoAds(fllScreenID, new Admob.Listener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onRewarded() {

            }

            @Override
            public void onAdFailedToLoad() {

            }

            @Override
            public void onAdClosed() {
                //Disable Ads
                ads = adsInterator.GetAds();
                // Here it is closing the full-screen ad that turns ads off, not earning a reward;
                // the rewarded path below does this in onRewarded instead.
                ads.setOpen_video(0);
                ads.setOpen_banner_footer(0);
                adsInterator.DisableAds(ads);
                Toast.makeText(context, "Disable Ads Success", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Set rewarded
     */
    public void SetRewardedVideo() {
        admob.SetRewardedVideo(context.getResources().getString(R.string.ads_video_1), new Admob.Listener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onRewarded() {
                //Disable Ads
                ads = adsInterator.GetAds();
                ads.setOpen_video(0);
                ads.setOpen_banner_footer(0);
                adsInterator.DisableAds(ads);
                Toast.makeText(context, "Disable Ads Success", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdFailedToLoad() {

            }

            @Override
            public void onAdClosed() {
                // Closing without a reward only shows a toast, and the flags stay as they were.
                Toast.makeText(context, "Close Ads", Toast.LENGTH_SHORT).show();
            }
        });

    }


}
