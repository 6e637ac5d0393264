package com.obvizo.v2.core.data.links;

/**
 * The context of a link the app opens (a deep link, a link in a page): what a module needs to follow it
 */
public class GBLinkContextBundle {
}
