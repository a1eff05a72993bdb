/*
 * Callback that receives the shop a user clicked in a list.
 */
package ir.zallanex.piping24.shop.view.callback;

import ir.zallanex.piping24.entities.Shop;

public interface ShopClickCallback {

    void onClick(Shop shop);
}
