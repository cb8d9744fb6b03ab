/*
 * Shows one map image full-screen in a zoomable view. onCreate reads the Maps object passed under
 * the "selected_map" extra, sets up a toolbar whose back arrow runs onBackPressed, and asks Glide
 * to load that map's link into the ZoomageView. onDestroy clears Glide's memory cache, and both
 * back paths end the activity with finish().
 */
package com.ralsarex.topclasher.clashbaselayoutlink.startup;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralsarex.topclasher.clashbaselayoutlink.R;
import com.ralsarex.topclasher.clashbaselayoutlink.maps.Maps;
import com.jsibbold.zoomage.ZoomageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

public class ImageActivity2 extends AppCompatActivity {

    public Toolbar toolbar;
    public ZoomageView imageView;
    /**
     * Set only from the launching intent, and onCreate dereferences it right away, so the intent
     * must carry a Maps under "selected_map".
     */
    public Maps map;
    @Override
    public void onBackPressed() {
        // Toolbar navigation clicks are routed here too, so AppCleaner.clean() runs for them. The
        // home menu item calls finish() directly and does not go through this.
        AppCleaner.clean();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_v2);


        map = (Maps) getIntent().getSerializableExtra("selected_map");


        setupToolbar();

        imageView =  findViewById(R.id.imageView);
        FrameLayout frameLayout = findViewById(R.id.container);

        RequestBuilder<Drawable> requestBuilderTH = Glide.with(getApplicationContext()).load(map.getMap_link());
        // Glide also requests a copy at 20% of the target size, and the cross-fade blends from
        // whichever image shows first into the full one.
        requestBuilderTH.thumbnail(0.2f);
        requestBuilderTH.transition(DrawableTransitionOptions.withCrossFade());
        // fitCenter scales the whole image to fit inside the view without cropping.
        // skipMemoryCache(true) keeps the result out of Glide's memory cache. PREFER_RGB_565 asks
        // for 16-bit pixels instead of 32-bit, which roughly halves bitmap memory when the image
        // has no alpha.
        RequestBuilder<Drawable> builder = requestBuilderTH.apply(new RequestOptions().fitCenter().skipMemoryCache(true)
                .format(DecodeFormat.PREFER_RGB_565));
        // Both callbacks return false, so Glide keeps its default handling: it sets the image on
        // success and any error drawable on failure.
        builder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
               return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }
        });
        builder.into(imageView);

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops what Glide holds in memory for the whole app, not just for this screen.
        Glide.get(ImageActivity2.this).clearMemory();
    }

    @Override
    public  boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.goback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }
}
