/*
 * Plain holder for one unit, filled through its setters. UnitsAdapter reads unit_link for the
 * image, unit_name for the title and unit_levels for the level text. Both int fields stay 0 until
 * they are set.
 */
package com.ralsarex.topclasher.clashbaselayoutlink.units;

/**
 * A unit of the Units table (UnitsOpenHelper); unitid is the server's id.
 */
public class Units {
    public int unitid;
    public String unit_link;
    public String unit_link_site;
    public String unit_date;
    public String unit_subset;
    public String unit_name;
    /**
     * Passed as the format argument of R.string.unit_levels when a row is bound.
     */
    public int unit_levels;

    public int getUnitid() {
        return unitid;
    }

    public void setUnitid(int unitid) {
        this.unitid = unitid;
    }

    public String getUnit_link() {
        return unit_link;
    }

    public void setUnit_link(String unit_link) {
        this.unit_link = unit_link;
    }

    public String getUnit_link_site() {
        return unit_link_site;
    }

    public void setUnit_link_site(String unit_link_site) {
        this.unit_link_site = unit_link_site;
    }

    public String getUnit_date() {
        return unit_date;
    }

    public void setUnit_date(String unit_date) {
        this.unit_date = unit_date;
    }

    public String getUnit_subset() {
        return unit_subset;
    }

    public void setUnit_subset(String unit_subset) {
        this.unit_subset = unit_subset;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public int getUnit_levels() {
        return unit_levels;
    }

    public void setUnit_levels(int unit_levels) {
        this.unit_levels = unit_levels;
    }
}
