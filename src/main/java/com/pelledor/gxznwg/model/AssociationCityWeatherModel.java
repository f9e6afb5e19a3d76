/*
 * Empty type with no fields or methods, carrying no data.
 */
package com.pelledor.gxznwg.model;

public class AssociationCityWeatherModel {
}
