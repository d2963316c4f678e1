package com.syritix.Bean;

/**
 * The bare object read by getNavigationdata; no screen reads its fields yet.
 */
public class HomeNavigationMenuResponse {
}
