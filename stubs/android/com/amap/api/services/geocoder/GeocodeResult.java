// Stand-in for the AMap search SDK, which can't be had here: the type of a name-to-place answer, which the app never asks for.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
