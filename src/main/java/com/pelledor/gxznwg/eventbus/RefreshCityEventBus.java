/*
 * Declares an empty type: an instance carries no data, only its class.
 */
package com.pelledor.gxznwg.eventbus;

public class RefreshCityEventBus {
}
