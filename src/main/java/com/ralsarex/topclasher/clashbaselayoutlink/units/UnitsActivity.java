/*
 * Picks one of two tab sets from the boolean "builder_base" extra and sets a matching toolbar
 * title. The tab strip is bound to whichever adapter was chosen, and Up closes the screen.
 */
package com.ralsarex.topclasher.clashbaselayoutlink.units;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralsarex.topclasher.clashbaselayoutlink.R;

import app.ui.units.BuilderBasePagerAdapter;
import app.ui.units.HomeVillagePagerAdapter;

/**
 * The units screen: tabs over HomeVillagePagerAdapter, or BuilderBasePagerAdapter when the
 * boolean extra "builder_base" is true.
 */
public class UnitsActivity extends AppCompatActivity {
    public Toolbar toolbar;
    public ViewPager viewPager;
    public TabLayout tabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_units);
        // A missing extra reads as false, which gives the home village tabs.
        boolean builderBase = getIntent().getBooleanExtra("builder_base", false);
        toolbar = findViewById(R.id.units_toolbar);
        toolbar.setTitle(builderBase ? R.string.units_builder_base : R.string.units_home_village);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        viewPager = findViewById(R.id.units_pager);
        if (builderBase) {
            viewPager.setAdapter(new BuilderBasePagerAdapter(getSupportFragmentManager()));
        } else {
            viewPager.setAdapter(new HomeVillagePagerAdapter(getSupportFragmentManager()));
        }
        tabLayout = findViewById(R.id.units_tabs);
        // Runs after the adapter is set, so the tabs are built from that adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // finish only closes this screen, so Up returns to whatever screen opened it.
        finish();
        return true;
    }
}
