/*
 * Declares the commerce link-handling operations: opening product details, resolving item-by-id
 * links and section-by-type links, each given a link context bundle.
 */
package com.obvizo.v2.modules.commerce.interfaces;

import com.obvizo.v2.core.data.links.GBLinkContextBundle;

public interface ICommerceLinksManagerModule {
    public void processProductDetails(String productId, String parentItemId, GBLinkContextBundle context);
    public void processItemByIdLink(GBLinkContextBundle context);
    public void processSectionByTypeLink(GBLinkContextBundle context);
}
