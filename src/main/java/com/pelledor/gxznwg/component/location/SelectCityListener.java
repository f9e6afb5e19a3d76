/*
 * Delivers the LocationInfo of a city the user selected.
 */
package com.pelledor.gxznwg.component.location;

public interface SelectCityListener {
    void onSelectedCityLocation(LocationInfo locationInfo);
}
