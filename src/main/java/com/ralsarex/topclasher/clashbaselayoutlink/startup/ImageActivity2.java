package com.ralsarex.topclasher.clashbaselayoutlink.startup;

import android.content.Context;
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

import d.b.a.i;
import d.b.a.n.n.r;
import d.b.a.n.p.c.l;
import d.b.a.n.p.c.q;
import d.b.a.n.p.e.c_2;
import d.b.a.r.e_2;
import d.b.a.r.f_2;

/**
 * Full-screen, zoomable view of one map image. The Maps object must arrive under the
 * "selected_map" extra.
 */
public class ImageActivity2 extends AppCompatActivity {

    public Toolbar toolbar;
    public ZoomageView imageView;
    public Maps map;
    @Override
    public void onBackPressed() {
        // Toolbar navigation clicks are routed here too, so AppCleaner.clean() runs for them. The
        // home menu item calls j() directly and does not go through this.
        AppCleaner.clean();
        j();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_v2);


        // This must not be null. map.getMap_link() is read below without a check, so a missing
        // extra fails inside onCreate.
        map = (Maps) getIntent().getSerializableExtra("selected_map");


        setupToolbar();

        imageView =  findViewById(R.id.imageView);
        FrameLayout frameLayout = findViewById(R.id.container);

        i<Drawable> requestBuilderTH = d.b.a.b_2.c(getApplicationContext()).a(map.getMap_link());
        requestBuilderTH.b(0.2f);
        requestBuilderTH.a(c_2.a());
        i<Drawable> builder = requestBuilderTH.a(((f_2) new f_2().c(l.a, new q()).a(true))
                .a(d.b.a.n.b_2.PREFER_RGB_565));
        builder.b(new e_2() {
            @Override
            public boolean a(Object resource, Object model, d.b.a.r.j.i target, d.b.a.n.a dataSource, boolean isFirstResource) {
                final Drawable d=(Drawable)resource;
               return false;
            }

            @Override
            public boolean a(r e, Object model, d.b.a.r.j.i target, boolean isFirstResource) {
                return false;
            }
        });
        builder.a(imageView);

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        d.b.a.b_2.a((Context) ImageActivity2.this).a();
    }

    @Override
    public  boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            j();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Call this only after setContentView. R.id.toolbar is looked up here and used immediately.
     */
    public void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        a(toolbar);
        m().d(true);
        m().e(false);
        toolbar.setNavigationIcon(R.drawable.goback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }
}
