/*
 * Full-screen interstitial ad screen whose layout and entry animation rotate through three stages.
 * launch stores the ad and an InterstitialCallback in static fields and starts the activity.
 * onCreate picks the layout for animationStage, fills it from adData, runs that stage's animations
 * and advances the stage for the next showing: 0 to 1, 1 to 2, 2 back to 0. The close and install
 * controls go through finishAndOpen, and the action button has its own handler. Both paths ask
 * AdManager to load the next interstitial, finish, and fire and clear the callback. Missing ad
 * data or an exception during setup also ends in finishAndOpen.
 */
package com.example.gbodysdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import common.AdData;
import common.AnimationResources;
import common.InterstitialCallback;
import common.LayoutIds;
import common.ViewIds;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class GbodyCustomIntAds_Activity extends AppCompatActivity {

    private RatingBar ratingBar;
    private TextView ratingText;
    private RelativeLayout containerLayout;
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private ImageView iconView;
    private TextView titleView;
    private TextView subtitleView;
    private TextView descriptionView;
    private TextView actionButton;
    private LinearLayout installLayout;
    private LinearLayout buttonLayout;
    private LinearLayout detailsLayout;
    private TextView extraText;

    private String targetUrl;

    /**
     * Static hand-off from launch to onCreate, so both must be set before the activity starts.
     */
    public static AdData adData;
    public static InterstitialCallback interstitialCallback;
    /**
     * Chooses the layout and animation set in onCreate, where values other than 1 and 2 use stage
     * 0. It lives for the whole process, so consecutive ads whose setup succeeds cycle 0, 1, 2, 0.
     */
    public static int animationStage = 0;
    /**
     * Set true at the start of every onCreate, even when the screen then closes at once.
     */
    public static boolean isShowing = false;
    /**
     * Empty override, so back presses do not close the interstitial.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Shared by the close and install controls and by setup failures. The callback fires once and
     * is then cleared. The ad link is opened only when AdManager.custCloseClickToOpenLink is 1 and
     * there is ad data.
     */
    private void finishAndOpen() {
        AdManager.getInstance(GbodyCustomIntAds_Activity.this).loadInterstitialIfNeeded(GbodyCustomIntAds_Activity.this);
        finish();
        if (interstitialCallback != null) {
            interstitialCallback.onComplete();
            interstitialCallback = null;
        }
        // An "http" link opens in a custom tab; anything else opens as a Play Store package id.
        if (AdManager.custCloseClickToOpenLink == 1 && adData != null) {
            targetUrl = adData.getLink();
            if (targetUrl.contains("http")) {
                AdManager.openCustomTab(GbodyCustomIntAds_Activity.this, adData.getLink());
            } else {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + targetUrl)));
            }
        }
    }

    public static void launch(Activity activity, InterstitialCallback callback, AdData data) {
        adData = data;
        interstitialCallback = callback;
        activity.startActivity(new Intent(activity, GbodyCustomIntAds_Activity.class));
    }

    /**
     * Makes the view VISIBLE only when the fade ends, whereas the slide helpers below do it when
     * the animation starts.
     */
    public void FadeIn(final View view) {
        Animation myFadeInAnimation = AnimationUtils.loadAnimation(this, AnimationResources.fadeIn);
        view.startAnimation(myFadeInAnimation);
        myFadeInAnimation.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation arg0) {
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationEnd(Animation arg0) {
                view.setVisibility(View.VISIBLE);

            }
        });

    }

    /**
     * Type 1 is Animation.RELATIVE_TO_SELF, so the view starts 5 of its own heights below its
     * place and slides up over duration ms. For example, a 40 px tall view starts 200 px lower.
     * fillAfter keeps the final position.
     */
    public void slideUpIn(final View view, final int duration) {
        Animation fadeIn = new TranslateAnimation(1, 0f, 1, 0f,
                1, 5f, 1, 0f);
        fadeIn.setDuration(duration);
        fadeIn.setFillAfter(true);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationStart(Animation arg0) {
                view.setVisibility(View.VISIBLE);

            }

        });

        fadeIn.setFillEnabled(true);
        view.startAnimation(fadeIn);
    }

    /**
     * Starts the slideStart resource, then a slide up from 1.5 heights below over duration ms.
     * When that slide ends, slideEnd is played with fillAfter so the view keeps its end state.
     */
    public void fadeThenSlideIn(final View view, final int duration) {
        Animation myFadeInAnimation = AnimationUtils.loadAnimation(this, AnimationResources.slideStart);
        myFadeInAnimation.setFillAfter(true);
        view.startAnimation(myFadeInAnimation);

        Animation fadeIn = new TranslateAnimation(1, 0f, 1, 0f,
                1, 1.5f, 1, 0f);
        fadeIn.setDuration(duration);
        fadeIn.setFillAfter(true);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation arg0) {
                Animation myFadeOutAnimation = AnimationUtils.loadAnimation(GbodyCustomIntAds_Activity.this, AnimationResources.slideEnd);
                myFadeOutAnimation.setFillAfter(true);
                view.startAnimation(myFadeOutAnimation);

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationStart(Animation arg0) {
                view.setVisibility(View.VISIBLE);

            }

        });

        fadeIn.setFillEnabled(true);
        view.startAnimation(fadeIn);
    }

    /**
     * Same as slideUpIn, but from 1.5 heights below. For example, a 40 px view starts 60 px lower.
     */
    public void slideUpShortIn(final View view, final int duration) {
        Animation fadeIn = new TranslateAnimation(1, 0f, 1, 0f,
                1, 1.5f, 1, 0f);
        fadeIn.setDuration(duration);
        fadeIn.setFillAfter(true);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationStart(Animation arg0) {
                view.setVisibility(View.VISIBLE);

            }

        });

        fadeIn.setFillEnabled(true);
        view.startAnimation(fadeIn);
    }


    /**
     * The negative Y start of -2 places the view two of its heights above its spot, so it drops
     * down into position.
     */
    public void slideDownIn(final View view, final int duration) {

        Animation fadeIn = new TranslateAnimation(1, 0f, 1, 0f,
                1, -2f, 1, 0f);
        fadeIn.setDuration(duration);
        fadeIn.setFillAfter(true);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationStart(Animation arg0) {
                view.setVisibility(View.VISIBLE);

            }

        });

        fadeIn.setFillEnabled(true);
        view.startAnimation(fadeIn);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isShowing = true;

        int j;
        // Stage 2 and stage 1 have their own layouts, and every other value uses the stage 0
        // layout. setContentView must run before the findViewById calls below.
        if (animationStage == 2) {
            j = LayoutIds.interstitialStage2;
        } else if (animationStage == 1) {
            j = LayoutIds.interstitialStage1;
        } else {
            j = LayoutIds.interstitialStage0;
        }
        setContentView(j);

        headerLayout = findViewById(ViewIds.intHeader);

        footerLayout = findViewById(ViewIds.intFooter);

        // Without ad data, the screen closes through finishAndOpen, which then opens no link.
        if (adData != null) {
            try {
                iconView = (ImageView) findViewById(ViewIds.intIcon);
                titleView = (TextView) findViewById(ViewIds.intName);
                descriptionView = findViewById(ViewIds.intHeadline);
                ratingText = (TextView) findViewById(ViewIds.ratingText);
                subtitleView = findViewById(ViewIds.descriptionText);
                // AdManager.buttonColor must be a hex colour without '#'. An invalid value
                // throws, and the catch below closes the ad.
                actionButton = (TextView) findViewById(ViewIds.intAction);
                ((TextView) findViewById(ViewIds.intAction))
                        .setBackgroundColor(Color.parseColor("#" + AdManager.buttonColor));
                installLayout = findViewById(ViewIds.intInstall);
                buttonLayout = findViewById(ViewIds.intButtonRow);
                detailsLayout = findViewById(ViewIds.intDetails);
                extraText = (TextView) findViewById(ViewIds.intExtra);
                ratingBar = (RatingBar) findViewById(ViewIds.ratingBar);
                containerLayout = findViewById(ViewIds.intContainer);
                com.bumptech.glide.Glide.with(this).load(adData.getBannerUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into((ImageView) findViewById(ViewIds.intBanner));

                com.bumptech.glide.Glide.with(this).load(adData.getIconUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(iconView);

                // Only the name text before the first '/' is shown. A rating that is not a float
                // throws at setRating, after ratingText is already set, and the catch closes the
                // ad.
                titleView.setText(adData.getName().split("/")[0]);
                descriptionView.setText(adData.getHeadline());
                ratingText.setText(adData.getRating());
                ratingBar.setRating(Float.parseFloat(adData.getRating()));
                subtitleView.setText(adData.getDescription());


                targetUrl = adData.getLink();

                // Web ads hide the store-only button row, install block and details block, and
                // store ads show them. Labels depend on the current stage: stage 1 gets "Play
                // Game" or "Install", the other stages "Play Now" or "Download".
                if (targetUrl.contains("http")) {
                    buttonLayout.setVisibility(View.GONE);
                    installLayout.setVisibility(View.GONE);
                    detailsLayout.setVisibility(View.GONE);
                    actionButton.setText(animationStage == 1 ? "Play Game" : "Play Now");
                } else {
                    buttonLayout.setVisibility(View.VISIBLE);
                    installLayout.setVisibility(View.VISIBLE);
                    detailsLayout.setVisibility(View.VISIBLE);
                    actionButton.setText(animationStage == 1 ? "Install" : "Download");

                }


                // Stage 2 resets the counter to 0 and slides the panel up over 1000 ms. 500 ms
                // later it fades in the header, panels, and either the extra text (web) or the
                // details block (store).
                if (animationStage == 2) {
                    animationStage = 0;
                    final View slidePanel = findViewById(ViewIds.intSlidePanel);
                    slideUpShortIn(slidePanel, 1000);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            FadeIn(GbodyCustomIntAds_Activity.this.findViewById(ViewIds.intHeader));
                            FadeIn(GbodyCustomIntAds_Activity.this.findViewById(ViewIds.intFadePanel));
                            FadeIn(GbodyCustomIntAds_Activity.this.findViewById(ViewIds.intTopPanel));

                            targetUrl = adData.getLink();

                            FadeIn(findViewById(targetUrl.contains("http")?ViewIds.intExtra:ViewIds.intDetails));
                            FadeIn(GbodyCustomIntAds_Activity.this.findViewById(ViewIds.intBottomPanel));
                        }
                    }, 500L);
                } else if (animationStage == 1) {
                    // Stage 1 advances to 2 and animates the banner and lower panel over 1000 ms.
                    // The extra text shows only for web links. The top and middle panels fade in
                    // after 1100 ms, just after those animations end.
                    animationStage++;
                    final View bannerView = findViewById(ViewIds.intBanner);
                    fadeThenSlideIn(bannerView, 1000);
                    final View lowerPanel = findViewById(ViewIds.intLowerPanel);
                    slideUpShortIn(lowerPanel, 1000);

                    targetUrl = adData.getLink();

                    findViewById(ViewIds.intExtra).setVisibility(targetUrl.contains("http")?View.VISIBLE:View.GONE);

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            FadeIn(findViewById(ViewIds.intTopPanel));
                            FadeIn(findViewById(ViewIds.intMiddlePanel));
                        }
                    }, 1100L);
                } else {
                    // Stage 0, or any other value, advances by one and drops the banner in over
                    // 500 ms. 400 ms later it starts staggered upward slides lasting 300 to 800
                    // ms, and store ads also slide in the button row.
                    animationStage++;
                    final View bannerView = findViewById(ViewIds.intBanner);
                    slideDownIn(bannerView, 500);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            final View nameView = findViewById(ViewIds.intName);
                            slideUpIn(nameView, 300);
                            final View infoRow = findViewById(ViewIds.intInfoRow);
                            slideUpIn(infoRow, 500);
                            final View headlineView = findViewById(ViewIds.intHeadline);
                            slideUpIn(headlineView, 600);

                            targetUrl = adData.getLink();

                            View target;
                            int duration;
                            // Web ads slide in the extra text over 450 ms. Store ads slide in the
                            // button row over 400 ms and the details block over 700 ms.
                            if (targetUrl.contains("http")) {
                                target = findViewById(ViewIds.intExtra);
                                duration = 450;
                            } else {
                                final View buttonRow = findViewById(ViewIds.intButtonRow);
                                slideUpIn(buttonRow, 400);
                                target = findViewById(ViewIds.intDetails);
                                duration = 700;
                            }
                            slideUpIn(target, duration);
                            final View bottomPanel = findViewById(ViewIds.intBottomPanel);
                            slideUpIn(bottomPanel, 800);
                        }
                    }, 400L);
                }
                // Unlike finishAndOpen, this always opens the ad link, whatever
                // AdManager.custCloseClickToOpenLink holds.
                findViewById(ViewIds.intAction).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        AdManager.getInstance(GbodyCustomIntAds_Activity.this).loadInterstitialIfNeeded(GbodyCustomIntAds_Activity.this);
                        finish();
                        if (interstitialCallback != null) {
                            interstitialCallback.onComplete();
                            interstitialCallback = null;
                        }
                        targetUrl = adData.getLink();
                        if (targetUrl.contains("http")) {
                            AdManager.openCustomTab(GbodyCustomIntAds_Activity.this, adData.getLink());
                        } else {
                            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + targetUrl)));
                        }
                    }
                });
                findViewById(ViewIds.intClose).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        finishAndOpen();
                    }
                });
                // The install block and the close button both call finishAndOpen. On a web ad the
                // block is GONE, so only the close button reaches it.
                installLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        finishAndOpen();
                    }
                });
            } catch (Exception ignored) {
                // A setup failure such as a bad colour, a null adData field or a missing view
                // closes the ad at once. If the failure comes before the stage branch,
                // animationStage stays unchanged.
                finishAndOpen();
            }
        } else {
            finishAndOpen();
        }
    }


}
