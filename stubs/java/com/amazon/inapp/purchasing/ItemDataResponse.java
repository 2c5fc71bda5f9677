// Stand-in for Amazon In-App Purchasing v1: the answer to an item data request, which the game
// never makes (see PurchasingManager).
package com.amazon.inapp.purchasing;

public class ItemDataResponse {
}
