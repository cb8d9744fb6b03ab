/*
 * Fills a RecyclerView with a mix of map entries and native ads, picking one of four row layouts
 * from the item's class and the layout manager's current mode. Binding fills the ad rows from
 * UnifiedNativeAd assets. For map rows it sets the count texts, loads the thumbnail with Glide,
 * shows the badges and attaches a click listener. A tap on a thumbnail reads and writes an open
 * counter in CoreApplication's shared preferences. Once that counter reaches 2, the tap goes
 * through the interstitial held in a static field of one of two activities before the details
 * screen starts, and opening or closing that ad sets the counter back to 0.
 */
package app.maps.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.CoreApplication;

import com.ralsarex.topclasher.clashbaselayoutlink.R;
import com.ralsarex.topclasher.clashbaselayoutlink.builderhalls.ActivityBuilderhallMaps2;
import com.ralsarex.topclasher.clashbaselayoutlink.maps.Maps;
import com.ralsarex.topclasher.clashbaselayoutlink.startup.ActivityVillageMaps2;
import com.ralsarex.topclasher.clashbaselayoutlink.startup.Activity_map_details2;
import com.ralsarex.topclasher.clashbaselayoutlink.startup.GridAutoFitLayoutManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class MapsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Types 0 and 3 are ad rows and types 1 and 2 are map rows. The "big" variants are used when
     * the layout mode is 1.
     */
    private static final int maps_big_admob = 0;
    private static final int maps = 1;
    private static final int maps_big = 2;
    private static final int maps_admob = 3;

    /**
     * Holds UnifiedNativeAd and Maps objects side by side. Every entry that is not an ad is cast
     * to Maps during binding, so any other class throws ClassCastException there.
     */
    public List<Object> items = new ArrayList<>();
    public Context context;
    /**
     * Read on every getItemViewType call, so its mode decides between the small and big layouts.
     */
    public GridAutoFitLayoutManager layoutManager;

    /**
     * The caller's list reference is stored, not copied, so later changes to that list show up
     * after the adapter is notified.
     */
    public MapsAdapter(Context context, List<Object> items, GridAutoFitLayoutManager layoutManager) {
        this.context = context;
        this.items = items;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The result depends on getLayoutMode() at the time of the call. Rows already laid out keep
     * their inflated layout until the adapter is notified and they are rebound.
     */
    @Override
    public int getItemViewType(int position) {
        // Only the item's class decides ad versus map; the layout mode then picks only the size.
        if (items.get(position) instanceof UnifiedNativeAd) {
            // With an ad at this position, mode 1 gives 0 (maps_big_admob) and any other mode
            // gives 3 (maps_admob).
            if (layoutManager.getLayoutMode() == 1) {
                return maps_big_admob;
            } else {
                return maps_admob;
            }
        } else {
            if (layoutManager.getLayoutMode() == 1) {
                return maps_big;
            } else {
                return maps;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each map type gets a MapViewHolder and each ad type gets a NativeAdViewHolder; only the
        // inflated layout differs between small and big.
        switch (viewType) {
            case maps:
                return new MapViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_maps, parent, false));
            case maps_big:
                return new MapViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_maps_big, parent, false));
            case maps_big_admob:
                return new NativeAdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_admob_ad_item_big, parent, false));
            case maps_admob:
                return new NativeAdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_admob_ad_item, parent, false));
            // getItemViewType returns only the four cases above, so this fallback to the small map
            // layout is reached only for other view types.
            default:
                return new MapViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_maps, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the current mode instead of read from the holder. A mode
        // change swaps only small and big layouts, which share a holder class, so the casts below
        // still match.
        int viewType = getItemViewType(position);
        if (viewType == maps_big_admob || viewType == maps_admob) {
            UnifiedNativeAd nativeAd = (UnifiedNativeAd) items.get(position);
            // These asset views were looked up and registered once in NativeAdViewHolder's
            // constructor.
            UnifiedNativeAdView adView = ((NativeAdViewHolder) holder).adView;
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            // Each optional asset follows the same pattern: null hides its view with INVISIBLE,
            // which keeps its space, and otherwise the view is filled and made visible again.
            // Setting both branches matters because recycled views keep their earlier visibility.
            NativeAd.Image icon = nativeAd.getIcon();
            if (icon == null) {
                adView.getIconView().setVisibility(View.INVISIBLE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
            if (nativeAd.getPrice() == null) {
                adView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
            }
            if (nativeAd.getStore() == null) {
                adView.getStoreView().setVisibility(View.INVISIBLE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
            }
            if (nativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }
            if (nativeAd.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }
            // Called after every asset view has been filled, so the ad is bound to a fully
            // populated view.
            adView.setNativeAd(nativeAd);
        } else {
            MapViewHolder mapHolder = (MapViewHolder)holder;
            // Reached for every non-ad item, which must be a Maps instance.
            final Maps item = (Maps)this.items.get(position);

            new RequestOptions().placeholder(R.drawable.placeholder);

            // Counts of 1000 and above go through CoreApplication.coolFormat with 0 as its second
            // argument. Smaller counts are shown as plain numbers.
            if (item.getMap_votes() >= 1000) {
                mapHolder.votesText.setText(CoreApplication.coolFormat(item.getMap_votes(), 0) + "");
            } else {
                // Appending "" passes text to setText; with a plain int, setText would take the
                // number as a string resource id.
                mapHolder.votesText.setText(item.getMap_votes() + "");
            }
            if (item.getMap_viewers() >= 1000) {
                mapHolder.viewersText.setText(CoreApplication.coolFormat(item.getMap_viewers(), 0) + "");
            } else {
                mapHolder.viewersText.setText(item.getMap_viewers() + "");
            }

            // A fresh listener on each bind captures the current item, so a recycled row opens the
            // map it now shows, not the one it showed earlier.
            mapHolder.thumbnail.setOnClickListener(new MapClickListener(item));

            if (item.getMap_downloads() >= 1000) {
                mapHolder.downloadsText.setText(CoreApplication.coolFormat(item.getMap_downloads(), 0) + "");
            } else {
                mapHolder.downloadsText.setText(item.getMap_downloads() + "");
            }

            // The request loads a 10%-size thumbnail first and cross-fades to the full image. It
            // decodes in RGB_565 (2 bytes per pixel instead of 4 for ARGB_8888), bypasses the
            // memory cache and asks for an 800 by 370 target size.
            RequestBuilder<Drawable> request = Glide.with(context).load(item.getMap_link());
            request.thumbnail(0.1F);
            request.transition(DrawableTransitionOptions.withCrossFade());
            request.apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565).skipMemoryCache(true)).override(800, 370).into(mapHolder.thumbnail);

            // Any non-zero is_new shows the badge, while the favorite badge appears only for
            // exactly 1. Both branches are set because the holder may be recycled from a row with
            // the other state.
            if (item.getIs_new() != 0) {
                mapHolder.newBadge.setVisibility(View.VISIBLE);
            } else {
                mapHolder.newBadge.setVisibility(View.INVISIBLE);
            }

            if (item.getFavorite() == 1) {
                mapHolder.favoriteBadge.setVisibility(View.VISIBLE);
            } else {
                mapHolder.favoriteBadge.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Looks up the row's views once per inflated layout. Both map layouts must contain these ids,
     * or the fields stay null and binding fails.
     */
    public class MapViewHolder extends RecyclerView.ViewHolder {

        public TextView votesText, downloadsText, viewersText;
        public ImageView newBadge, thumbnail, favoriteBadge;

        public MapViewHolder(View item) {
            super(item);
            this.votesText = (TextView)item.findViewById(R.id.td_votes);
            this.downloadsText = (TextView)item.findViewById(R.id.td_download);
            this.viewersText = (TextView)item.findViewById(R.id.td_view);
            TextView titleText = (TextView)item.findViewById(R.id.td_colk_detail_label);
            this.thumbnail = (ImageView)item.findViewById(R.id.td_thumbnail);
            this.newBadge = (ImageView)item.findViewById(R.id.td_new_map_clash);
            this.favoriteBadge = (ImageView)item.findViewById(R.id.td_favorite_map_image_view);
        }
    }

    /**
     * Registers each asset view with the UnifiedNativeAdView so the getters used in
     * onBindViewHolder return them. Both ad layouts must supply every id used here.
     */
    public class NativeAdViewHolder extends RecyclerView.ViewHolder {

        public UnifiedNativeAdView adView;

        public NativeAdViewHolder(View item) {
            super(item);
            adView = item.findViewById(R.id.ad_view);
            adView.setMediaView(adView.findViewById(R.id.ad_media));
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        }
    }

    /**
     * Carries one map into the click handling, which launches Activity_map_details2 with that map
     * as the "selected_map" extra.
     */
    public class MapClickListener implements View.OnClickListener {
        public final Maps map;

        public MapClickListener(Maps map) {
            this.map = map;
        }

        @Override
        public void onClick(View v) {
            // After two free opens, an interstitial is shown before the details screen
            if (CoreApplication.prefs.getInt("KEY_OPEN_MAP_COUNT", 0) >= 2) {
                // The interstitial comes from a static field of the builder-base or village
                // activity, chosen by whether the map layout equals "builderbase". A null layout
                // string would throw here.
                InterstitialAd ad = null;
                AdListener listener;
                if (map.getMap_layout().equals("builderbase")) {
                    ad = ActivityBuilderhallMaps2.interstitialAd;
                    // With no ad object, the click ends here, with no navigation and no change to
                    // the counter.
                    if (ad == null) {
                        return;
                    }
                    // A loaded ad is shown and the details screen waits for onAdClosed. An ad that
                    // is not loaded opens details at once but leaves the counter at 2 or more, so
                    // the next tap also takes this branch.
                    if (ad.isLoaded()) {
                        ActivityBuilderhallMaps2.interstitialAd.show();

                    } else {
                        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from
                        // the application context, not from an Activity.
                        Intent map_details = new Intent(CoreApplication.appContext, Activity_map_details2.class);
                        map_details.putExtra("selected_map", map);
                        map_details.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        CoreApplication.appContext.startActivity(map_details);
                    }
                    listener = new AdListener() {
                        @Override
                        public void onAdLoaded() {
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                        }

                        @Override
                        public void onAdOpened() {
                            // Opening the ad sets the counter back to 0, so the next two taps open
                            // details without an ad. commit writes synchronously.
                            CoreApplication.prefsEditor.putInt("KEY_OPEN_MAP_COUNT", 0);
                            CoreApplication.prefsEditor.commit();
                        }

                        @Override
                        public void onAdClicked() {
                        }

                        @Override
                        public void onAdLeftApplication() {
                        }

                        @Override
                        public void onAdClosed() {
                            Log.d("admob ad", "load successfully.");
                            CoreApplication.prefsEditor.putInt("KEY_OPEN_MAP_COUNT", 0);
                            CoreApplication.prefsEditor.commit();

                            // For a shown ad, this is the only place the details screen starts,
                            // after the user dismisses the ad.
                            Intent map_details = new Intent(CoreApplication.appContext, Activity_map_details2.class);
                            map_details.putExtra("selected_map", map);
                            map_details.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            CoreApplication.appContext.startActivity(map_details);
                        }
                    };
                } else {
                    ad = ActivityVillageMaps2.interstitialAd;
                    if (ad == null) {
                        return;
                    }
                    if (ad.isLoaded()) {
                        ActivityVillageMaps2.interstitialAd.show();
                    } else {
                        Intent map_details = new Intent(CoreApplication.appContext, Activity_map_details2.class);
                        map_details.putExtra("selected_map", map);
                        map_details.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        CoreApplication.appContext.startActivity(map_details);
                    }
                    // Same as the builder-base listener, except that a failed load also opens the
                    // details screen.
                    listener = new AdListener() {
                        @Override
                        public void onAdLoaded() {
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            Intent map_details = new Intent(CoreApplication.appContext, Activity_map_details2.class);
                            map_details.putExtra("selected_map", map);
                            map_details.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            CoreApplication.appContext.startActivity(map_details);
                        }

                        @Override
                        public void onAdOpened() {
                            CoreApplication.prefsEditor.putInt("KEY_OPEN_MAP_COUNT", 0);
                            CoreApplication.prefsEditor.commit();
                        }

                        @Override
                        public void onAdClicked() {
                        }

                        @Override
                        public void onAdLeftApplication() {
                        }

                        @Override
                        public void onAdClosed() {
                            CoreApplication.prefsEditor.putInt("KEY_OPEN_MAP_COUNT", 0);
                            CoreApplication.prefsEditor.commit();

                            Intent map_details = new Intent(CoreApplication.appContext, Activity_map_details2.class);
                            map_details.putExtra("selected_map", map);
                            map_details.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            CoreApplication.appContext.startActivity(map_details);
                        }
                    };
                }

                // Replaces any earlier listener on the shared ad object, so later events from that
                // ad act on this click's map.
                ad.setAdListener(listener);
            } else {
                // The counter moves from 0 to 1 on the first tap and from 1 to 2 on the second,
                // and each of those taps opens details directly. The third tap reads 2 and takes
                // the ad branch above.
                int openMapCount = CoreApplication.prefs.getInt("KEY_OPEN_MAP_COUNT", 0) + 1;
                CoreApplication.prefsEditor.putInt("KEY_OPEN_MAP_COUNT", openMapCount);
                CoreApplication.prefsEditor.commit();

                Intent map_details = new Intent(CoreApplication.appContext, Activity_map_details2.class);
                map_details.putExtra("selected_map", map);
                map_details.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Starts the details screen with the same extra and flag as the ad paths use.
                CoreApplication.appContext.startActivity(map_details);
            }
        }
    }
}
